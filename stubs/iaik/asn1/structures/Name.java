/*
 * Stand-in for the outside crypto library's iaik.asn1.structures.Name, over X500Principal.
 */
package iaik.asn1.structures;

import java.security.Principal;

import javax.security.auth.x500.X500Principal;

public class Name implements Principal {

	private X500Principal principal_;

	public Name(X500Principal principal) {
		principal_ = principal;
	}

	public String getRFC2253String() {
		return principal_.getName(X500Principal.RFC2253);
	}

	public String getName() {
		return principal_.getName();
	}

	public String toString() {
		return principal_.toString();
	}
}
