/*
 * Runs one HTTP request per instance on its own daemon thread, which the constructor starts, so
 * creating the object is enough to send it. Headers come either from RequestParams or from a
 * single User-Agent entry. The response is read as UTF-8 text and passed, with a success or error
 * code, in a Bundle to the listener on the main looper. checkAnswer and answerOrToast are the
 * shared way callers turn that Bundle into a JSON object or a toast.
 */
package com.pelvobex.android.sdk.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.JsonParser;
import com.pelvobex.android.sdk.util.RequestParams;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步HTTP请求：有参数时以表单POST，否则GET；结果在主线程交给监听器
 */
public class HttpRequest implements Runnable {

	public static final String KEY_RESPONSE = "key_response";

	/**
	 * Applied to both connect and read, in milliseconds, so each phase can take up to 10 s.
	 */
	private static final int TIMEOUT = 10000;

	private final String url;
	private final List<? extends NameValuePair> params;
	private final Map<String, String> headers;
	private final OnProcessListener callback;

	public HttpRequest(String url, List<? extends NameValuePair> params, RequestParams headers,
			OnProcessListener callback) {
		this(url, params, headers.getHeaders(), callback);
	}

	public HttpRequest(String url, RequestParams headers, OnProcessListener callback) {
		this(url, null, headers.getHeaders(), callback);
	}

	public HttpRequest(String url, List<? extends NameValuePair> params, String userAgent,
			OnProcessListener callback) {
		this(url, params, userAgentHeader(userAgent), callback);
	}

	public HttpRequest(String url, String userAgent, OnProcessListener callback) {
		this(url, null, userAgentHeader(userAgent), callback);
	}

	private HttpRequest(String url, List<? extends NameValuePair> params, Map<String, String> headers,
			OnProcessListener callback) {
		this.url = url;
		this.params = params;
		this.headers = headers;
		this.callback = callback;
		// The thread starts only after every field is assigned, so run sees a fully built request.
		Thread thread = new Thread(this);
		// As a daemon thread, a pending request does not keep the process's JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	private static Map<String, String> userAgentHeader(String userAgent) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("User-Agent", userAgent);
		return map;
	}

	@Override
	public void run() {
		final Bundle bundle = new Bundle();
		int code;
		try {
			// Any exception, including a timeout or a non-200 status from readAnswer, leaves no
			// response. It becomes ERROR with a resource message under PelvoBex.ERROR_MESSAGE.
			bundle.putString(KEY_RESPONSE, request());
			code = PelvoBexCode.SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString(PelvoBex.ERROR_MESSAGE, errorMessage());
			code = PelvoBexCode.ERROR;
		}
		final int resultCode = code;
		// Posting to the main looper lets listeners update views directly.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// With a null listener the request is fire-and-forget.
				if (callback != null) {
					callback.finishProcess(resultCode, bundle);
				}
			}
		});
	}

	private String request() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// headers is iterated without a null check, so every constructor path must supply a
			// map.
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			// Only a non-null params list makes this a form POST. An empty list still posts, with
			// an empty body; null sends a GET.
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (NameValuePair pair : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					// Worked example: pairs (a, 1) and (b, null) give the body a=1&b=, because a
					// null value is sent as empty.
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			// For a GET, reading the answer is what actually sends the request.
			return new String(readAnswer(conn), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 读取 HTTP 200 应答的全部内容，其他状态抛出异常
	 */
	public static byte[] readAnswer(HttpURLConnection conn) throws Exception {
		// Any status other than 200, such as 204 or 404, becomes an exception that includes the
		// URL.
		int status = conn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + status + ": " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies the body in 4096-byte chunks until the stream reports its end.
		for (int n; (n = in.read(buffer)) > 0;) {
			data.write(buffer, 0, n);
		}
		in.close();
		return data.toByteArray();
	}

	/**
	 * 关闭进度框，再按 {@link #checkAnswer} 取应答
	 */
	public static JSONObject answerOrToast(int resultCode, Bundle bundle) {
		// The dialog is dismissed before the check, so it closes on both success and failure.
		ActivityHelper.dismissProgressDialog();
		return checkAnswer(resultCode, bundle);
	}

	/**
	 * 请求成功且 status 为 "1" 时返回应答的 JSON；否则以 toast 显示错误或服务器的 msg，返回 null
	 */
	public static JSONObject checkAnswer(int resultCode, Bundle bundle) {
		// Transport failure: the toast shows the message that run stored under
		// PelvoBex.ERROR_MESSAGE.
		if (PelvoBexCode.SUCCESS != resultCode) {
			ActivityHelper.showToast(bundle.getString(PelvoBex.ERROR_MESSAGE));
			return null;
		}
		JSONObject json = JsonParser.parse(bundle.getString(KEY_RESPONSE));
		// Server-side failure: any status other than the string "1", including a missing one,
		// toasts the server's msg and returns null.
		if (!"1".equals(json.optString("status"))) {
			ActivityHelper.showToast(json.optString("msg"));
			return null;
		}
		return json;
	}

	private static String errorMessage() {
		// The message is looked up from string resources at the time of the failure.
		return ActivityHelper.getString(ActivityHelper.getStringResId("pelvobex_hint_request_fail"));
	}
}
