/*
 * Turns the playlist XML into one map per video element, keyed by the three tag names, and shows
 * each map's VIDEO_DESC as a list row. The rows live in the static mylist, which each new adapter
 * replaces, so code reading VideosAdapter.mylist sees the latest playlist.
 */
package com.prirotro.glossary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirotro.glossary.R;
import com.prirotro.glossary.utils.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The playlist's videos, one row each showing VIDEO_DESC. mylist holds the rows in list order.
 */
public class VideosAdapter extends BaseAdapter {

	private static final String[] KEYS = {"MEDIAURL", "VIDEO_DESC", "VIDEO_DETAILS_IMGURL"};
	public static ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private final LayoutInflater mInflater;

	/**
	 * doc may be null; the adapter then parses xml itself.
	 */
	public VideosAdapter(Context context, String xml, Document doc) {
		mInflater = LayoutInflater.from(context);
		// When no parsed document is passed, the text is parsed here; text that is not XML leaves
		// doc null and the adapter empty.
		if (doc == null) {
			doc = XMLUtils.XMLfromString(xml);
		}
		mylist = new ArrayList<HashMap<String, String>>();
		if (doc == null) {
			return;
		}
		// Matches video elements at any depth in document order, and each row's position follows
		// that order.
		NodeList videos = doc.getElementsByTagName("video");
		for (int i = 0; i < videos.getLength(); i++) {
			Element video = (Element) videos.item(i);
			HashMap<String, String> map = new HashMap<String, String>();
			for (String key : KEYS) {
				NodeList values = video.getElementsByTagName(key);
				// A missing tag is stored as an empty string, so a video without
				// VIDEO_DETAILS_IMGURL still gets a row and later lookups of any of the three keys
				// never give null.
				map.put(key, values.getLength() > 0 ? values.item(0).getTextContent() : "");
			}
			mylist.add(map);
		}
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.video_row, parent, false);
		}
		((TextView) convertView).setText(mylist.get(position).get("VIDEO_DESC"));
		return convertView;
	}
}
