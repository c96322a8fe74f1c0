package com.prirotro.glossary.utils;

import android.util.DisplayMetrics;

/**
 * Values shared by all screens.
 */
public class Constants {

	/**
	 * Filled by every screen's onCreate with getMetrics(Constants.dm).
	 */
	public static DisplayMetrics dm = new DisplayMetrics();

	/**
	 * Set by Contact once it has shown its action bar; SendEmail then keeps its header text size.
	 */
	public static boolean actionBarState = false;
}
