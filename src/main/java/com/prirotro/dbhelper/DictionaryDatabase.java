package com.prirotro.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The glossary table: _id, KEY_WORD, KEY_DEFINITION and KEY_FAVORITES ("true" or "false").
 */
public class DictionaryDatabase {

	private static final String DATABASE_NAME = "glossary.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "glossary";
	// the data file in assets: one term a line, word and definition separated by a tab
	private static final String DATA_FILE = "glossary.txt";

	private final DictionaryOpenHelper mDatabaseOpenHelper;

	public DictionaryDatabase(Context context) {
		mDatabaseOpenHelper = new DictionaryOpenHelper(context);
	}

	/**
	 * Returns the rows that match the selection, in alphabetical order, or null when none does.
	 */
	public Cursor query(String selection, String[] selectionArgs, String[] columns) {
		Cursor cursor = mDatabaseOpenHelper.getReadableDatabase().query(TABLE, columns, selection,
				selectionArgs, null, null, "KEY_WORD COLLATE NOCASE");
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		return cursor;
	}

	public Cursor getWord(String rowId, String[] columns) {
		return query("_id = ?", new String[] {rowId}, columns);
	}

	/**
	 * The terms whose word holds the search text; blank text matches every term.
	 */
	public Cursor getWordMatches(String text, String[] columns) {
		return query("KEY_WORD LIKE ?", new String[] {"%" + text.trim() + "%"}, columns);
	}

	public Cursor getFavoriteWordMatches(String value, String[] columns) {
		return query("KEY_FAVORITES = ?", new String[] {value}, columns);
	}

	/**
	 * Sets the term's KEY_FAVORITES to value; returns the number of rows changed.
	 */
	public int deleteFavorites(String rowId, String value) {
		ContentValues values = new ContentValues();
		values.put("KEY_FAVORITES", value);
		return mDatabaseOpenHelper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[] {rowId});
	}

	public int addFavorites(String rowId) {
		return deleteFavorites(rowId, "true");
	}

	public class DictionaryOpenHelper extends SQLiteOpenHelper {

		private final Context mHelperContext;

		public DictionaryOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mHelperContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "KEY_WORD TEXT NOT NULL, KEY_DEFINITION TEXT, KEY_FAVORITES TEXT DEFAULT 'false')");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		/**
		 * Loads the glossary from the data file the first time, while the table is empty.
		 */
		public void createDataBase() throws IOException {
			SQLiteDatabase db = getWritableDatabase();
			if (DatabaseUtils.queryNumEntries(db, TABLE) > 0) {
				return;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					mHelperContext.getAssets().open(DATA_FILE), "UTF-8"));
			db.beginTransaction();
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split("\t", 2);
					if (parts.length == 2) {
						ContentValues values = new ContentValues();
						values.put("KEY_WORD", parts[0].trim());
						values.put("KEY_DEFINITION", parts[1].trim());
						db.insert(TABLE, null, values);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				reader.close();
			}
		}

		/**
		 * Opens the database; the inherited close() closes it again.
		 */
		public void openDataBase() throws SQLException {
			getReadableDatabase();
		}
	}
}
