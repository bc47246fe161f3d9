/*
 * Holds a natural person's compact data (first name, family name, affix, marital status, sex,
 * birth date, birth place, nationality code and nationality name) as TextElement fields that all
 * start as null. update fills these fields from a DOM element by XPath, and the setters fill or
 * create them from plain strings. toElement writes the non-null fields back into a DOM tree, and
 * convertToZusePerson copies their texts into the delivery library's person type. A field stays
 * null until one of these paths sets it, and every reader skips null fields. An absent value
 * therefore produces no element, no text and no setter call.
 */
package asit.not.person;

import asit.not.template.TextElement;
import asit.not.template.basic.SimpleTextElement;
import asit.not.util.Utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KompNatuerlichePerson extends AbstractPerson {
  /**
   * Each field stays null until update finds its node or its setter creates it; until then the
   * matching getter returns null.
   */
  protected TextElement vorname_ = null;
  protected TextElement
    familienname_ = null,
    familienstand_ = null,
    geschlecht_ = null,
    geburtsdatum_ = null,
    geburtsort_ = null,
    staatsangehoerigkeitCode_ = null,
    staatsangehoerigkeitName_ = null,
    affix_ = null;

  /**
   * Marks "no country"; getCountryCode and getCountryName give null for it.
   */
  public static final String KEIN = "- kein -";

  /**
   * These are the choice lists for marital status and sex. The getters return these live sets, not
   * copies, so a caller that changes the returned collection changes it for this instance.
   */
  protected Set
    familienStaende_ = new HashSet(
      Arrays.asList(new String[]{"ledig", "verheiratet", "verwitwet", "geschieden"})
    ),
    geschlechter_ = new HashSet(
      Arrays.asList(new String[]{"MAENNLICH", "WEIBLICH"})
    );

  public KompNatuerlichePerson() {
    personName_ = "p:KompakteNatuerlichePerson";
  }

  public Collection getPFamilienStaende() {
    return familienStaende_;
  }

  public Collection getPGeschlechter() {
    return geschlechter_;
  }

  /**
   * Always returns null; this class holds no list of countries.
   */
  public Collection getPStaaten() {
    return null;
  }

  /**
   * Zerlegt einen String der Form "Code - Name" und gibt nur den Ländercode
   * zurück.
   */
  public static String getCountryCode(String country) {
    // Input that is empty according to Utils.isEmpty, or that equals the KEIN marker, yields null,
    // so callers must handle null.
    if ((Utils.isEmpty(country)) ||
        KEIN.equals(country)) {
          return null;
    }

    // Expects "code - name" with one space on each side of the first hyphen. For "ABC - Name" the
    // index is 4, and substring(0, 3) gives "ABC". A code that itself contains a hyphen is cut
    // there: "AB-C - Name" gives index 2 and returns "A".
    int index = country.indexOf("-");
    return country.substring(0, index - 1);
  }

  /**
   * Zerlegt einen String der Form "Code - Name" und gibt nur den Ländernamen
   * zurück.
   */
  public static String getCountryName(String country) {
    if ((Utils.isEmpty(country)) ||
        KEIN.equals(country)) {
          return null;
    }

    // Skips the hyphen and the space after it. For "ABC - Name" the index 4 gives substring(6),
    // which is "Name".
    int index = country.indexOf("-");
    return country.substring(index + 2);
  }

  /** @see java.lang.Object#toString() */
  @Override
  public String toString() {
    // A birth date on its own is never shown, because a person with neither name part returns this
    // placeholder first.
    if(vorname_ == null && familienname_ == null)
      return "[ Keine Angaben ]";

    // Pieces are joined using each TextElement's own toString(), not getText(). With first name V,
    // family name F and date D the result is "V F, D"; with only F and D it is "F, D".
    String ret = "";
    if (vorname_ != null)
      ret += vorname_;
    if (familienname_ != null) {
      if (vorname_ != null)
        ret += " ";
      ret += familienname_;
    }
    if (geburtsdatum_ != null) {
      if (vorname_ != null || familienname_ != null)
        ret += ", ";
      ret += geburtsdatum_;
    }
    return ret;
  }

  /* (non-Javadoc)
   * @see asit.not.person.AbstractPerson#toElement(org.w3c.dom.Document)
   */
  @Override
  public Element toElement(Document doc) {
    // The superclass call comes first because root_ is used right after it.
    super.toElement(doc);
    // Only first name, family name and affix go inside this wrapper; all other fields are appended
    // directly under root_. The wrapper is appended even when all three are null. The order of the
    // append calls fixes the order of elements in the output.
    Element kpname = doc.createElementNS("http://reference.e-government.gv.at/namespace/persondata/de/20040201#",
               "p:KompakterPersonenName");
    root_.appendChild(kpname);
    if(vorname_ != null)
      kpname.appendChild(vorname_.toElement(doc, "person", factory_.getMode()));
    if(familienname_ != null)
      kpname.appendChild(familienname_.toElement(doc, "person", factory_.getMode()));
    if(affix_ != null)
      kpname.appendChild(affix_.toElement(doc, "person", factory_.getMode()));
    if(familienstand_ != null)
      root_.appendChild(familienstand_.toElement(doc, "person", factory_.getMode()));
    if(geschlecht_ != null)
      root_.appendChild(geschlecht_.toElement(doc, "person", factory_.getMode()));
    if(geburtsdatum_ != null)
      root_.appendChild(geburtsdatum_.toElement(doc, "person", factory_.getMode()));
    if(geburtsort_ != null)
      root_.appendChild(geburtsort_.toElement(doc, "person", factory_.getMode()));
    if(staatsangehoerigkeitCode_ != null)
      root_.appendChild(staatsangehoerigkeitCode_.toElement(doc, "person", factory_.getMode()));
    if(staatsangehoerigkeitName_ != null)
      root_.appendChild(staatsangehoerigkeitName_.toElement(doc, "person", factory_.getMode()));
    return root_;
  }

  /* (non-Javadoc)
   * @see asit.not.person.AbstractPerson#update(org.w3c.dom.Element)
   */
  @Override
  public void update(Element element) {
    // The superclass reads its part first. Each XPath search below then takes the first matching
    // node in document order, either the element itself or one of its descendants.
    super.update(element);
    try {
      // A field is replaced only when its node is found, so a missing node keeps any earlier value
      // instead of clearing it.
      Node vorname = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Vorname");
      if(vorname != null)
        vorname_ = factory_.getTextElement((Element)vorname);
      Node familienname = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Familienname");
      if(familienname != null)
        familienname_ = factory_.getTextElement((Element)familienname);
      Node affix = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Affix");
      if(affix != null)
        affix_ = factory_.getTextElement((Element)affix);
      Node familienstand = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Familienstand");
      if(familienstand != null)
        familienstand_ = factory_.getTextElement((Element)familienstand);
      Node geschlecht = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Geschlecht");
      if(geschlecht != null)
        geschlecht_ = factory_.getTextElement((Element)geschlecht);
      Node geburtsdatum = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Geburtsdatum");
      if(geburtsdatum != null)
        geburtsdatum_ = factory_.getTextElement((Element)geburtsdatum);
      Node geburtsort = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Geburtsort");
      if(geburtsort != null)
        geburtsort_ = factory_.getTextElement((Element)geburtsort);
      // The nationality code is read from the ISOCode3 element, the same name
      // setStaatsangehoerigkeitCode uses when it creates one.
      Node staatCode = XPathAPI.selectSingleNode(element, "descendant-or-self::p:ISOCode3");
      if(staatCode != null)
        staatsangehoerigkeitCode_ = factory_.getTextElement((Element)staatCode);
      Node staatName = XPathAPI.selectSingleNode(element, "descendant-or-self::p:Staatsangehoerigkeit");
      if(staatName != null)
        staatsangehoerigkeitName_ = factory_.getTextElement((Element)staatName);
    }
    catch(TransformerException e) {
      // An XPath failure is only printed. Fields whose lookup comes after the failing one keep
      // their old values, and the caller gets no exception.
      e.printStackTrace();
    }
  }

  /**
   * Returns the familienname.
   * @return String
   */
  public String getFamilienname() {
    // Like every getter below, this returns null when the field was never set.
    return familienname_ == null ? null : familienname_.getText();
  }

  /**
   * Sets the familienname.
   * @param familienname The familienname to set
   */
  public void setFamilienname(String familienname) {
    // The setter reuses an existing element so its element name is kept. Otherwise it creates one
    // named Familienname, the local name update searches for, so toElement can write it later.
    // Every setter below follows this pattern.
    if(familienname_ != null)
      familienname_.setText(familienname);
    else {
      familienname_ = new SimpleTextElement("Familienname");
      familienname_.setText(familienname);
    }
  }

  /**
   * Returns the familienstand.
   * @return String
   */
  public String getFamilienstand() {
    return familienstand_ == null ? null : familienstand_.getText();
  }

  /**
   * Sets the familienstand.
   * @param familienstand The familienstand to set
   */
  public void setFamilienstand(String familienstand) {
    if(familienstand_ != null)
      familienstand_.setText(familienstand);
    else {
      familienstand_ = new SimpleTextElement("Familienstand");
      familienstand_.setText(familienstand);
    }
  }

  /**
   * Returns the geburtsdatum.
   * @return String
   */
  public String getGeburtsdatum() {
    return geburtsdatum_ == null ? null : geburtsdatum_.getText();
  }

  /**
   * Sets the geburtsdatum.
   * @param geburtsdatum The geburtsdatum to set
   */
  public void setGeburtsdatum(String geburtsdatum) {
    // Setting a birth date shows it in toString only when a first or family name is also set.
    if(geburtsdatum_ != null)
      geburtsdatum_.setText(geburtsdatum);
    else {
      geburtsdatum_ = new SimpleTextElement("Geburtsdatum");
      geburtsdatum_.setText(geburtsdatum);
    }
  }

  /**
   * Returns the geburtsort.
   * @return String
   */
  public String getGeburtsort() {
    return geburtsort_ == null ? null : geburtsort_.getText();
  }

  /**
   * Sets the geburtsort.
   * @param geburtsort The geburtsort to set
   */
  public void setGeburtsort(String geburtsort) {
    if(geburtsort_ != null)
      geburtsort_.setText(geburtsort);
    else {
      geburtsort_ = new SimpleTextElement("Geburtsort");
      geburtsort_.setText(geburtsort);
    }
  }

  /**
   * Returns the geschlecht.
   * @return String
   */
  public String getGeschlecht() {
    return geschlecht_ == null ? null : geschlecht_.getText();
  }

  /**
   * Sets the geschlecht.
   * @param geschlecht The geschlecht to set
   */
  public void setGeschlecht(String geschlecht) {
    if(geschlecht_ != null)
      geschlecht_.setText(geschlecht);
    else {
      geschlecht_ = new SimpleTextElement("Geschlecht");
      geschlecht_.setText(geschlecht);
    }
  }

  /**
   * Returns the staatsangehoerigkeitCode.
   * @return String
   */
  public String getStaatsangehoerigkeitCode() {
    return staatsangehoerigkeitCode_ == null ? null : staatsangehoerigkeitCode_.getText();
  }

  /**
   * Returns the staatsangehoerigkeitName.
   * @return String
   */
  public String getStaatsangehoerigkeitName() {
    return staatsangehoerigkeitName_ == null ? null : staatsangehoerigkeitName_.getText();
  }

  /**
   * Sets the staatsangehoerigkeitCode.
   * @param staatsangehoerigkeitCode The staatsangehoerigkeitCode to set
   */
  public void setStaatsangehoerigkeitCode(String staatsangehoerigkeitCode) {
    if(staatsangehoerigkeitCode_ != null)
      staatsangehoerigkeitCode_.setText(staatsangehoerigkeitCode);
    else {
      // Named ISOCode3 to match the element that update reads for the code.
      staatsangehoerigkeitCode_ = new SimpleTextElement("ISOCode3");
      staatsangehoerigkeitCode_.setText(staatsangehoerigkeitCode);
    }
  }

  /**
   * Sets the staatsangehoerigkeitName.
   * @param staatsangehoerigkeitName The staatsangehoerigkeitName to set
   */
  public void setStaatsangehoerigkeitName(String staatsangehoerigkeitName) {
    if(staatsangehoerigkeitName_ != null)
      staatsangehoerigkeitName_.setText(staatsangehoerigkeitName);
    else {
      staatsangehoerigkeitName_ = new SimpleTextElement("Staatsangehoerigkeit");
      staatsangehoerigkeitName_.setText(staatsangehoerigkeitName);
    }
  }

  /**
   * Returns the vorname.
   * @return String
   */
  public String getVorname() {
    return vorname_ == null ? null : vorname_.getText();
  }

  /**
   * Sets the vorname.
   * @param vorname The vorname to set
   */
  public void setVorname(String vorname) {
    if(vorname_ != null)
      vorname_.setText(vorname);
    else {
      vorname_ = new SimpleTextElement("Vorname");
      vorname_.setText(vorname);
    }
  }

  /**
   * Returns the affix.
   * @return String
   */
  public String getAffix() {
    return affix_ == null ? null : affix_.getText();
  }

  /**
   * Sets the affix.
   * @param affix The affix to set
   */
  public void setAffix(String affix) {
    if(affix_ != null)
      affix_.setText(affix);
    else {
      affix_ = new SimpleTextElement("Affix");
      affix_.setText(affix);
    }
  }

  /* (non-JavaDoc)
   * @see asit.not.person.AbstractPerson#convertToZusePerson()
   */
  @Override
  public asit.moa.client.deliver.address.AbstractPerson convertToZusePerson() {
    // Builds a new delivery-library person and copies in the text of each non-null field,
    // including the inherited identifier fields. Fields that are null are never set on the result.
    asit.moa.client.deliver.address.KompNatuerlichePerson ret
      = new asit.moa.client.deliver.address.KompNatuerlichePerson();

    // Identifications: wir müssen unseren Identifications geben
    ret.setIdentifications(identifications_);

    // Texts are read at conversion time as Strings, so later setter calls on this instance do not
    // change an already converted result.
    if(familienname_ != null)
      ret.setPFamilienname(
        familienname_.getText()
      );

    if(familienstand_ != null)
      ret.setPFamilienstand(
        familienstand_.getText()
      );

    if (affix_ != null)
      ret.setPAffix(
        affix_.getText()
      );
    if(firmenBuchNummer_ != null)
      ret.setPFirmenbuchnummer(
        firmenBuchNummer_.getText()
      );

    if(geburtsdatum_ != null)
      ret.setPGeburtsdatum(
        geburtsdatum_.getText()
      );

    if(geburtsort_ != null)
      ret.setPGeburtsort(
        geburtsort_.getText()
      );

    if(geschlecht_ != null)
      ret.setPGeschlecht(
        geschlecht_.getText()
      );

    if(matrikelNummer_ != null)
      ret.setPMatrikelnummer(
        matrikelNummer_.getText()
      );

    if(sozialVersicherungsNummer_ != null)
      ret.setPSozialversicherungsnummer(
        sozialVersicherungsNummer_.getText()
      );

    if(staatsangehoerigkeitName_ != null)
      ret.setPStaatsangehoerigkeit(
        staatsangehoerigkeitName_.getText()
      );

    if(stammzahl_ != null)
      ret.setPStammzahl(
        stammzahl_.getText()
      );

    if(steuernummer_ != null)
      ret.setPSteuernummer(
        steuernummer_.getText()
      );

    if(vereinsnummer_ != null)
      ret.setPVereinsnummer(
        vereinsnummer_.getText()
      );

    if(vorname_ != null)
      ret.setPVorname(
        vorname_.getText()
      );

    if(zmrZahl_ != null)
      ret.setPZMRZahl(
        zmrZahl_.getText()
      );

    ret.setUseGerman(false);

    return ret;
  }

}
