package asit.not.store.profile;

/**
 * Names the style sheet of a template.
 */
public class StyleSheetProfile {

	private String id_;

	public StyleSheetProfile(String id) {
		id_ = id;
	}

	public String getId() {
		return id_;
	}
}
