/*
 * Uploads a small bitmap through UpImageBo on a background thread and catches the handler's reply
 * on the main looper. It then fetches the returned address to check that the server serves the
 * image there.
 */
package com.oblerel.project.base.bo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.project.base.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpImageBoTest {

	static {
		BackendServer.ensureStarted();
	}

	/**
	 * Written on the main looper by the handler and polled by Wait.until.
	 */
	private Message reply;

	@Test
	public void uploadHandsBackTheAddressTheServerServesTheImageAt() throws Exception {
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles msg after handleMessage returns, so a copy is kept.
				reply = Message.obtain(msg);
			}
		};
		// An 8x8 ARGB bitmap keeps the upload tiny.
		final Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// uploadImg runs on its own thread, so the test's main looper stays free to deliver the
		// reply.
		new Thread() {
			@Override
			public void run() {
				UpImageBo.newInstance(null).uploadImg("1", handler, bitmap, 1);
			}
		}.start();
		Wait.until(() -> reply != null);
		assertTrue(reply.what > 0);
		// obj holds a JSON string whose "data" field is the image's address.
		String url = JSONObject.parseObject((String) reply.obj).getString("data");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, conn.getResponseCode());
		// A 200 status with at least one byte read shows the image is actually served.
		assertTrue(conn.getInputStream().read() >= 0);
	}
}
