package com.prirotro.glossary.utils;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLUtils {

	private static final String PLAYLIST_URL = "http://static.vendor.example/mobile/glossary/videos/playlist.xml";

	/**
	 * Returns the playlist text, or a text holding "Can't connect to server" when the server
	 * can't be reached or doesn't answer 200.
	 */
	public static String getTSSVideoPlayList() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(PLAYLIST_URL));
			String text = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return text;
			}
			Log.w("XMLUtils", "Error " + response.getStatusLine().getStatusCode() + " from " + PLAYLIST_URL);
		} catch (Exception e) {
			Log.w("XMLUtils", "Error while retrieving " + PLAYLIST_URL, e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return "Can't connect to server";
	}

	/**
	 * Parses the text to a DOM Document; null when it isn't XML.
	 */
	public static Document XMLfromString(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.w("XMLUtils", "Not a playlist: " + e);
			return null;
		}
	}
}
