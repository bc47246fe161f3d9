/*
 * Holds the authority's full name, administrative unit and e-mail address as fixed values;
 * AuthorityStore builds a new one from store.properties on each call, and any field whose key is
 * missing is null.
 */
package asit.not.store.auth;

/**
 * The authority that issues the notifications, as it stands now.
 */
public class AuthorityHistory {

	private String vollerName_;
	private String verwaltungsEinheit_;
	private String emailAdresse_;

	public AuthorityHistory(String vollerName, String verwaltungsEinheit,
			String emailAdresse) {
		vollerName_ = vollerName;
		verwaltungsEinheit_ = verwaltungsEinheit;
		emailAdresse_ = emailAdresse;
	}

	public String getVollerName() {
		return vollerName_;
	}

	public String getVerwaltungsEinheit() {
		return verwaltungsEinheit_;
	}

	public String getEmailAdresse() {
		return emailAdresse_;
	}
}
