/*
 * Expects RsaTool.encrypt to throw with this key, for a payload of three fields joined by "|$|".
 */
package com.oblerel.project.base.utils.rsa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RsaToolTest {

	@Test
	public void placeholderKeyThrowsSoAppBoSendsAnEmptySign() {
		try {
			RsaTool.encrypt("YOUR_APP_SECRET_KEY", "13800000000|$|1|$|1700000000000");
			// fail() throws an AssertionError, which is an Error and not caught by the Exception
			// handler, so the test fails only if encrypt returns normally.
			fail();
		} catch (Exception expected) {
		}
	}
}
