package com.oblerel.project.base.utils.rsa;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RsaToolTest {

	@Test
	public void placeholderKeyThrowsSoAppBoSendsAnEmptySign() {
		try {
			RsaTool.encrypt("YOUR_APP_SECRET_KEY", "13800000000|$|1|$|1700000000000");
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void realKeyEncryptsLongContentThatItsPublicKeyRecovers() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		StringBuilder content = new StringBuilder("13800000000");
		for (int i = 0; i < 20; i++) {
			content.append("|$|值").append(i);
		}
		String sign = RsaTool.encrypt(Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT), content.toString());
		byte[] data = Base64.decode(sign, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPublic());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += 128) {
			out.write(cipher.doFinal(data, i, 128));
		}
		assertEquals(content.toString(), out.toString("UTF-8"));
	}
}
