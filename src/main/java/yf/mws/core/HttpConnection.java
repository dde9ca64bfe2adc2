package yf.mws.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Sends a GET request off the main thread and hands the reply body, or "fail" when the request
 * fails, to the listener on the main thread. Every caller parses the reply as a JSON object, so a
 * reply that is not one, such as a gateway's HTML page, counts as a failed request.
 */
public class HttpConnection {

	public interface CallbackListener {
		public void callBack(String result);
	}

	/**
	 * Bound to the main looper, so the listener runs on the UI thread whichever thread called get.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(final String url, final ArrayList<String[]> params,
			final CallbackListener listener) {
		// Each call gets its own thread, so replies to overlapping calls can arrive in any order.
		new Thread() {
			@Override
			public void run() {
				final String result = request(url, params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.callBack(result);
					}
				});
			}
		}.start();
	}

	private String request(String url, ArrayList<String[]> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (String[] param : params) {
				// The first pair opens the query with "?" and the rest join with "&", so url must
				// not carry a query already; [["a","1"],["b",null]] gives "?a=1&b=".
				query.append(query.length() == 0 ? "?" : "&");
				query.append(URLEncoder.encode(param[0], "UTF-8")).append("=");
				if (param[1] != null) {
					query.append(URLEncoder.encode(param[1], "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
			// A connect over 10 s or a read over 20 s throws, and the catch turns it into "fail".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "fail";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			String body = out.toString("UTF-8");
			return JSON.isValidObject(body) ? body : "fail";
		} catch (Exception e) {
			e.printStackTrace();
			return "fail";
		}
	}
}
