/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil: one reference of the
 * SignedInfo.
 */
package iaik.ixsil.core;

import iaik.ixsil.algorithms.DigestAlgorithmImplSHA1;
import iaik.ixsil.algorithms.Transform;
import iaik.ixsil.util.URI;

import java.io.InputStream;
import java.util.Vector;

public class SignerReference {

	String id_;
	URI uri_;
	URI type_;
	DigestAlgorithmImplSHA1 digestAlgorithm_;
	Vector transforms_ = new Vector();
	InputStream explicitData_;

	public void setId(String id) {
		id_ = id;
	}

	public void setURI(URI uri) {
		uri_ = uri;
	}

	public void setType(URI type) {
		type_ = type;
	}

	public void setDigestAlgorithm(DigestAlgorithmImplSHA1 digestAlgorithm) {
		digestAlgorithm_ = digestAlgorithm;
	}

	public void insertTransformAt(Transform transform, int index) {
		transforms_.insertElementAt(transform, index);
	}

	/**
	 * The data to digest instead of what the URI points to.
	 */
	public void setExplicitData(InputStream data, boolean canonical) {
		explicitData_ = data;
	}
}
