/*
 * Extends Amtsanlass with a list of parties and writes the result as a Parteienantrag element: the
 * inherited content first, then each Partei, then each Kosten. update lets the superclass read the
 * element, then rebuilds the party and cost lists and re-reads Amtsanlass, Rechtsgrundlage and
 * Anhang from the same element, all through the shared factory_.
 */
package asit.not.template.basic;

import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParteienAntrag extends Amtsanlass {
    
    /**
     * Holds Partei objects only; toElement casts every entry and fails on any other type.
     */
    protected Vector parteien_ = new Vector();

    public ParteienAntrag() {
        super();
    }
    
    public void addPartei(Partei partei) {
        this.parteien_.add(partei);
    }
    
    /**
     * Like the Vector calls they wrap, remove and set throw ArrayIndexOutOfBoundsException for an
     * index outside 0 to size-1.
     */
    public void removePartei(int index) {
        this.parteien_.remove(index);
    }
    
    public void setPartei(int index, Partei partei) {
        this.parteien_.set(index, partei);
    }
    
    public Element toElement(Document doc) {
        // The name has to be set before super.toElement builds the element, so it is created as
        // Parteienantrag. The parties and then its own Kosten are appended after everything the
        // superclass writes.
        this.elementName_ = "Parteienantrag";
        Element ret = super.toElement(doc);
        for (int i = 0;
            i < parteien_.size();
            i++) {
            ret.appendChild(((Partei) parteien_.get(i)).toElement(doc));
        }
        for (int i = 0; i < kosten_.size(); i++) {
            ret.appendChild(((Kosten) kosten_.get(i)).toElement(doc));
        }
        return ret;
    }

    public void update(Element element) {
        super.update(element);
        // Reset after super.update so that a repeated update does not add the same parties or
        // Kosten twice.
        parteien_ = new Vector();
        kosten_ = new Vector();
        try {
            // Every b:Partei at any depth becomes a new Partei with this factory, added in
            // document order.
            NodeList parteien =
                XPathAPI.selectNodeList(
                    element,
                    "descendant-or-self::b:Partei");
            if (parteien != null) {
                for (int i = 0; i < parteien.getLength(); i++) {
                	Partei partei = new Partei();
                	partei.setTextElementFactory(this.factory_);
                    partei.update((Element) parteien.item(i));
                    this.addPartei(partei);
                }
            }
            Node amtsanlass =
                XPathAPI.selectSingleNode(
                        element,
                    "descendant-or-self::b:Amtsanlass");
            if (amtsanlass != null) {
                this.amtsanlass_ = new Amtsanlass();
                amtsanlass_.setTextElementFactory(this.factory_);
                amtsanlass_.update((Element) amtsanlass);
            }

            // Takes the first b:Rechtsgrundlage at any depth in document order, so the search is
            // not limited to direct children.
            Node rechtsgrundlage =
                XPathAPI.selectSingleNode(
                    element,
                    "descendant-or-self::b:Rechtsgrundlage");
            if (rechtsgrundlage != null) {
                this.rechtsgrundlage_ =
                    this.factory_.getTextElement((Element) rechtsgrundlage);
            }

            NodeList kosten =
                XPathAPI.selectNodeList(
                    element,
                    "descendant-or-self::b:Kosten");
            if (kosten != null) {
                for (int i = 0; i < kosten.getLength(); i++) {
                    Kosten k = new Kosten();
                    k.setTextElementFactory(this.factory_);
                    k.update((Element) kosten.item(i));
                    this.addKosten(k);
                }
            }

            // Each text node under a b:Anhang becomes one entry: an empty Anhang adds none, and
            // one split into several text nodes adds several.
            NodeList anhaenge =
                XPathAPI.selectNodeList(
                    element,
                    "descendant-or-self::b:Anhang/text()");
            if (anhaenge != null) {
                for (int i = 0; i < anhaenge.getLength(); i++) {
                    this.addAnhang(anhaenge.item(i).getNodeValue());
                }
            }
        } catch (TransformerException e) {
            // Only printed; the lists keep the entries added before the failure.
            e.printStackTrace();
        }
    }
}
