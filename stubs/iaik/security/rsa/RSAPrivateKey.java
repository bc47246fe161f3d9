/*
 * Stand-in for the outside crypto library's iaik.security.rsa.RSAPrivateKey: reads a PKCS#8 DER
 * RSA key through java.security.
 */
package iaik.security.rsa;

import java.io.InputStream;
import java.security.KeyFactory;
import java.math.BigInteger;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAPrivateKey implements java.security.interfaces.RSAPrivateKey {

	private java.security.interfaces.RSAPrivateKey key_;

	public RSAPrivateKey(InputStream is) throws Exception {
		key_ = (java.security.interfaces.RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(is.readAllBytes()));
	}

	public String getAlgorithm() {
		return key_.getAlgorithm();
	}

	public String getFormat() {
		return key_.getFormat();
	}

	public byte[] getEncoded() {
		return key_.getEncoded();
	}

	public BigInteger getModulus() {
		return key_.getModulus();
	}

	public BigInteger getPrivateExponent() {
		return key_.getPrivateExponent();
	}
}
