package com.oblerel.android.base;

import android.content.Context;
import android.os.AsyncTask;

import com.oblerel.android.http.BaseResp;
import com.oblerel.android.http.HttpCallBack;
import com.oblerel.android.tools.LogUtils;
import com.oblerel.android.tools.view.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One server request: POSTs its form fields to its URL off the main thread and hands the parsed
 * reply to the callback on the main thread. A failed connection or an unreadable reply reaches
 * onNetWorkError instead. Each task runs once: AppBo makes a new one per call.
 */
public class CommonTask extends AsyncTask<Void, Object, BaseResp> {

	private HttpCallBack<BaseResp> callBack;
	private Map<String, String> params;
	private String url;

	public static CommonTask newInstance(HttpCallBack<BaseResp> callBack, Context context, Object option) {
		CommonTask task = new CommonTask();
		task.callBack = callBack;
		return task;
	}

	public void setParams(Map<String, String> params, String url) {
		this.params = params;
		this.url = url;
	}

	/** Runs on the shared pool, so one slow request does not hold back the others. */
	public void execute() {
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected BaseResp doInBackground(Void... voids) {
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			in.close();
			conn.disconnect();
			return BaseResp.parse(buf.toString("UTF-8"));
		} catch (Exception e) {
			LogUtils.d("request failed: " + url + " " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(BaseResp resp) {
		if (resp == null) {
			ToastUtil.showShort("网络连接失败，请稍后重试");
			if (callBack != null) {
				callBack.onNetWorkError();
			}
		} else if (callBack != null) {
			callBack.call(resp);
		}
	}
}
