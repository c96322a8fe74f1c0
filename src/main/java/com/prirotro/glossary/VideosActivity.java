/*
 * Shows the video play list in a ListView inside a plain Activity. onCreate sets up the header and
 * starts a background task that checks for a network and downloads the play list text; the task's
 * onPostExecute then fills the list through a VideosAdapter or shows a no-network dialog and the
 * empty view. Tapping a row hands that row's media URL from VideosAdapter.mylist to a YouTube app
 * through YouTubeIntents, when one can take it. Cancelling the loading dialog or destroying the
 * screen cancels the task.
 */
package com.prirotro.glossary;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import androidx.appcompat.app.AlertDialog;

import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.prirotro.glossary.adapter.VideosAdapter;
import com.prirotro.glossary.utils.Constants;
import com.prirotro.glossary.utils.FontStyle;
import com.prirotro.glossary.utils.Utils;
import com.prirotro.glossary.utils.XMLUtils;

import org.w3c.dom.Document;

public class VideosActivity extends Activity implements YouTubePlayer.OnFullscreenListener {
	private ListView lv;
	/**
	 * Written by the background task and read by onPostExecute on the UI thread after
	 * doInBackground returns.
	 */
	private String xmlPlayList;
	private Document doc;
	/**
	 * The layout's android.R.id.empty view; as the list's empty view it shows whenever the list
	 * has no adapter or no rows.
	 */
	View videoView;
	private TextView headerText, doneText;
	private View headerView;
	public ProgressDialog myProgressDialog;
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
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);

		setContentView(R.layout.videos_layout);

		headerView = findViewById(R.id.cell1);
		doneText = (TextView) findViewById(R.id.headerbutton_text);
		headerText = (TextView) findViewById(R.id.headerText);

		// When this returns true, the in-layout header at cell1 is hidden and the action bar
		// carries the title and logo; otherwise the layout's header and done button are shown.
		if (Utils.isActionBarRequired(getApplicationContext(), action)) {
			headerView.setVisibility(View.GONE);
			action.setDisplayShowHomeEnabled(true);
			action.setDisplayShowTitleEnabled(true);
			action.setDisplayShowCustomEnabled(true);
			action.setCustomView(R.layout.actionbar_layout);
			TextView actionbar_text = (TextView) action.getCustomView()
					.findViewById(R.id.actionbar_text);
			actionbar_text.setText(getResources().getString(
					R.string.header_video));
			action.setIcon(getResources().getDrawable(
					R.drawable._ic_tsslogo));
			action.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.header_repeat));
		} else {
			headerView.setVisibility(View.VISIBLE);
			headerText.setText(R.string.header_video);
			headerText.setTextSize(FontStyle.header);
			doneText.setBackgroundResource(R.drawable.ic_action_done_button);
			doneText.setText(R.string.ok);
			doneText.setVisibility(View.VISIBLE);
		}

		myProgressDialog = new ProgressDialog(VideosActivity.this);
		myProgressDialog.setMessage(getResources()
				.getString(R.string.Loading));
		myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		lv = (ListView) findViewById(R.id.list);

		videoView = findViewById(android.R.id.empty);
		lv.setEmptyView(videoView);

		// ListView Item Click Listener
		lv.setTextFilterEnabled(true);
		// Calling execute runs onPreExecute at once on this thread, so the spinner is up before
		// the listeners below are set.
		async = new LoadYoutubeVideoData();
		async.execute();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Plays only when a YouTube app can resolve the play intent, otherwise the tap
				// does nothing; the two true flags ask for fullscreen and for the player to finish
				// when the video ends.
				if (YouTubeIntents.canResolvePlayVideoIntent(VideosActivity.this)) {
					startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(VideosActivity.this, VideosAdapter.mylist.get(position).get("MEDIAURL"),true,true));
	            }
			}
		});
		lv.setSmoothScrollbarEnabled(true);

		myProgressDialog.setCancelable(true);
		// Cancelling stops only the task; the screen stays open, showing the empty view because no
		// adapter was set.
		myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					async.cancel(true);
				}
			}
		});
	}

	/**
	 * A load still running is cancelled, so it never touches this destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		async.cancel(true);
		super.onDestroy();
	}

	public void createDialog() {
		// Uses the AppCompat dialog with this app's AlertDialogTheme; not cancelable, so only the
		// OK button, whose listener is empty, closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
		builder.setTitle(getResources().getString(R.string.no_network_available));
		builder.setMessage(
				getResources().getString(R.string.no_connection_try_later))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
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
		case R.id.menu_videos:
			// Opens a new instance of this same screen, which downloads the play list again.
			startActivity(new Intent(getApplicationContext(),
					VideosActivity.class));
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
	 * Only the play list text is fetched here; the Boolean tells onPostExecute whether a network
	 * was found.
	 */
	private class LoadYoutubeVideoData extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isConnected = false;
			WifiManager myWifiManager = (WifiManager) getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			ConnectivityManager connManager = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

			// Wi-Fi counts only when it is enabled and holds a non-zero IP address; for example
			// Wi-Fi on with IP 0 and no active network leaves isConnected false, and nothing is
			// downloaded.
			if ((myWifiManager.isWifiEnabled()
					&& myWifiManager.getConnectionInfo() != null && myWifiManager
					.getConnectionInfo().getIpAddress() != 0)
					|| (networkInfo != null && networkInfo
							.isConnectedOrConnecting()))
				isConnected = true;

			if (isConnected) {
				xmlPlayList = XMLUtils.getTSSVideoPlayList();
				return true;
			} else
				return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A task already cancelled leaves the list and dialogs alone.
			if (isCancelled()) {
			    return;
			}
			// The && means contains runs only after a true result, the case in which
			// doInBackground assigned xmlPlayList; play list text containing Can't connect to
			// server is handled like no network.
			if (result && !xmlPlayList.contains("Can't connect to server")) {
				videoAdapter = new VideosAdapter(VideosActivity.this,
						xmlPlayList, doc);
				lv.setAdapter(videoAdapter);
			} else {
				createDialog();
				 videoView.setVisibility(View.VISIBLE);
			}
			// Dismissed after either branch, so the no-network dialog opens while the spinner is
			// still showing.
			myProgressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			myProgressDialog.show();
		}

		/**
		 * Left empty, so a cancelled load changes no views.
		 */
		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * Required by YouTubePlayer.OnFullscreenListener; fullscreen changes are ignored on this
	 * screen.
	 */
	@Override
	public void onFullscreen(boolean isFullscreen) {
	}
}
