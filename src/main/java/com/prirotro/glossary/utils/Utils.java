package com.prirotro.glossary.utils;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirotro.glossary.R;

public class Utils {

	/**
	 * True when the screen has an action bar to put its header in; the callers then use the bar.
	 */
	public static boolean isActionBarRequired(Context context, ActionBar actionBar) {
		return actionBar != null;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * The no-network alert; only its OK button closes it.
	 */
	public static void createDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.no_network_available));
		builder.setMessage(context.getResources().getString(R.string.no_connection_available_at_this_moment_Please_try_again_later))
				.setCancelable(false)
				.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
