/*
 * Holds an optional Frist and an optional text and writes them as a b:Textblock element, Text
 * first and then Frist, regardless of field order. update clears both and refills them from an
 * element through the shared factory_, which must be set first.
 */
package asit.not.template.basic;

import asit.not.template.TextElement;
import asit.not.template.TextElementParser;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TextBlock extends TextElementParser {

    protected TextElement frist_ = null;
    protected TextElement text_ = null;

    public TextBlock() {
    }

    public String getFrist() {
        return (frist_ == null)? null : frist_.getText();
    }

    /**
     * The element is created on the first call only; later calls, and calls after update has set
     * it, change just the text.
     */
    public void setFrist(String frist) {
        if (frist_ != null) {
            frist_.setText(frist);
        } else {
            frist_ = new SimpleTextElement("Frist");
            frist_.setText(frist);
        }
    }

    public String getText() {
        return (text_ == null)? null : text_.getText();
    }

    public void setText(String text) {
        if (text_ != null) {
            text_.setText(text);
        } else {
            text_ = new SimpleTextElement("Text");
            text_.setText(text);
        }
    }

    public Element toElement(Document doc) {
        Element textblock =
            doc.createElementNS(
                "http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
                "b:Textblock");

        // factory_ is needed here, for the mode, only when a part is set.
        if (text_ != null) {
            textblock.appendChild(text_.toElement(doc, "notification", this.factory_.getMode()));
        }
        if (frist_ != null) {
            textblock.appendChild(frist_.toElement(doc, "notification", this.factory_.getMode()));
        }

        return textblock;
    }

    public void update(Element element) {
        // Checked before the fields are cleared, so a call without a factory leaves both as they
        // were.
        if (factory_ ==null)
            throw new NullPointerException("No TextElementFactory set.");
        frist_ = null;
        text_ = null;
        try {
            // Takes the first b:Frist at any depth, element itself included.
            Node frist =
                XPathAPI.selectSingleNode(element, "descendant-or-self::b:Frist");
            if (frist != null) {
                this.frist_ = this.factory_.getTextElement((Element) frist);
            }
            // Takes the first b:Text at any depth. A missing Frist or Text stays null.
            Node text =
                XPathAPI.selectSingleNode(element, "descendant-or-self::b:Text");
            if (text != null) {
                this.text_ = this.factory_.getTextElement((Element) text);
            }
        } catch (TransformerException e) {
            // Printed only; a Frist read before the failure stays set.
            e.printStackTrace();
        }
    }
}
