/*
 * Sets up process-wide state when the app starts. It opens the private "MyPref" SharedPreferences
 * with an editor and passes the MONOSPACE name and a bundled font path to
 * FontsOverride.setDefaultFont. It also keeps one string that any caller can read and write
 * through the getter and setter.
 */
package com.prirotro.glossary;

import android.app.Application;
import android.content.SharedPreferences;

import com.prirotro.glossary.utils.FontsOverride;

public class MyApplication extends Application{

	SharedPreferences sp;
	SharedPreferences.Editor editor;
	private String mGlobalVarValue;

	@Override
	public void onCreate() {
		super.onCreate();
		sp = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = sp.edit();
		FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/LibreFranklin-Regular.ttf");
		}

	public String getGlobalVarValue() {

		return mGlobalVarValue;
	}

	public void setGlobalVarValue(String str) {

		mGlobalVarValue = str;
	}
}
