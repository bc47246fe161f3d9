/*
 * Reads the issuing authority from the properties of store.properties: its names and e-mail
 * address for the notification, and its mail host and port for sending.
 */
package asit.not.config.storage;

import asit.not.store.auth.Authority;
import asit.not.store.auth.AuthorityHistory;
import asit.not.store.auth.AuthorityOptions;
import asit.not.util.Utils;

import java.util.Properties;

/**
 * The authority, as store.properties describes it.
 */
public class AuthorityStore {

	private Properties props_;

	public AuthorityStore(Properties props) {
		props_ = props;
	}

	public AuthorityHistory getLatestAuthorityHistory() {
		return new AuthorityHistory(props_.getProperty("vollerName"), props_
				.getProperty("verwaltungsEinheit"), props_
				.getProperty("emailAdresse"));
	}

	public Authority getAuthority() {
		// A port that is missing or not an integer becomes 0, because parseInt only runs once
		// Utils.isInteger accepts the text.
		String port = props_.getProperty("mailPort");
		return new Authority(new AuthorityOptions(props_.getProperty("mailHost"),
				Utils.isInteger(port) ? Integer.parseInt(port) : 0));
	}
}
