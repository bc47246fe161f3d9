package asit.not.config.storage;

import asit.not.store.data.StyleSheetHistory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The style sheets of the store folder.
 */
public class StyleSheetStore {

	private File folder_;

	public StyleSheetStore(File folder) {
		folder_ = folder;
	}

	public StyleSheetHistory getLatestHistory(String id) throws IOException {
		return getHistory(id, -1, -1);
	}

	/**
	 * A style sheet version serves every template version.
	 */
	public StyleSheetHistory getHistory(String id, long styleSheetVersion,
			long templateVersion) throws IOException {
		return new StyleSheetHistory(Files.readAllBytes(StoreConfiguration
				.getVersionFile(new File(folder_, id), styleSheetVersion, ".xsl")
				.toPath()));
	}
}
