package com.application.seduce.woman;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends a request to the app's web server and returns its JSON answer. On a network or parse
 * failure it returns an empty JSONObject, never null, as its callers catch only JSONException.
 */
public class JSONParser {

	/**
	 * Parameters are form-encoded and joined by &, e.g. iduser 3 gives "iduser=3". For GET they go
	 * on the URL, for POST in the body.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				if (query.length() > 0) query.append('&');
				query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
			if (method.equals("GET")) url = url + "?" + query;

			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (method.equals("POST")) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
			in.close();
			// The body is decoded as a whole after reading, so a UTF-8 character split across two
			// 4096-byte reads stays intact.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
