/*
 * Shows the favorite words and opens either a word's detail screen or the edit screen. onCreate
 * sets up the header, the database and the click handlers. onResume queries favorites with the
 * "true" flag each time the screen becomes visible and binds KEY_WORD to the list. A tapped row's
 * id is appended to DictionaryProvider.CONTENT_URI and handed to FavoritesList; the header button
 * and menu item 6 both open EditFavorites, the latter only while the empty text is hidden.
 */
package com.prirotro.glossary;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.prirotro.dbhelper.DictionaryDatabase;
import com.prirotro.dbhelper.DictionaryProvider;
import com.prirotro.glossary.utils.Constants;
import com.prirotro.glossary.utils.FontStyle;
import com.prirotro.glossary.utils.Utils;

public class Favorites extends Activity{

	private DictionaryDatabase db = null;
	private ListView mListView;
	private View headerView;
	private Cursor constantsCursor = null;
	private TextView headerImage;
	private TextView emptyTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = null; 

		//Remove title bar  
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
		}else {
			actionBar = getActionBar();
		}

		//Fetching Display height and width
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);

		setContentView(R.layout.favorites);
		headerImage = (TextView) findViewById(R.id.headerbutton_text);
		TextView header = (TextView) findViewById(R.id.headerText); 
		// As in EditFavorites, Utils.isActionBarRequired chooses between the custom action-bar
		// title and the in-layout header; only the in-layout header's button gets the click
		// handler below.
		if(Utils.isActionBarRequired(getApplicationContext(), actionBar)) {
			headerView = findViewById(R.id.cell1);
			headerView.setVisibility(View.GONE);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(R.layout.actionbar_layout);
			TextView actionBarTitle = (TextView)actionBar.getCustomView().findViewById(R.id.actionbar_text); 
			actionBarTitle.setText(getResources().getString(R.string.header_fav));
			actionBar.setIcon(getResources().getDrawable(R.drawable._ic_tsslogo));
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_repeat));
		}else {
			//Get the container layout
			headerView = findViewById(R.id.cell1);
			headerView.setVisibility(View.VISIBLE);
			headerImage.setVisibility(View.VISIBLE);

			header.setTextSize(FontStyle.header);
			header.setText(getResources().getString(R.string.header_fav));
			headerImage.setText(R.string.edit);
			headerImage.setBackgroundResource(R.drawable.ic_action_done_button);
		}		

		mListView = (ListView) findViewById(R.id.list);	
		emptyTextView = (TextView) findViewById(R.id.empty_text);
		// Opened here because onResume needs it, and onResume always runs after onCreate.
		db = new DictionaryDatabase(Favorites.this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Launch
				Intent i = new Intent(getApplicationContext(), FavoritesList.class);
				// Row id 42 gives CONTENT_URI plus "/42", which FavoritesList passes to
				// managedQuery to fetch that one word.
				i.setData(Uri.withAppendedPath(DictionaryProvider.CONTENT_URI,String.valueOf(id)));
				startActivity(i);	
			}
		});
		headerImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), EditFavorites.class);
				startActivity(i);	
			}
		});
	}

	/**
	 * The query runs here, not in onCreate, so removals made in EditFavorites show up on return.
	 * The cursor of the last visit is closed first.
	 */
	@Override
	protected void onResume() {
		super.onResume();	
		if(constantsCursor != null) {
			constantsCursor.close();
		}
		String[] columns = new String[] {"_id","KEY_WORD"};
		// Columns are _id, which SimpleCursorAdapter requires, and KEY_WORD, the text shown.
		constantsCursor = db.getFavoriteWordMatches("true",columns);	

		String[] from = new String[] {"KEY_WORD"};
		int[] to = new int[] { R.id.word};

		// Show the empty text in case there are no favorites
		if(constantsCursor==null) {
			emptyTextView.setVisibility(View.VISIBLE);
		}else {
			emptyTextView.setVisibility(View.GONE);
		}
		// Uses the keywordlist row layout, while EditFavorites shows the same data with editlist.
		SimpleCursorAdapter constants = new SimpleCursorAdapter(this, R.layout.keywordlist, constantsCursor, from, to);
		mListView.setAdapter(constants);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(constantsCursor != null) {
			constantsCursor.close();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		// Above API 11, an Edit item with id 6 is added as an always-shown action; case 6 below
		// handles it.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			MenuItem menuItem = menu.add(Menu.NONE, 6, Menu.NONE, getResources().getString(R.string.edit));
			menuItem.setIcon(R.drawable.ico_edit);
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_glossary:
			startActivity(new Intent(getApplicationContext(), SearchableDictionary.class));
			finish();
			// Breaks to the return true after the switch.
			break;
		
		case R.id.menu_videos:
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(getString(R.string.youtube_url)));
			startActivity(i);
			return true;
		case R.id.menu_favorites:
			// Favorites are already shown, so the item is consumed without action.
			return true;
		case R.id.menu_contact:
			// Launch
			startActivity(new Intent(getApplicationContext(), Contact.class));
			finish();
			return true;		
		case 6:
			// Decides by the empty text's visibility, which is visible only when onResume got a
			// null cursor; a cursor with zero rows therefore still opens EditFavorites.
			if(emptyTextView.getVisibility()==View.VISIBLE) {
				Toast.makeText(getApplicationContext(), "No Favorites to Edit.", Toast.LENGTH_LONG).show();
			}else {
				startActivity(new Intent(getApplication(), EditFavorites.class));
			}
			return true;
		default: 
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
