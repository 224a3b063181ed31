package com.ralbeFen;

import android.util.Log;
import android.util.Xml;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {
	private static final String TAG = "Util";

	/** The body of a GET, or null when the request fails or the answer is not 200. */
	public static byte[] httpGet(String url) {
		return request(url, null);
	}

	/** POSTs the string as ISO-8859-1 bytes and returns the body, or null on failure. */
	public static byte[] httpPost(String url, String entity) {
		return request(url, entity);
	}

	private static byte[] request(String url, String entity) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (entity != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				OutputStream out = conn.getOutputStream();
				out.write(entity.getBytes("ISO-8859-1"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "http request failed: " + url, e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** The text of each child element of the root, by name; null when the XML can't be read. */
	public static Map<String, String> decodeXml(String content) {
		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					xml.put(parser.getName(), parser.nextText());
				}
			}
			return xml;
		} catch (Exception e) {
			Log.e(TAG, "decodeXml failed", e);
			return null;
		}
	}

	/** The pairs as the children of an xml root element, in their order. */
	public static StringBuilder toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (NameValuePair param : params) {
			sb.append('<').append(param.getName()).append('>').append(param.getValue())
					.append("</").append(param.getName()).append('>');
		}
		return sb.append("</xml>");
	}
}
