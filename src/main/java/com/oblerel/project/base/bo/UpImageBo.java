package com.oblerel.project.base.bo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.oblerel.project.base.common.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads an image to the server. Blocking: call it off the main thread.
 */
public class UpImageBo {

	private static UpImageBo bo = new UpImageBo();

	public static UpImageBo newInstance(Context ctx) {
		return bo;
	}

	/**
	 * Posts the bitmap as JPEG to Config.URL_UP_IMAGE, then sends the handler a message whose what is
	 * 1 when the server stored it (obj: the reply, whose "data" is the image's address) or 0 when not.
	 */
	public void uploadImg(String userId, Handler handler, Bitmap bitmap, int type) {
		Message msg = handler.obtainMessage();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Config.URL_UP_IMAGE + "?user_id=" + userId + "&type=" + type).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "image/jpeg");
			OutputStream out = conn.getOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				reply.write(buf, 0, n);
			}
			in.close();
			msg.obj = reply.toString("UTF-8");
			msg.what = "0".equals(JSONObject.parseObject((String) msg.obj).getString("status")) ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 0;
		}
		handler.sendMessage(msg);
	}
}
