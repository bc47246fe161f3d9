/*
 * Holds the three optional parts of a cost entry (an amount, a legal basis and a text) and writes
 * them to, or reads them from, a b:Kosten element in the notification-data namespace. The setters
 * build SimpleTextElements on first use, while update takes the elements that the shared factory_
 * makes from an existing tree. factory_ must be set before toElement runs with any part present,
 * and before update finds any part.
 */
package asit.not.template.basic;

import asit.not.template.TextElement;
import asit.not.template.TextElementParser;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Kosten extends TextElementParser {

    /**
     * Each part stays null until its setter or update fills it; a null part is left out of the
     * output and its getter returns null.
     */
    protected TextElement betrag_ = null;
    protected TextElement rechtsgrundlage_ = null;
    protected TextElement text_ = null;

    public Kosten() {
        super();
    }

    public String getBetrag() {
        return (betrag_ == null)? null : betrag_.getText();
    }

    /**
     * Only the first call creates the element and gives it Waehrung=EUR; later calls change just
     * the text. For example, setBetrag("12,50") on a new Kosten gives a Betrag with Waehrung EUR
     * and text 12,50. A Betrag taken over by update keeps whatever attributes the factory gave it.
     */
    public void setBetrag(String betrag) {
        if (betrag_ != null) {
            betrag_.setText(betrag);
        } else {
            betrag_ = new SimpleTextElement("Betrag");
            betrag_.addAttribute("Waehrung", "EUR");
            betrag_.setText(betrag);
        }
    }

    public String getRechtsgrundlage() {
        return (rechtsgrundlage_ == null)? null : rechtsgrundlage_.getText();
    }

    public void setRechtsgrundlage(String rechtsgrundlage) {
        if (rechtsgrundlage_ != null) {
            rechtsgrundlage_.setText(rechtsgrundlage);
        } else {
            rechtsgrundlage_ = new SimpleTextElement("Rechtsgrundlage");
            rechtsgrundlage_.setText(rechtsgrundlage);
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

    /* (non-Javadoc)
     * @see asit.not.template.TextElementParser#toElement(org.w3c.dom.Document)
     */
    public Element toElement(Document doc) {
        // Children come out in a fixed order (Betrag, Rechtsgrundlage, Text), whatever order the
        // setters were called in.
        Element kosten =
            doc.createElementNS(
                "http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
                "b:Kosten");
        if (betrag_ != null) {
            kosten.appendChild(betrag_.toElement(doc, "notification", this.factory_.getMode()));
        }
        if (rechtsgrundlage_ != null) {
            kosten.appendChild(rechtsgrundlage_.toElement(doc, "notification", this.factory_.getMode()));
        }
        if (text_ != null) {
            kosten.appendChild(text_.toElement(doc, "notification", this.factory_.getMode()));
        }
        return kosten;
    }

    /* (non-Javadoc)
     * @see asit.not.template.TextElementParser#update(org.w3c.dom.Element)
     */
    public void update(Element element) {
        // Fields are not cleared first, so a part missing from element keeps its earlier value.
        // Each query takes the first match at any depth, element itself included, with the b
        // prefix resolved from the namespaces in scope at element.
        try {
            Node betrag =
                XPathAPI.selectSingleNode(
                    element,
                    "descendant-or-self::b:Betrag");
            if (betrag != null) {
                this.betrag_ =
                    this.factory_.getTextElement((Element) betrag);
            }

            Node rechtsgrundlage =
                XPathAPI.selectSingleNode(
                    element,
                    "descendant-or-self::b:Rechtsgrundlage");
            if (rechtsgrundlage != null) {
                this.rechtsgrundlage_ =
                    this.factory_.getTextElement((Element) rechtsgrundlage);
            }

            Node text =
                XPathAPI.selectSingleNode(
                    element,
                    "descendant-or-self::b:Text");
            if (text != null) {
                this.text_ =
                    this.factory_.getTextElement((Element) text);
            }
        } catch (TransformerException e) {
            // Only printed; parts read before the failure stay replaced.
            e.printStackTrace();
        }
    }

}
