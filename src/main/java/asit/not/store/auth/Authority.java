package asit.not.store.auth;

/**
 * The authority with its options.
 */
public class Authority {

	private AuthorityOptions options_;

	public Authority(AuthorityOptions options) {
		options_ = options;
	}

	public AuthorityOptions getOptions() {
		return options_;
	}
}
