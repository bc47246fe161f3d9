/*
 * Holds a non-natural person's compact data (full name, legal form and administrative unit) as
 * TextElement fields that start as null. update fills them from a DOM element, and the setters
 * fill them from plain strings. toElement writes the non-null fields either inside a
 * KompakterPersonenName wrapper or directly under root_, depending on a flag that must be set
 * beforehand. convertToZusePerson copies the texts, plus the inherited identifier fields, into the
 * delivery library's type.
 */
package asit.not.person;

import asit.not.template.TextElement;
import asit.not.template.basic.SimpleTextElement;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KompNichtNatuerlichePerson extends AbstractPerson {
  protected TextElement
    vollerName_ = null,
    rechtsForm_ = null,
    verwaltungsEinheit_ = null;

  /**
   * Defaults to false, so the wrapper is used unless skipKompakterPersonenName(true) is called
   * before toElement.
   */
  private boolean skipKompakterPersonenName_;

  public KompNichtNatuerlichePerson() {
    personName_ = "p:KompakteNichtNatuerlichePerson";
  }

  public void skipKompakterPersonenName(boolean skip) {
    skipKompakterPersonenName_ = skip;
  }



  /* (Kein Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Returns null when no full name is set. The natural-person variant returns a placeholder in
    // that case, so string concatenation of this object can yield "null".
    return vollerName_ == null ? null : vollerName_.getText();
  }

  /* (Kein Javadoc)
   * @see asit.not.person.AbstractPerson#toElement(org.w3c.dom.Document)
   */
  @Override
  public Element toElement(Document doc) {
    // The superclass call comes first because root_ is used right after it.
    super.toElement(doc);
    Element kpname = doc.createElementNS("http://reference.e-government.gv.at/namespace/persondata/de/20040201#",
               "p:KompakterPersonenName");
    // When skipping, the newly created wrapper is dropped and kpname points at root_, so the three
    // fields are appended there directly. Append order fixes element order.
    if (!skipKompakterPersonenName_)
      root_.appendChild(kpname);
    else
      kpname = root_;

    if(vollerName_ != null)
      kpname.appendChild(vollerName_.toElement(doc, "person", factory_.getMode()));
    if(rechtsForm_ != null)
      kpname.appendChild(rechtsForm_.toElement(doc, "person", factory_.getMode()));
    if(verwaltungsEinheit_ != null)
      kpname.appendChild(verwaltungsEinheit_.toElement(doc, "person", factory_.getMode()));
    return root_;
  }

  /* (Kein Javadoc)
   * @see asit.not.person.AbstractPerson#update(org.w3c.dom.Element)
   */
  @Override
  public void update(Element element) {
    super.update(element);
    try {
      // A field is replaced only when its node is found, so missing nodes keep earlier values. An
      // XPath failure is only printed, and the lookups after it are skipped.
      Node vollerName = XPathAPI.selectSingleNode(
        element,
        "descendant-or-self::p:VollerName"
      );
      if(vollerName != null) {
        vollerName_ = factory_.getTextElement((Element)vollerName);
      }

      Node rechtsForm = XPathAPI.selectSingleNode(
        element,
        "descendant-or-self::p:Rechtsform"
      );
      if(rechtsForm != null) {
        rechtsForm_ = factory_.getTextElement((Element)rechtsForm);
      }

      Node verwaltungsEinheit = XPathAPI.selectSingleNode(
        element,
        "descendant-or-self::p:Verwaltungseinheit"
      );
      if(verwaltungsEinheit != null) {
        verwaltungsEinheit_ = factory_.getTextElement((Element)verwaltungsEinheit);
      }
    }
    catch(TransformerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the rechtsForm.
   * @return String
   */
  public String getRechtsForm() {
    return rechtsForm_ == null ? null : rechtsForm_.getText();
  }

  /**
   * Sets the rechtsForm.
   * @param rechtsForm The rechtsForm to set
   */
  public void setRechtsForm(String rechtsForm) {
    if(rechtsForm_ != null)
      rechtsForm_.setText(rechtsForm);
    else {
      // Like the other setters, this reuses an existing element or creates one with the local name
      // that update searches for.
      rechtsForm_ = new SimpleTextElement("Rechtsform");
      rechtsForm_.setText(rechtsForm);
    }
  }

  /**
   * Returns the verwaltungsEinheit.
   * @return String
   */
  public String getVerwaltungsEinheit() {
    return verwaltungsEinheit_ == null ? null : verwaltungsEinheit_.getText();
  }

  /**
   * Sets the verwaltungsEinheit.
   * @param verwaltungsEinheit The verwaltungsEinheit to set
   */
  public void setVerwaltungsEinheit(String verwaltungsEinheit) {
    if(verwaltungsEinheit_ != null)
      verwaltungsEinheit_.setText(verwaltungsEinheit);
    else {
      verwaltungsEinheit_ = new SimpleTextElement("Verwaltungseinheit");
      verwaltungsEinheit_.setText(verwaltungsEinheit);
    }
  }

  /**
   * Returns the vollerName.
   * @return String
   */
  public String getVollerName() {
    return vollerName_ == null ? null : vollerName_.getText();
  }

  /**
   * Sets the vollerName.
   * @param vollerName The vollerName to set
   */
  public void setVollerName(String vollerName) {
    if(vollerName_ != null)
      vollerName_.setText(vollerName);
    else {
      vollerName_ = new SimpleTextElement("VollerName");
      vollerName_.setText(vollerName);
    }
  }

  /**
   * Builds a new delivery-library person and copies in the text of each non-null field, including
   * inherited identifiers. Fields that are null are not set on the result.
   */
  @Override
  public asit.moa.client.deliver.address.AbstractPerson convertToZusePerson() {
    asit.moa.client.deliver.address.KompNichtNatuerlichePerson ret
      = new asit.moa.client.deliver.address.KompNichtNatuerlichePerson();

    if(vollerName_ != null)
      ret.setPVollerName(vollerName_.getText());
    if(verwaltungsEinheit_ != null)
      ret.setPVerwaltungseinheit(verwaltungsEinheit_.getText());
    if(firmenBuchNummer_ != null)
      ret.setPFirmenbuchnummer(firmenBuchNummer_.getText());
    if(matrikelNummer_ != null)
      ret.setPMatrikelnummer(matrikelNummer_.getText());
    if(sozialVersicherungsNummer_ != null)
      ret.setPSozialversicherungsnummer(sozialVersicherungsNummer_.getText());
    if(stammzahl_ != null)
      ret.setPStammzahl(stammzahl_.getText());
    if(steuernummer_ != null)
      ret.setPSteuernummer(steuernummer_.getText());
    if(vereinsnummer_ != null)
      ret.setPVereinsnummer(vereinsnummer_.getText());
    if(zmrZahl_ != null)
      ret.setPZMRZahl(zmrZahl_.getText());
    if(rechtsForm_ != null)
      ret.setPRechtsform(rechtsForm_.getText());


    ret.setUseGerman(false);

    return ret;
  }


}
