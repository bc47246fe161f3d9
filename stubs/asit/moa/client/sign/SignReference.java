/*
 * Part of the stand-in for the signature server client asit.moa.client.sign: one reference to
 * sign, either of the document (with its transforms) or, as a manifest entry, of binary content.
 */
package asit.moa.client.sign;

import iaik.ixsil.algorithms.Transform;

public class SignReference {

	MetaInfo metaInfo_;
	String reference_;
	Transform[] transformations_ = new Transform[0];
	boolean childOfManifest_;
	byte[] binaryContent_;

	public void setMetaInfo(MetaInfo metaInfo) {
		metaInfo_ = metaInfo;
	}

	public void setReference(String reference) {
		reference_ = reference;
	}

	public void setStructure(int structure) {
	}

	public void setTransformations(Transform[] transformations) {
		transformations_ = transformations;
	}

	public void setIsChildOfManifest(boolean childOfManifest) {
		childOfManifest_ = childOfManifest;
	}

	public void setBinaryContent(byte[] binaryContent) {
		binaryContent_ = binaryContent;
	}
}
