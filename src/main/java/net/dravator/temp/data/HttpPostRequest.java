/*
 * Sends a form POST and reads the whole reply body as UTF-8 text through one shared instance,
 * which keeps no state beyond the fixed timeouts. A failed connection, a timeout and a non-200
 * status all end in null.
 */
package net.dravator.temp.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Form POST over HTTP, the transport of every server call.
 */
public class HttpPostRequest {

	/**
	 * Milliseconds: up to 10 s to connect and up to 20 s of waiting on each read of the reply.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	private static HttpPostRequest httpPostRequest = new HttpPostRequest();

	public static HttpPostRequest getInstance() {
		return httpPostRequest;
	}

	/**
	 * Posts the params form-urlencoded in UTF-8 (a null value is sent empty) and returns the reply
	 * body, or null when the request fails or the status is not 200.
	 */
	public String doPost(String url, ArrayList<BasicNameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (BasicNameValuePair param : params) {
				// Puts '&' between pairs only, so a=1 and b="x y" become "a=1&b=x+y".
				if (form.length() > 0) {
					form.append('&');
				}
				String value = param.getValue() == null ? "" : param.getValue();
				form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body length is known up front, so it goes out with a Content-Length header and
			// is not buffered again by the connection.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// A reply with any other status is never read, because getInputStream throws an
			// IOException for error codes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				reply.write(buffer, 0, len);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, the early null return included, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
