package com.prirotro.dbhelper;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import com.prirotro.glossary.R;

import java.util.ArrayList;

/**
 * The glossary words in list order, indexed by their initial for the SideBar.
 */
public class MyAdapter extends ArrayAdapter<String> implements SectionIndexer {

	private final ArrayList<String> mWords;

	public MyAdapter(Context context, ArrayList<String> words) {
		super(context, R.layout.keywordlist, R.id.word, words);
		mWords = words;
	}

	/**
	 * section is a letter's character code ('A' is 65); returns the position of the first word
	 * with that initial, or -1 when none has it.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < mWords.size(); i++) {
			if (Character.toUpperCase(mWords.get(i).charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return Character.toUpperCase(mWords.get(position).charAt(0));
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
