/*
 * Models the ruling part of a notification (requests of parties, an Amtsanlass, a legal basis,
 * costs and attachment names), written to and read from a b:Spruchteil element. update clears all
 * state and rebuilds it from an element, creating a ParteienAntrag, Amtsanlass or Kosten for each
 * match and handing each the same factory_. toElement then writes the parts back in a fixed order,
 * and the add, remove and set methods edit the lists between the two.
 */
package asit.not.template.basic;

import asit.not.template.TextElement;
import asit.not.template.TextElementParser;

import java.util.List;
import java.util.Vector;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Spruchteil extends TextElementParser {

	/**
	 * Holds ParteienAntrag objects only; toElement casts every entry.
	 */
	protected Vector parteienantrage_ = new Vector();

	protected Amtsanlass amtsanlass_ = null;

	/**
	 * Attachment names as plain strings, written as one b:Anhang each.
	 */
	protected Vector anhaenge_ = new Vector();

	protected TextElement rechtsgrundlage_ = null;

	protected Vector kosten_ = new Vector();

	/**
	 * Returns the list itself, so changes to it show in the output. After update a new list
	 * replaces it, and one returned earlier is no longer used.
	 */
	public List getAnhaenge() {
		return anhaenge_;
	}

	public Spruchteil() {
	}

	public Element toElement(Document doc) {
		Element spruchteil = doc.createElementNS(
				"http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
				"b:Spruchteil");
		// Output order is requests, Amtsanlass, Rechtsgrundlage, Kosten, then attachments;
		// factory_ is needed here only when a Rechtsgrundlage is set.
		for (int i = 0; i < parteienantrage_.size(); i++) {
			spruchteil.appendChild(((ParteienAntrag) parteienantrage_.get(i)).toElement(doc));
		}
		if (amtsanlass_ != null) {
			spruchteil.appendChild(amtsanlass_.toElement(doc));
		}
		if (rechtsgrundlage_ != null) {
			spruchteil.appendChild(rechtsgrundlage_.toElement(
					doc,
					"notification",
					this.factory_.getMode()));
		}
		for (int i = 0; i < kosten_.size(); i++) {
			spruchteil.appendChild(((Kosten) kosten_.get(i)).toElement(doc));
		}
		// The wrapper is written only when there is at least one name; two names give one
		// b:Anhaenge holding two b:Anhang elements, each with its name as text.
		if (anhaenge_.size() > 0) {
			Element anhaenge = doc.createElementNS(
					"http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
					"b:Anhaenge");
			spruchteil.appendChild(anhaenge);
			for (int i = 0; i < anhaenge_.size(); i++) {
				Element anhang = doc.createElementNS(
						"http://reference.e-government.gv.at/namespace/notificationdata/20040510#",
						"b:Anhang");
				anhaenge.appendChild(anhang);
				anhang.appendChild(doc.createTextNode((String) anhaenge_.get(i)));
			}
		}
		return spruchteil;
	}

	public void update(Element element) {
		// Everything is reset, so nothing of an earlier element stays when this one lacks it.
		parteienantrage_ = new Vector();
		amtsanlass_ = null;
		rechtsgrundlage_ = null;
		kosten_ = new Vector();
		anhaenge_ = new Vector();
		try {
			// Rechtsgrundlage and Kosten are this Spruchteil's own children, so those of a
			// Parteienantrag stay with it. The other queries search at any depth, and the
			// single-node queries return the first match in document order.
			NodeList antraege = XPathAPI.selectNodeList(
					element,
					"descendant-or-self::b:Parteienantrag");
			// Nested b:Parteienantrag elements are found too, each read into its own
			// ParteienAntrag.
			if (antraege != null) {
				for (int i = 0; i < antraege.getLength(); i++) {
					ParteienAntrag antrag = new ParteienAntrag();
					antrag.setTextElementFactory(this.factory_);
					antrag.update((Element) antraege.item(i));
					this.addParteienAntrag(antrag);
				}
			}
			Node amtsanlass = XPathAPI.selectSingleNode(
					element,
					"descendant-or-self::b:Amtsanlass");
			if (amtsanlass != null) {
				this.amtsanlass_ = new Amtsanlass();
				amtsanlass_.setTextElementFactory(this.factory_);
				amtsanlass_.update((Element) amtsanlass);
			}

			Node rechtsgrundlage = XPathAPI.selectSingleNode(
					element,
					"child::b:Rechtsgrundlage");
			if (rechtsgrundlage != null) {
				this.rechtsgrundlage_ = this.factory_.getTextElement((Element) rechtsgrundlage);
			}

			NodeList kosten = XPathAPI.selectNodeList(
					element,
					"child::b:Kosten");
			if (kosten != null) {
				for (int i = 0; i < kosten.getLength(); i++) {
					Kosten k = new Kosten();
					k.setTextElementFactory(this.factory_);
					k.update((Element) kosten.item(i));
					this.addKosten(k);
				}
			}
			// Anhang text is gathered at any depth, so text inside a b:Parteienantrag also ends up
			// in this list.
			NodeList anhaenge = XPathAPI.selectNodeList(
					element,
					"descendant-or-self::b:Anhang/text()");
			if (anhaenge != null) {
				for (int i = 0; i < anhaenge.getLength(); i++) {
					this.addAnhang(anhaenge.item(i).getNodeValue());
				}
			}
		} catch (TransformerException e) {
			// Only printed; parts read before the failure stay, and the rest stay empty or null.
			e.printStackTrace();
		}
	}

	public void addAnhang(String anhang) {
		this.anhaenge_.add(anhang);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1, as do set and the
	 * matching methods for Kosten and requests.
	 */
	public void removeAnhang(int index) {
		this.anhaenge_.remove(index);
	}

	public void setAnhang(int index, String anhang) {
		this.anhaenge_.set(index, anhang);
	}

	public void addKosten(Kosten kosten) {
		this.kosten_.add(kosten);
	}

	public void removeKosten(int index) {
		this.kosten_.remove(index);
	}

	public void setKosten(int index, Kosten kosten) {
		this.kosten_.set(index, kosten);
	}

	public void addParteienAntrag(ParteienAntrag antrag) {
		this.parteienantrage_.add(antrag);
	}

	public void removeParteienAntrag(int index) {
		this.parteienantrage_.remove(index);
	}

	public void setParteienAntrag(int index, ParteienAntrag antrag) {
		this.parteienantrage_.set(index, antrag);
	}

	public String getRechtsgrundlage() {
		return (this.rechtsgrundlage_ == null) ? null : rechtsgrundlage_.getText();
	}

	/**
	 * Creates the element on the first call only; a Rechtsgrundlage read by update is kept, and
	 * only its text changes.
	 */
	public void setRechtsgrundlage(String rechtsgrundlage) {
		if (this.rechtsgrundlage_ == null) {
			this.rechtsgrundlage_ = new SimpleTextElement("Rechtsgrundlage");
		}
		this.rechtsgrundlage_.setText(rechtsgrundlage);
	}

}
