/*
 * Models one party of a request: an addressee and an optional concern text, written to and read
 * from a b:Partei element. update fills both from an existing tree through the shared factory_,
 * and toElement writes the addressee first and then the concern.
 */
package asit.not.template.basic;

import asit.not.person.Adressat;
import asit.not.template.TextElement;
import asit.not.template.TextElementParser;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class wraps the common features of every party.
 */
public class Partei extends TextElementParser {
    
    protected Adressat adressat_;
    protected TextElement anliegen_;

    public Partei() {

    }

    public Adressat getPerson() {
        return adressat_;
    }

    public void setPerson(Adressat person) {
        adressat_ = person;
    }

    public String getAnliegen() {
        return (anliegen_ == null)? null : anliegen_.getText();
    }

    /**
     * The element is created on the first call only, so later calls keep any attributes it already
     * has.
     */
    public void setAnliegen(String anliegen) {
        if (anliegen_ == null) {
            anliegen_ = new SimpleTextElement("Anliegen");
        }
        anliegen_.setText(anliegen);
    }

    public Element toElement(Document doc) {
        Element partei =
            doc.createElementNS(
                "http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
                "b:Partei");

        if (adressat_ != null) {
            partei.appendChild(adressat_.toElement(doc));
        }

        if (anliegen_ != null) {
            partei.appendChild(anliegen_.toElement(doc, "notification", this.factory_.getMode()));
        }

        return partei;
    }

    public void update(Element element) {
        // The factory check comes first, so with no factory nothing is read or changed.
        if (factory_ ==null)
            throw new NullPointerException("No TextElementFactory set.");
        try {
            Node anliegen =
                XPathAPI.selectSingleNode(element, "descendant-or-self::b:Anliegen");
            if (anliegen != null) {
                anliegen_ = this.factory_.getTextElement((Element) anliegen);
            }

            // A found b:KompaktePersonenDaten replaces the addressee with a new Adressat that uses
            // this factory and that element name. When none is found the old addressee stays, as
            // does an earlier Anliegen when b:Anliegen is missing.
            Node kpd =
                XPathAPI.selectSingleNode(element, "descendant-or-self::p:KompaktePersonenDaten");
            if (kpd != null) {
                adressat_ = new Adressat();
                adressat_.setTextElementFactory(this.factory_);
                adressat_.setElementName("p:KompaktePersonenDaten");
                adressat_.update((Element) kpd);
            }
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

}
