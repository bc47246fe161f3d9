/*
 * Holds one receiver's data as plain fields set one at a time: identifications, personal data, a
 * postal address split into parts, and an e-mail address. No field is required or checked and each
 * starts null, so callers set only what they have; Beispiel sets the name and postal address and
 * leaves the e-mail and identifications null.
 */
package asit.not.store.address;

import asit.moa.client.deliver.address.Identification;

/**
 * A stored receiver: the person, the postal address and the e-mail address.
 */
public class Adressat {

	/**
	 * The array is stored and returned as the same reference, so later changes by the caller show
	 * through.
	 */
	private Identification[] identifications_;
	private String vorName_;
	private String familienName_;
	private String akademischerGrad_;
	private String familienStand_;
	/**
	 * The birth date stays a string in whatever form the caller gives; nothing here parses it.
	 */
	private String geburtsDatumString_;
	private String geburtsOrt_;
	private String geschlecht_;
	/**
	 * Postal code held as text, so a value such as "1010" keeps its exact digits and leading
	 * zeros.
	 */
	private String plz_;
	private String gebaeudeNummer_;
	private String gemeinde_;
	private String strassenName_;
	/**
	 * Null when no e-mail address was set; its form is not checked here.
	 */
	private String email_;

	public Identification[] getIdentifications() {
		return identifications_;
	}

	public void setIdentifications(Identification[] identifications) {
		identifications_ = identifications;
	}

	public String getVorName() {
		return vorName_;
	}

	public void setVorName(String vorName) {
		vorName_ = vorName;
	}

	public String getFamilienName() {
		return familienName_;
	}

	public void setFamilienName(String familienName) {
		familienName_ = familienName;
	}

	public String getAkademischerGrad() {
		return akademischerGrad_;
	}

	public void setAkademischerGrad(String akademischerGrad) {
		akademischerGrad_ = akademischerGrad;
	}

	public String getFamilienStand() {
		return familienStand_;
	}

	public void setFamilienStand(String familienStand) {
		familienStand_ = familienStand;
	}

	public String getGeburtsDatumString() {
		return geburtsDatumString_;
	}

	public void setGeburtsDatumString(String geburtsDatumString) {
		geburtsDatumString_ = geburtsDatumString;
	}

	public String getGeburtsOrt() {
		return geburtsOrt_;
	}

	public void setGeburtsOrt(String geburtsOrt) {
		geburtsOrt_ = geburtsOrt;
	}

	public String getGeschlecht() {
		return geschlecht_;
	}

	public void setGeschlecht(String geschlecht) {
		geschlecht_ = geschlecht;
	}

	public String getPlz() {
		return plz_;
	}

	public void setPlz(String plz) {
		plz_ = plz;
	}

	public String getGebaeudeNummer() {
		return gebaeudeNummer_;
	}

	public void setGebaeudeNummer(String gebaeudeNummer) {
		gebaeudeNummer_ = gebaeudeNummer;
	}

	public String getGemeinde() {
		return gemeinde_;
	}

	public void setGemeinde(String gemeinde) {
		gemeinde_ = gemeinde;
	}

	public String getStrassenName() {
		return strassenName_;
	}

	public void setStrassenName(String strassenName) {
		strassenName_ = strassenName;
	}

	public String getEmail() {
		return email_;
	}

	public void setEmail(String email) {
		email_ = email;
	}
}
