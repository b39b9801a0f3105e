package br.com.gn1.ijcs.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {

	/**
	 * GETs the url and returns the body read as UTF-8. A failed request gives an empty string, which
	 * the callers' JSON parsing turns into a JSONException.
	 */
	public String getJSONFromUrl(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			InputStream is = c.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			is.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("JSONParser", "Erro ao buscar " + url + ": " + e.toString());
			return "";
		}
	}
}
