package asit.not.store.auth;

/**
 * The mail server through which the authority sends notifications by e-mail.
 */
public class AuthorityOptions {

	private String mailHost_;
	private int mailPort_;

	public AuthorityOptions(String mailHost, int mailPort) {
		mailHost_ = mailHost;
		mailPort_ = mailPort;
	}

	public String getMailHost() {
		return mailHost_;
	}

	/**
	 * @return the port, 0 when none is set
	 */
	public int getMailPort() {
		return mailPort_;
	}
}
