/*
 * Builds template text elements from DOM elements and picks a form-field class by the type
 * attribute. One shared instance is created on the first request, under a class lock. Some
 * elements become plain TextElements with all their attributes copied: those that lack type or
 * name, and those whose type is none of the four known ids.
 */
package asit.not.template.wysiwyg;

import asit.not.template.TextElement;
import asit.not.template.TextElementFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class HTMLTextElementFactory implements TextElementFactory {

    private static HTMLTextElementFactory instance_ = null;

    protected HTMLTextElementFactory() {
    }

    public static TextElementFactory getInstance() {
        // Holding the lock means concurrent first calls still create only one instance.
        synchronized (HTMLTextElementFactory.class) {
            if (instance_ == null)
                instance_ = new HTMLTextElementFactory();
            return instance_;
        }
    }
    
    /**
     * Adds each DOM attribute to the destination by name and value. A null attribute map copies
     * nothing.
     */
    protected static void copyAttributes(Element source, TextElement dest) {
        NamedNodeMap map = source.getAttributes();
        if (map != null) {
            for (int i = 0; i < map.getLength(); i++) {
                Attr attr = (Attr)map.item(i);
                dest.addAttribute(attr.getName(), attr.getValue());
            }
        }
    }
    
    public TextElement getTextElement(Element element) {

        // Without both attributes, the element is treated as plain text rather than as a form
        // field.
        if (!element.hasAttribute("type") || !element.hasAttribute("name")) {
            TextElement ret = TextElement.getTextElement(element);
            copyAttributes(element, ret);
            return ret;
        }
        String type = element.getAttribute("type");

        // These strings equal the ID constants of the four field classes.
        if ("text".equals(type)) {
            return TextField.getTextElement(element);
        } else if ("textarea".equals(type)) {
            return TextArea.getTextElement(element);
        } else if ("combobox".equals(type)) {
            return Combobox.getTextElement(element);
        } else if ("radiogroup".equals(type)) {
            return RadioGroup.getTextElement(element);
        } else {
            TextElement ret = TextElement.getTextElement(element);
            copyAttributes(element, ret);
            return ret;
        }
    }

    private int mode_ = 0;
    public int getMode() {
        return mode_;
    }
    public void setMode(int mode) {
        this.mode_ = mode;
    }
}
