/*
 * Stand-in for the outside XML signature library's iaik.ixsil.util.URI: holds a URI reference.
 */
package iaik.ixsil.util;

public class URI {

	private String uri_;

	public URI(String uri) {
		uri_ = uri;
	}

	public String toString() {
		return uri_;
	}
}
