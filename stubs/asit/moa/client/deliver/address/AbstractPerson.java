/*
 * Part of the stand-in for the delivery client's address beans asit.moa.client.deliver.address:
 * a person, its values kept by name for the delivery record.
 */
package asit.moa.client.deliver.address;

import java.util.Properties;

public abstract class AbstractPerson {

	private Properties values_ = new Properties();

	protected void set(String name, String value) {
		if (value != null)
			values_.setProperty(name, value);
	}

	public Properties getValues() {
		return values_;
	}

	public void setUseGerman(boolean useGerman) {
	}

	public void setPFirmenbuchnummer(String value) {
		set("Firmenbuchnummer", value);
	}

	public void setPMatrikelnummer(String value) {
		set("Matrikelnummer", value);
	}

	public void setPSozialversicherungsnummer(String value) {
		set("Sozialversicherungsnummer", value);
	}

	public void setPStammzahl(String value) {
		set("Stammzahl", value);
	}

	public void setPSteuernummer(String value) {
		set("Steuernummer", value);
	}

	public void setPVereinsnummer(String value) {
		set("Vereinsnummer", value);
	}

	public void setPZMRZahl(String value) {
		set("ZMRZahl", value);
	}
}
