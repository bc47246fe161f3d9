package asit.not.template;

import asit.not.store.data.Attachment;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A notification built from a template, as the signing and issuing code sees it.
 */
public interface Template {

	public Element toElement(Document doc);

	public String getGeschaeftsZahl();

	public void setAttachments(Attachment[] attachments);

	public String getSignatureCols();

	/**
	 * @return the template type, the id its editor is registered under
	 */
	public String getType();
}
