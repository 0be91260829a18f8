package com.oblerel.project.base.utils.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Signs request parameters: RSA encryption (PKCS#1 padding) with the app's private key.
 */
public class RsaTool {

	/**
	 * @param key the private key, PKCS#8 in Base64
	 * @return the cipher text in Base64, on one line; content longer than one RSA block is
	 * encrypted block by block
	 * @throws Exception when the key is not such a key
	 */
	public static String encrypt(String key, String content) throws Exception {
		RSAPrivateKey privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, privateKey);
		byte[] data = content.getBytes("UTF-8");
		int block = privateKey.getModulus().bitLength() / 8 - 11;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
