/*
 * Stand-in for the outside crypto library's iaik.x509.X509Certificate, over java.security.cert.
 */
package iaik.x509;

import iaik.asn1.structures.Name;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;

/**
 * Unlike the IAIK class, which extends java.security.cert.X509Certificate, this stub only wraps
 * one and offers just the methods below.
 */
public class X509Certificate {

	private java.security.cert.X509Certificate cert_;

	/**
	 * Reads a DER or PEM certificate.
	 */
	public X509Certificate(InputStream is) throws Exception {
		this((java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(is));
	}

	public X509Certificate(java.security.cert.X509Certificate cert) {
		cert_ = cert;
	}

	public byte[] getFingerprintSHA() {
		try {
			return MessageDigest.getInstance("SHA-1").digest(cert_.getEncoded());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Name getIssuerDN() {
		return new Name(cert_.getIssuerX500Principal());
	}

	public BigInteger getSerialNumber() {
		return cert_.getSerialNumber();
	}

	public PublicKey getPublicKey() {
		return cert_.getPublicKey();
	}

	public byte[] getEncoded() throws CertificateEncodingException {
		return cert_.getEncoded();
	}
}
