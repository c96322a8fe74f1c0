/*
 * Shows one glossary term read through the content URI it is given, then lets the header button
 * mark that term as a favourite in the database by its id. The term's cursor comes back already on
 * its first row, so the fields are read without moving it.
 */
package com.prirotro.glossary;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.prirotro.dbhelper.DictionaryDatabase;
import com.prirotro.glossary.utils.Constants;

/**
 * Shows one term, opened from the glossary list with the extras "id" and "uri". The header button
 * adds the term to the favourites.
 */
public class WordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Fetching Display height and width
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);

		// This runs after requestWindowFeature, which must come before any content is set; the
		// favourites layout is reused with its picture hidden.
		setContentView(R.layout.favlist);
		findViewById(R.id.imageView1).setVisibility(View.GONE);
		TextView header = (TextView) findViewById(R.id.headerText);
		header.setText(R.string.header_glossary);

		final String id = getIntent().getStringExtra("id");
		Uri uri = getIntent().getParcelableExtra("uri");
		Cursor cursor = managedQuery(uri, null, null, null, null);
		// The dictionary query returns null when no row matches, so an unknown id closes the
		// screen instead of reading an empty cursor.
		if (cursor == null) {
			finish();
			return;
		}
		TextView word = (TextView) findViewById(R.id.word);
		TextView definition = (TextView) findViewById(R.id.definition);
		word.setText(cursor.getString(cursor.getColumnIndexOrThrow("KEY_WORD")));
		definition.setText(cursor.getString(cursor.getColumnIndexOrThrow("KEY_DEFINITION")));

		TextView addFavorite = (TextView) findViewById(R.id.headerbutton_text);
		addFavorite.setText(R.string.add_fav);
		addFavorite.setBackgroundResource(R.drawable.ic_action_done_button);
		addFavorite.setVisibility(View.VISIBLE);
		addFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets KEY_FAVORITES to "true" on the row with this id; a second tap writes the
				// same value again.
				new DictionaryDatabase(WordActivity.this).addFavorites(id);
				Toast.makeText(getApplicationContext(), "Term is added to Favorites.", Toast.LENGTH_LONG).show();
			}
		});
	}
}
