/*
 * Shows a list of videos. On creation it sets up a header and starts a background task that checks
 * for a network; if one is found, the task downloads the play list XML and parses it into a DOM
 * document. Back on the UI thread, the XML and document go to a VideosAdapter, or a no-network
 * dialog and the empty text are shown. Tapping a row opens YoutubeVideoDitails with values read
 * from VideosAdapter.mylist at that position. The adapter is detached in onStop and rebuilt from
 * the kept xml and doc in onResume.
 */
package com.prirotro.glossary;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirotro.glossary.adapter.VideosAdapter;
import com.prirotro.glossary.utils.Constants;
import com.prirotro.glossary.utils.FontStyle;
import com.prirotro.glossary.utils.Utils;
import com.prirotro.glossary.utils.XMLUtils;

import org.w3c.dom.Document;

/**
 * Class that represents the Videos screen
 */
public class Videos extends ListActivity {
	private ListView lv;
	/**
	 * Raw play list text and its parsed form, written by the background task and read again by
	 * onResume to rebuild the adapter.
	 */
	private String xml;
	private Document doc;
	private TextView emptyText;
	private TextView headerText, doneText;
	private View headerView;
	public ProgressDialog myProgressDialog;
	/**
	 * Set only after a successful load; onResume tests it to know whether xml and doc hold data
	 * worth showing again.
	 */
	VideosAdapter videoAdapter;
	/**
	 * Kept as a field so the cancel listener and onDestroy can reach the running task.
	 */
	private LoadYoutubeVideoData async;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar action = null;
		// Before Honeycomb there is no action bar, so the title is hidden and action stays null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			action = getActionBar();
		}
		// Fills the shared Constants.dm with this display's metrics.
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);
		
		setContentView(R.layout.video);

		headerView = findViewById(R.id.cell1);
		doneText = (TextView) findViewById(R.id.headerbutton_text);
		headerText = (TextView) findViewById(R.id.headerText);

		// When this returns true, the layout's own header at cell1 is hidden and the action bar
		// carries the title and logo; otherwise the in-layout header and its done button are shown
		// instead.
		if (Utils.isActionBarRequired(getApplicationContext(), action)) {
			headerView.setVisibility(View.GONE);
			action.setDisplayShowHomeEnabled(true);
			action.setDisplayShowTitleEnabled(true);
			action.setDisplayShowCustomEnabled(true);
			action.setCustomView(R.layout.actionbar_layout);
			TextView actionbar_text = (TextView)action.getCustomView().findViewById(R.id.actionbar_text);
			actionbar_text.setText(getResources().getString(R.string.header_video));
			action.setIcon(getResources().getDrawable(R.drawable._ic_tsslogo));
			action.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_repeat));
		} else {
			headerView.setVisibility(View.VISIBLE);
			headerText.setText(R.string.header_video);
			headerText.setTextSize(FontStyle.header);
			doneText.setBackgroundResource(R.drawable.ic_action_done_button);
			doneText.setText(R.string.ok);
			doneText.setVisibility(View.VISIBLE);
		}

		myProgressDialog = new ProgressDialog(Videos.this);
		myProgressDialog.setMessage(getResources().getString(R.string.Loading));
		myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// Hidden at first so it does not flash during loading; onPostExecute shows it only when no
		// network was found.
		emptyText = (TextView) findViewById(android.R.id.empty);
		emptyText.setVisibility(View.GONE);

		lv = getListView();
		
		doneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// ListView Item Click Listener
		
		lv.setTextFilterEnabled(true);
		// Calling execute runs onPreExecute at once on this thread, so the loading dialog is
		// already showing when the listeners below are attached.
		async = new LoadYoutubeVideoData();
		async.execute();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes VideosAdapter.mylist directly, so the order of that
				// list must match the rows; the media URL travels under the VIDEO_ID key.
				Intent intent = new Intent(getApplication(),
						YoutubeVideoDitails.class);
				intent.putExtra("VIDEO_ID",
						VideosAdapter.mylist.get(position).get("MEDIAURL"));
				intent.putExtra("VIDEO_DESC", VideosAdapter.mylist.get(position)
						.get("VIDEO_DESC"));
				intent.putExtra("VIDEO_DETAILS_IMGURL",
						VideosAdapter.mylist.get(position).get(
								"VIDEO_DETAILS_IMGURL"));
				startActivity(intent);
			}
		});
		lv.setSmoothScrollbarEnabled(true);
		
		myProgressDialog.setCancelable(true);
		// Backing out of the loading dialog stops the download and closes the whole screen rather
		// than leaving an empty list.
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					async.cancel(true);
					finish();
				}
			}
		});
	}
	
	/**
	 * Not cancelable, so only the OK button closes it; its listener is empty, so pressing it does
	 * nothing but close the dialog.
	 */
	public void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.no_network_available));
		builder.setMessage(getResources().getString(R.string.no_connection_available_at_this_moment_Please_try_again_later)).setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int id) {}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Detaches the adapter while the screen is hidden; onResume attaches a new one.
		setListAdapter(null);
	}

	/**
	 * A load still running is cancelled, so it never touches this destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		async.cancel(true);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoAdapter != null) {
			// Builds a fresh adapter from the stored xml and doc rather than reattaching
			// videoAdapter, and only after a load has succeeded; before that, onPostExecute sets
			// the first one.
			VideosAdapter ad = new VideosAdapter(Videos.this, xml, doc);
			setListAdapter(ad);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_glossary:
			startActivity(new Intent(getApplicationContext(),
					SearchableDictionary.class));
			
			return true;
		// This item opens the youtube_url string with ACTION_VIEW, so whatever app handles that
		// URI shows the videos.
		case R.id.menu_videos:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getString(R.string.youtube_url)));
			startActivity(intent);
			return true;
		case R.id.menu_contact:
			startActivity(new Intent(getApplicationContext(), Contact.class));
			return true;
		case R.id.menu_favorites:
			startActivity(new Intent(getApplicationContext(), Favorites.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Does the network check and download off the UI thread; the data comes back through the outer
	 * xml and doc fields, and the Boolean only says whether a network was found.
	 */
	private class LoadYoutubeVideoData extends AsyncTask<Void, Void, Boolean> {		
		@Override
		protected Boolean doInBackground(Void... params) {
			WifiManager myWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

			// Connected means Wi-Fi is on with a non-zero IP address, or the active network is
			// connected or connecting; for example Wi-Fi on with IP 0 and no active network gives
			// false, and no download is tried.
			if ((myWifiManager.isWifiEnabled() && myWifiManager
					.getConnectionInfo() != null && myWifiManager
					.getConnectionInfo().getIpAddress() != 0) || (networkInfo != null && networkInfo
					.isConnectedOrConnecting())) {
				xml = XMLUtils.getTSSVideoPlayList();
				doc = XMLUtils.XMLfromString(xml);
				return true;
			} else
				return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed before either branch, so the spinner never stays over the list or the
			// no-network dialog.
			myProgressDialog.dismiss();
			if (result) {
				videoAdapter = new VideosAdapter(getApplicationContext(), xml, doc);
				setListAdapter(videoAdapter);
			} else {
				createDialog();
				emptyText.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			myProgressDialog.show();
		}
	}
}
