package asit.not.config.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The store of templates, style sheets and the authority, kept in a folder:
 * <ul>
 * <li>store.properties: the authority (vollerName, verwaltungsEinheit, emailAdresse, mailHost,
 * mailPort) and the URL patterns bildmarkeURL and verifyURL</li>
 * <li>templates/&lt;id&gt;.properties and templates/&lt;id&gt;/&lt;version&gt;.xml</li>
 * <li>stylesheets/&lt;id&gt;/&lt;version&gt;.xsl</li>
 * </ul>
 */
public class StoreConfiguration {

	private TemplateStore templateStore_;
	private StyleSheetStore styleSheetStore_;
	private AuthorityStore authorityStore_;

	public StoreConfiguration(File folder) throws IOException {
		Properties props = loadProperties(new File(folder, "store.properties"));
		templateStore_ = new TemplateStore(folder, props);
		styleSheetStore_ = new StyleSheetStore(new File(folder, "stylesheets"));
		authorityStore_ = new AuthorityStore(props);
	}

	public static Properties loadProperties(File file) throws IOException {
		Properties props = new Properties();
		InputStream is = new FileInputStream(file);
		try {
			props.load(is);
		} finally {
			is.close();
		}
		return props;
	}

	/**
	 * The file of the given version in the folder, or of the highest version for -1.
	 */
	static File getVersionFile(File folder, long version, String suffix)
			throws IOException {
		if (version == -1) {
			String[] names = folder.list();
			if (names != null) {
				for (int i = 0; i < names.length; i++) {
					String number = names[i].replace(suffix, "");
					if (names[i].endsWith(suffix) && asit.not.util.Utils.isInteger(number))
						version = Math.max(version, Long.parseLong(number));
				}
			}
		}
		File file = new File(folder, version + suffix);
		if (!file.isFile())
			throw new IOException("Nicht im Speicher: " + file);
		return file;
	}

	public TemplateStore getTemplateStore() {
		return templateStore_;
	}

	public StyleSheetStore getStyleSheetStore() {
		return styleSheetStore_;
	}

	public AuthorityStore getAuthorityStore() {
		return authorityStore_;
	}
}
