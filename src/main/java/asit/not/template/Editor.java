package asit.not.template;

import asit.not.NotificationException;
import asit.not.config.storage.StoreConfiguration;

import javax.servlet.http.HttpServletRequest;

/**
 * Edits and renders the templates of one template type.
 */
public interface Editor {

	/**
	 * @return a new editor of this type; it has no store until setStoreConfiguration is called
	 */
	public Editor getInstance();

	public void setStoreConfiguration(StoreConfiguration config);

	public Template updateTemplate(String templateId, HttpServletRequest request)
			throws NotificationException;

	public String getHTMLOutput(String templateId, long templateVersion,
			String styleSheetId, long styleSheetVersion, String htmlParts,
			HttpServletRequest req, boolean preview, boolean verify)
			throws Exception;

	public String getHTMLOutput(String templateId, long templateVersion,
			String styleSheetId, long styleSheetVersion, String htmlParts,
			boolean preview, boolean verify) throws Exception;
}
