package com.prirotro.glossary.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class FontsOverride {

	/**
	 * Replaces the static Typeface field with the given name (for example "MONOSPACE") by the
	 * font in the given assets path, so every view that uses that typeface shows the app's font.
	 */
	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
		final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		try {
			final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			staticField.setAccessible(true);
			staticField.set(null, regular);
		} catch (NoSuchFieldException e) {
			Log.e("FontsOverride", e.toString());
		} catch (IllegalAccessException e) {
			Log.e("FontsOverride", e.toString());
		}
	}
}
