/*
 * Part of the stand-in for the delivery client's address beans asit.moa.client.deliver.address:
 * a postal address, its values kept by name for the delivery record.
 */
package asit.moa.client.deliver.address;

import java.util.Properties;

public class KompPostalAddress {

	private Properties values_ = new Properties();

	private void set(String name, String value) {
		if (value != null)
			values_.setProperty(name, value);
	}

	public Properties getValues() {
		return values_;
	}

	public void setUseGerman(boolean useGerman) {
	}

	public void setPGebaeude(String value) {
		set("Gebaeude", value);
	}

	public void setPGemeinde(String value) {
		set("Gemeinde", value);
	}

	public void setPNutzungseinheitsnummer(String value) {
		set("Nutzungseinheitsnummer", value);
	}

	public void setPOrientierungsnummer(String value) {
		set("Orientierungsnummer", value);
	}

	public void setPPostleitzahl(String value) {
		set("Postleitzahl", value);
	}

	public void setPStaatsangehoerigkeit(String value) {
		set("Staatsangehoerigkeit", value);
	}

	public void setPStrassenname(String value) {
		set("Strassenname", value);
	}
}
