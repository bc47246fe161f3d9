/*
 * Part of the stand-in for the delivery client's address beans asit.moa.client.deliver.address:
 * the receiver of a delivery.
 */
package asit.moa.client.deliver.address;

public class Adressat {

	private AbstractPerson person_;
	private KompPostalAddress postAddress_;
	private String internetAdress_;
	private String telefonnummer_;

	public void setUseGerman(boolean useGerman) {
	}

	public AbstractPerson getPerson() {
		return person_;
	}

	public void setPerson(AbstractPerson person) {
		person_ = person;
	}

	public KompPostalAddress getPostAddress() {
		return postAddress_;
	}

	public void setPostAddress(KompPostalAddress postAddress) {
		postAddress_ = postAddress;
	}

	public String getAInternetAdress() {
		return internetAdress_;
	}

	public void setAInternetAdress(String internetAdress) {
		internetAdress_ = internetAdress;
	}

	public String getATelefonnummer() {
		return telefonnummer_;
	}

	public void setATelefonnummer(String telefonnummer) {
		telefonnummer_ = telefonnummer;
	}
}
