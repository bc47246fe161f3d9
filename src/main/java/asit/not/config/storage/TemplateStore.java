/*
 * Looks up templates in the store folder: settings from templates/<id>.properties, XML versions
 * from templates/<id>/, and bildmarke and verify URLs filled in from patterns in the shared store
 * properties. Version lookup goes through StoreConfiguration.getVersionFile, where -1 picks the
 * highest stored version.
 */
package asit.not.config.storage;

import asit.not.signature.ReplaceHelper;
import asit.not.store.data.Template;
import asit.not.store.data.TemplateHistory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The templates of the store folder.
 */
public class TemplateStore {

	private File folder_;
	private Properties props_;

	public TemplateStore(File folder, Properties props) {
		folder_ = folder;
		props_ = props;
	}

	public Template getTemplate(String id) throws IOException {
		// The properties file is read again on each call, and the Template keeps the store folder
		// so that file names inside it can be resolved.
		return new Template(StoreConfiguration.loadProperties(new File(folder_,
				"templates/" + id + ".properties")), folder_);
	}

	public TemplateHistory getLatestHistory(String id) throws IOException {
		return getHistory(id, -1);
	}

	public TemplateHistory getHistory(String id, long version) throws IOException {
		// For version 3 this reads templates/<id>/3.xml, and for -1 the highest numbered file; an
		// absent file raises IOException from getVersionFile.
		return new TemplateHistory(Files.readAllBytes(StoreConfiguration
				.getVersionFile(new File(folder_, "templates/" + id), version,
						".xml").toPath()));
	}

	public String getBildmarkeURL(String id, String templateVersion,
			String styleSheetVersion) {
		return fillURL("bildmarkeURL", id, templateVersion, styleSheetVersion);
	}

	public String getVerifyURL(String id, String templateVersion,
			String styleSheetVersion) {
		return fillURL("verifyURL", id, templateVersion, styleSheetVersion);
	}

	/**
	 * The pattern of store.properties with %1, %2 and %3 replaced.
	 */
	private String fillURL(String key, String id, String templateVersion,
			String styleSheetVersion) {
		ReplaceHelper helper = new ReplaceHelper();
		helper.register("1", id);
		helper.register("2", templateVersion);
		helper.register("3", styleSheetVersion);
		// A key missing from store.properties falls back to the empty pattern rather than null.
		return helper.evaluate(props_.getProperty(key, ""));
	}
}
