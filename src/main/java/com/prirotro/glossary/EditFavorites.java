/*
 * Lists the words marked as favorites and lets the user remove one by tapping it. loaddata queries
 * DictionaryDatabase for rows with the favorite flag "true" and binds their KEY_WORD column to the
 * list. A tap asks for confirmation, calls deleteFavorites with the row's id and "false", reloads
 * the list, then restarts the screen. The options menu moves to the glossary, the contact screen
 * or an external video page.
 */
package com.prirotro.glossary;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.prirotro.glossary.utils.Constants;
import com.prirotro.glossary.utils.FontStyle;
import com.prirotro.glossary.utils.Utils;

public class EditFavorites extends Activity{

	private DictionaryDatabase db = null;
	private ListView mListView;
	private View headerView;
	private TextView headerImage;
	private TextView emptyTextView;
	private Cursor constantsCursor = null;
	/**
	 * One builder is kept, and its title, message and buttons are set again on every tap, so each
	 * dialog acts on the row just tapped.
	 */
	private AlertDialog.Builder builder = null;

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
		// Utils.isActionBarRequired picks between two headers: a custom action-bar title with the
		// in-layout header hidden, or the in-layout header with its edit-labelled button shown.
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

		// Must follow the lookups of mListView and emptyTextView, which loaddata uses.
		loaddata();

		builder = new AlertDialog.Builder(EditFavorites.this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// removeID is the adapter's item id, which SimpleCursorAdapter takes from the cursor's
			// _id column, so it is the database row id of the tapped word.
			public void onItemClick(AdapterView<?> parent, View view, int position,final long removeID) {

				builder.setTitle("Alert!!");

				// set the dialog components - message and buttons
				builder.setMessage("Term will be deleted for Favorites?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, remove the term
						// from the favorites and reopen this screen

						int row=db.deleteFavorites(String.valueOf(removeID), "false");
						if(row>0) {

							loaddata();
							Toast.makeText(getApplicationContext(), "Term is removed from Favorites.", Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(getApplicationContext(), "Sorry not removed.", Toast.LENGTH_LONG).show();
						}	
						// Runs whether or not a row was removed. The new screen takes the place of
						// this one.
						Intent i = new Intent(getApplicationContext(), EditFavorites.class);
						startActivity(i);
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();		
			}
		});
	}
	/**
	 * Adds nothing to the base; the list is loaded in onCreate and again after a removal.
	 */
	@Override
	protected void onResume() {
		super.onResume();		
	}
	/**
	 * Opens the DictionaryDatabase on the first call and closes the cursor of the last one. The
	 * empty text shows only for a null cursor; a cursor with zero rows leaves it hidden.
	 */
	public void loaddata(){
		if(db == null) {
			db = new DictionaryDatabase(EditFavorites.this);
		}
		if(constantsCursor != null) {
			constantsCursor.close();
		}
		// Load the favorite words from the dictionary database		
		constantsCursor = db.getFavoriteWordMatches("true",new String[] {"_id", "KEY_WORD"});	
		if(constantsCursor==null) {
			emptyTextView.setVisibility(View.VISIBLE);
		}else {
			emptyTextView.setVisibility(View.GONE);
		}
		String[] from = new String[] {"KEY_WORD"};
		int[] to = new int[] { R.id.word};
		// Binds each row's KEY_WORD to the word view of the editlist layout; the adapter reads the
		// cursor, so it stays open until the next loaddata or onDestroy.
		SimpleCursorAdapter constants = 
				new SimpleCursorAdapter(this, R.layout.editlist, constantsCursor, from, to);
		mListView.setAdapter(constants);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the last cursor from loaddata, which stayed open while the list showed it.
		if(constantsCursor != null) {
			constantsCursor.close();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();

		// Greater than HONEYCOMB, so API 11 itself gets no placeholder. Item 6 is a disabled blank
		// spacer.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			MenuItem menuItem = menu.add(0, 6, 0, "    ");
			menuItem.setEnabled(false);
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// menu_glossary breaks out to the final return true; the favorites item is consumed
		// without action, since favorites are already shown; item 6 is consumed so the disabled
		// spacer does nothing.
		switch (item.getItemId()) {
		case R.id.menu_glossary:
			startActivity(new Intent(getApplicationContext(), SearchableDictionary.class));
			finish();
			break;
		
		case R.id.menu_videos:
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(getString(R.string.youtube_url)));
			startActivity(i);
			return true;
		case R.id.menu_favorites:
			return true;
		case R.id.menu_contact:
			// Launch
			startActivity(new Intent(getApplicationContext(), Contact.class));
			finish();
			return true;		
		case 6:
			return true;
		default: 
			// Unknown items go to the default handling, which reports them as not consumed.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
