package com.prirotro.glossary.utils;

/**
 * Sizes worked out once from the screen metrics in Constants.dm, which the first screen fills
 * before any of these are read.
 */
public class FontStyle {

	public static int width = Constants.dm.widthPixels;
	public static int height = Constants.dm.heightPixels;

	/**
	 * Header text size in sp.
	 */
	public static float header = 20;

	/**
	 * Height in pixels of one SideBar letter band: the 26 letters share about two thirds of the
	 * screen height, the part below the header and the search field.
	 */
	public static int sideBarSpace = Math.max(1, height * 2 / 3 / 26);

	/**
	 * SideBar letter size in pixels, a little smaller than its band.
	 */
	public static float sideBarFont = sideBarSpace * 0.8f;
}
