package asit.not.template;

import org.w3c.dom.Element;

/**
 * Creates the text elements of a template from its DOM elements.
 */
public interface TextElementFactory {

	public TextElement getTextElement(Element element);

	/**
	 * @return 0 for edit mode, 1 for preview and signing
	 */
	public int getMode();

	public void setMode(int mode);
}
