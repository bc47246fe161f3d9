/*
 * Part of the stand-in for the delivery client's address beans asit.moa.client.deliver.address:
 * a natural person.
 */
package asit.moa.client.deliver.address;

public class KompNatuerlichePerson extends AbstractPerson {

	private Identification[] identifications_;

	public void setIdentifications(Identification[] identifications) {
		identifications_ = identifications;
	}

	public void setPVorname(String value) {
		set("Vorname", value);
	}

	public void setPFamilienname(String value) {
		set("Familienname", value);
	}

	public void setPFamilienstand(String value) {
		set("Familienstand", value);
	}

	public void setPAffix(String value) {
		set("Affix", value);
	}

	public void setPGeburtsdatum(String value) {
		set("Geburtsdatum", value);
	}

	public void setPGeburtsort(String value) {
		set("Geburtsort", value);
	}

	public void setPGeschlecht(String value) {
		set("Geschlecht", value);
	}

	public void setPStaatsangehoerigkeit(String value) {
		set("Staatsangehoerigkeit", value);
	}
}
