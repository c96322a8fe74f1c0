package com.prirotro.glossary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.prirotro.dbhelper.DictionaryDatabase;
import com.prirotro.glossary.utils.Constants;

import java.io.IOException;

/**
 * Splashscreen activity class to display initial screen with logo image.
 */
public class SplashScreen extends Activity {

	/**
	 * Cleared by a touch on the screen, which ends the splash wait early.
	 */
	protected boolean _active = true;
	protected int _splashTime = 2000; // time to display the splash screen in ms
	private static ProgressDialog pd;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// get the screen size for use through out the whole application
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);

		DictionaryDatabase dbHelper = new DictionaryDatabase(this);
		// An IOException while creating the database becomes an Error, so startup stops rather
		// than continuing without a database.
		try {
			dbHelper.new DictionaryOpenHelper(getApplicationContext())
					.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			dbHelper.new DictionaryOpenHelper(getApplicationContext())
					.openDataBase();
		} catch (SQLException sqle) {
			Log.e("SplashScreen", sqle.toString());
			throw sqle;
		}

		dbHelper.new DictionaryOpenHelper(getApplicationContext()).close();

		setContentView(R.layout.splash);

		Thread splashTimer = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;

					// Polls every 50 ms; with _splashTime at 2000 that is at most 40 sleeps. The
					// count only advances while _active, and a touch ends the loop on the next
					// check.
					while (_active && (waited < _splashTime)) {
						sleep(50);
						if (_active) {
							waited += 50;
						}
					}
				} catch (InterruptedException e) {
					// an interrupted wait moves on to the main screen below
				} finally {
					// Runs after a full wait, a touch or an interrupt alike, so the main screen is
					// always started.
					finish();
					Intent mainscreenIntent = new Intent();
					mainscreenIntent.setClassName("com.prirotro.glossary",
							"com.prirotro.glossary.SearchableDictionary");
					startActivity(mainscreenIntent);
					finish();
				}
			}
		};
		splashTimer.start();
	}

	/* Using this loader before loading new screen in application */
	public void showLoader() {
		// pd is static, so one loader is shared by all instances. Calling this while a loader
		// exists dismisses it and shows a new one, indeterminate and cancelable, without the
		// listeners below.
		if (pd == null) {
			pd = ProgressDialog.show(this, "", "Loading ...", true, true);
			pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Returning false leaves key handling to the dialog, so Back still cancels it.
					return false;
				}
			});
			pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
				}
			});
		} else {
			pd.dismiss();
			pd = ProgressDialog.show(this, "", "Loading ...", true, true);
			return;
		}
	}
	
	/* After loading new screen loader should be dismissed using this method */
	public void dismissLoader() {
		// Resetting pd lets the next showLoader build a fresh dialog with listeners.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}
	
	public static ProgressDialog getPD() {
		return pd;
	}
	
	/**
	 * Called when the user touches the screen in touch mode
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;

		}
		// Consumes every touch event, not only ACTION_DOWN.
		return true;
	}

}
