/*
 * Serves the glossary read-only to content resolvers: query matches the URI to a search or a
 * single-term lookup and hands it to DictionaryDatabase, while insert, delete and update always
 * throw. The database wrapper is made in onCreate, so queries rely on the provider having been
 * created first.
 */
package com.prirotro.dbhelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * CONTENT_URI with the search text as the only selection argument gives the matching terms;
 * CONTENT_URI/<_id> gives that term. Both give null when nothing matches.
 */
public class DictionaryProvider extends ContentProvider {

	public static final String AUTHORITY = "com.prirotro.dbhelper.DictionaryProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/dictionary");

	private static final int SEARCH_WORDS = 0;
	private static final int GET_WORD = 1;
	private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sURIMatcher.addURI(AUTHORITY, "dictionary", SEARCH_WORDS);
		// The # wildcard matches only a numeric segment, so dictionary/abc matches neither pattern
		// and query throws IllegalArgumentException.
		sURIMatcher.addURI(AUTHORITY, "dictionary/#", GET_WORD);
	}

	private DictionaryDatabase mDictionary;

	@Override
	public boolean onCreate() {
		mDictionary = new DictionaryDatabase(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		switch (sURIMatcher.match(uri)) {
			case SEARCH_WORDS:
				// Only selectionArgs[0] is used as the search text, so the caller must pass at
				// least one argument; selection and sortOrder are ignored because the database
				// fixes both.
				return mDictionary.getWordMatches(selectionArgs[0], projection);
			case GET_WORD:
				return mDictionary.getWord(uri.getLastPathSegment(), projection);
			default:
				throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
