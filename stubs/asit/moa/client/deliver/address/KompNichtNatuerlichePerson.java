/*
 * Part of the stand-in for the delivery client's address beans asit.moa.client.deliver.address:
 * a legal person or an authority.
 */
package asit.moa.client.deliver.address;

public class KompNichtNatuerlichePerson extends AbstractPerson {

	public void setPVollerName(String value) {
		set("VollerName", value);
	}

	public void setPVerwaltungseinheit(String value) {
		set("Verwaltungseinheit", value);
	}

	public void setPRechtsform(String value) {
		set("Rechtsform", value);
	}
}
