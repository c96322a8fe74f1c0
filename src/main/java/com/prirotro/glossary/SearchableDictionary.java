/*
 * Shows the dictionary's word list with an A–Z side index and a search box. onCreate reads _id,
 * KEY_WORD and KEY_FAVORITES from DictionaryDatabase and builds a word list for MyAdapter, so
 * SideBar can use it as its index, then shows the same cursor through a SimpleCursorAdapter. The
 * search button calls showResults, which queries DictionaryProvider with the typed text and
 * rebuilds the adapters the same way, or restores the full list for a blank search. Tapping a word
 * opens WordActivity with the row id and its content URI; the options menu opens the favorites,
 * videos, contact and info screens.
 */
package com.prirotro.glossary;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.prirotro.dbhelper.DictionaryDatabase;
import com.prirotro.dbhelper.DictionaryProvider;
import com.prirotro.dbhelper.MyAdapter;
import com.prirotro.glossary.utils.Constants;
import com.prirotro.glossary.utils.FontStyle;
import com.prirotro.glossary.utils.Utils;

import java.util.ArrayList;

public class SearchableDictionary extends Activity {

	private DictionaryDatabase db = null;
	/**
	 * Cursor over the full word list, opened in onCreate and closed in onDestroy; showResults
	 * never replaces it, so the full list can be shown again.
	 */
	private Cursor constantsCursor = null;
	private EditText mEditText;
	private ListView mListView;
	SimpleCursorAdapter words;
	private ImageButton mbutton;
	private TextView headerImage;
	private View headerView;
	/**
	 * Adapter and indexBar hold the full-list MyAdapter and SideBar; showResults declares locals
	 * with the same names, so these fields keep the full-list objects.
	 */
	MyAdapter Adapter;
	SideBar indexBar;
	private int layoutID = R.layout.keywordlist;
	String[] from;
	int[] to;
	ArrayList<String> strings;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ActionBar actionBar = null;
		// Below Honeycomb the title bar is removed and actionBar stays null, and that null is what
		// Utils.isActionBarRequired then receives.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			actionBar = getActionBar();
		}
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Fills the shared Constants.dm with this display's metrics before the layout is inflated.
		display.getMetrics(Constants.dm);
		setContentView(R.layout.main);

		TextView header = (TextView) findViewById(R.id.headerText);
		headerImage = (TextView) findViewById(R.id.headerbutton_text);
		headerView = findViewById(R.id.cell1);

		// With an action bar, the in-layout header row is hidden and the title, icon and
		// background go to the bar; otherwise the header row shows the title and an info button.
		if (Utils.isActionBarRequired(getApplicationContext(), actionBar)) {
			headerView.setVisibility(View.GONE);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(
					R.layout.actionbar_layout);
			TextView titleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_text);
			titleView.setText(getResources().getString(R.string.header_glossary));
			actionBar.setIcon(getResources().getDrawable(
					R.drawable._ic_tsslogo));
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.header_repeat));
		}
		else {
			headerView.setVisibility(View.VISIBLE);
			headerImage.setVisibility(View.VISIBLE);
			header.setTextSize(FontStyle.header);
			header.setText(getResources().getString(R.string.header_glossary));
			headerImage.setBackgroundResource(R.drawable.info);
		}
		mListView = (ListView) findViewById(R.id.lists);
		mEditText = (EditText)findViewById(R.id.searchText);

		mbutton = (ImageButton) findViewById(R.id.searchButton);
		db = new DictionaryDatabase(SearchableDictionary.this);
		// _id is included because SimpleCursorAdapter requires an _id column, and its value
		// becomes the id passed to the item click listener.
		String[] columns = new String[] {
				"_id",
				"KEY_WORD",
				"KEY_FAVORITES"
		};
		constantsCursor = db.query(null, null, columns);
		from = new String[] { "KEY_WORD" };
		to = new int[] { R.id.word };
		strings  = new ArrayList<String>();
		if(constantsCursor!= null)
		{
			// Rewinds before the loop so that moveToNext starts at the first row even if the
			// cursor had already been moved.
			constantsCursor.moveToPosition(-1);
			while(constantsCursor.moveToNext())
			{
				String columnValue = constantsCursor.getString( constantsCursor.getColumnIndex( "KEY_WORD" ) );
				strings.add(columnValue);
			}
		}
		// MyAdapter is attached first because SideBar.setListView casts whatever adapter the list
		// has at that moment to SectionIndexer; the list then gets the SimpleCursorAdapter for
		// display, while the side bar keeps MyAdapter for letter lookups.
		Adapter = new MyAdapter(SearchableDictionary.this, strings);
		mListView.setAdapter(Adapter);
		indexBar = (SideBar) findViewById(R.id.SideBar);
		indexBar.setListView(mListView);
		words = new SimpleCursorAdapter(this, layoutID,
				constantsCursor, from, to);
		mListView.setAdapter(words);
		headerImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Info.class);
				startActivity(intent);

			}


		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id)
			{
				Intent intent = new Intent(getApplicationContext(), WordActivity.class);
				// id is the _id of the tapped row, so for id 42 WordActivity receives "42" and
				// CONTENT_URI with "/42" appended.
				Uri uri = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, String.valueOf(id));
				intent.putExtra("id", String.valueOf(id));
				intent.putExtra("uri", uri);
				startActivity(intent);
			}
		});

		mbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showResults();
				// Hides the keyboard after a search so it does not cover the results.
				InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			}
		});
		// Keeps the keyboard closed when the screen opens, even though a search field is present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the database returned no cursor; the activity owns this cursor, unlike the one
		// from managedQuery in showResults.
		if(constantsCursor != null) {
			constantsCursor.close();
		}
	}
	/**
	 * Runs a provider query with the typed text as the only selection argument and shows the rows
	 * it returns; selection is null, so DictionaryProvider decides how the text is used.
	 * managedQuery ties the cursor to the activity lifecycle, and a null cursor is treated as no
	 * result.
	 */
	private void showResults() {

		Cursor cursor = managedQuery(DictionaryProvider.CONTENT_URI, new String[] {
				"_id",
				"KEY_WORD",
				"KEY_FAVORITES"
				},null, new String[] {mEditText.getText().toString()}, null);

		if (cursor == null) {
			// Reached for a non-blank search with no result; only a toast is shown and the list
			// keeps what it showed before.
			if((mEditText.getText().toString().trim()!= "") && (!TextUtils.isEmpty(mEditText.getText().toString().trim())) && mEditText != null) {
				Toast.makeText(SearchableDictionary.this, R.string.no_res_msg, Toast.LENGTH_LONG).show();
			} else{
				// A blank search restores the full list in the same order onCreate uses, so the
				// side bar again indexes the full-list MyAdapter.
				mListView.setAdapter(Adapter);
				indexBar.setListView(mListView);
				mListView.setAdapter(words);
			}
		} else {
			// These locals shadow the fields, so the full-list adapters stay available for a later
			// blank search.
			String[] from = new String[] { "KEY_WORD" };
			int[] to = new int[] { R.id.word };
			MyAdapter Adapter;
			ArrayList<String> strings = new ArrayList<String>();
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				String columnValue = cursor.getString(cursor
						.getColumnIndex("KEY_WORD"));
				strings.add(columnValue);
			}
			Adapter = new MyAdapter(SearchableDictionary.this, strings);
			mListView.setAdapter(Adapter);
			SideBar indexBar;
			indexBar = (SideBar) findViewById(R.id.SideBar);
			indexBar.setListView(mListView);
			SimpleCursorAdapter words = new SimpleCursorAdapter(this, layoutID,
					cursor, from, to);

			mListView.setAdapter(words);
			// Sets the same click behaviour as onCreate for the result rows.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> a, View v, int position, long id)
				{
					Intent intent = new Intent(getApplicationContext(), WordActivity.class);
					Uri uri = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, String.valueOf(id));
					intent.putExtra("id", String.valueOf(id));
					intent.putExtra("uri", uri);
					startActivity(intent);
				}
			});
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		// Only above Honeycomb (API 12 and later), an info item with id 6 is added before the XML
		// menu and always shown in the action bar; onOptionsItemSelected maps id 6 to Info.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
			MenuItem menuItem = menu.add(0, 6, 0, R.string.edit);
			menuItem.setIcon(R.drawable.info);
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		menuInflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			// This screen is already the glossary, so the event is consumed without navigating.
			case R.id.menu_glossary:
				return true;
			case R.id.menu_favorites:
				intent = new Intent(getApplicationContext(), Favorites.class);
				startActivity(intent);
				return true;
			case R.id.menu_videos:
				// Opens the video link from the string resources in whatever app handles
				// ACTION_VIEW.
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getString(R.string.youtube_url)));
				startActivity(intent);
				return true;
			case R.id.menu_contact:
				intent = new Intent(getApplicationContext(), Contact.class);
				startActivity(intent);
				return true;
			case 6:
				intent = new Intent(getApplicationContext(), Info.class);
				startActivity(intent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
