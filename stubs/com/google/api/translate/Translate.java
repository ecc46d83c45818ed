/*
 * Stand-in, written for this project: replaces the Google translation client library, whose
 * served build has another API. It sends the text, the two language codes and the key to the
 * translation service over HTTP and reads "translatedText" from its JSON answer. The service's
 * address is the system property translate.service, by default a service on this machine
 * (TranslationService in this folder is a stand-in for it).
 */
package com.google.api.translate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Translate {
	public static final String SERVICE_PROPERTY = "translate.service";
	public static final String DEFAULT_SERVICE = "http://localhost:8081/translate";
	public static final Translate DEFAULT = new Translate();

	public String execute(String text, Language from, Language to) throws Exception {
		String query = "?q=" + URLEncoder.encode(text, "UTF-8") + "&source=" + from
				+ "&target=" + to + "&key=" + URLEncoder.encode(GoogleAPI.key, "UTF-8");
		URL url = new URL(System.getProperty(SERVICE_PROPERTY, DEFAULT_SERVICE) + query);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Referer", GoogleAPI.referrer);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("translation service answered " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			return new JSONObject(body.toString("UTF-8")).getString("translatedText");
		} finally {
			conn.disconnect();
		}
	}
}
