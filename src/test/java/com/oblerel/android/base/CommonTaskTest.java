/*
 * Robolectric tests that run CommonTask against local endpoints. One test points at a port that
 * was just freed, so the connection is refused, and checks the error path and its toast. The other
 * starts a local HttpServer that records each decoded request body and answers with a fixed JSON
 * reply. It checks the parsed fields, that the callback runs on the main thread, and that a task
 * with a null callback still sends its request.
 */
package com.oblerel.android.base;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.project.base.Wait;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonTaskTest {

	/**
	 * A callback that records the reply, whether it arrived on the main looper, and any error
	 * call.
	 */
	static class Recorder implements HttpCallBack<BaseResp> {
		BaseResp resp;
		boolean onMain;
		boolean networkError;

		@Override
		public void call(BaseResp t) {
			resp = t;
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
			networkError = true;
		}
	}

	private static void run(HttpCallBack<BaseResp> callBack, String url) {
		Map<String, String> params = new HashMap<String, String>();
		// The space and the & in the value check that the body survives encoding and decoding
		// intact.
		params.put("param", "{\"user_id\":\"u 1&2\"}");
		CommonTask task = CommonTask.newInstance(callBack, null, null);
		task.setParams(params, url);
		task.execute();
	}

	@Test
	public void refusedConnectionReachesOnNetWorkError() throws Exception {
		// Binding to port 0 picks a free port; closing the socket leaves nothing listening there,
		// so the connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		final Recorder rec = new Recorder();
		run(rec, "http://127.0.0.1:" + port + "/getCode");
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return rec.networkError;
			}
		});
		assertNull(rec.resp);
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replyReachesCallOnMainThread() throws Exception {
		final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				java.util.Scanner s = new java.util.Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
				bodies.add(URLDecoder.decode(s.hasNext() ? s.next() : "", "UTF-8"));
				// data is itself a JSON string, which the test parses again to read a.
				byte[] out = "{\"status\":\"1\",\"desc\":\"验证码错误\",\"data\":\"{\\\"a\\\":1}\",\"success\":false}".getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/getCode";
			final Recorder rec = new Recorder();
			run(rec, url);
			// With a null callback the second request must still reach the server, which shows as
			// bodies reaching two.
			run(null, url);
			Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					return rec.resp != null && bodies.size() == 2;
				}
			});
			assertTrue(rec.onMain);
			assertFalse(rec.networkError);
			assertEquals("1", rec.resp.getStatus());
			assertEquals("验证码错误", rec.resp.getDesc());
			assertFalse(rec.resp.isSuccess());
			assertEquals(1, JSON.parseObject(rec.resp.getData()).getIntValue("a"));
			// Once URL-decoded, the body is the form field param= followed by the JSON.
			assertEquals("param={\"user_id\":\"u 1&2\"}", bodies.get(0));
		} finally {
			server.stop(0);
		}
	}
}
