package com.prirotro.glossary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubs.MailServer;
import stubs.StaticServer;

/**
 * Starts the app as a user does, and follows the intents its screens start.
 */
final class Launcher {

	static StaticServer staticServer;
	static MailServer mailServer;

	static void startServers() throws Exception {
		staticServer = new StaticServer(new File("stubs/static"));
		mailServer = new MailServer(new File("stubs/mail.p12"), "changeit");
	}

	static void stopServers() {
		staticServer.stop();
		mailServer.stop();
	}

	/**
	 * The launcher activity, its splash ended by a touch (or waited out), then the glossary list.
	 */
	static SearchableDictionary glossary(boolean touch) throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		if (touch) {
			splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		}
		return open(splash, SearchableDictionary.class).setup().get();
	}

	/**
	 * The controller of the screen that from started last, which must be of the given class.
	 */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) throws Exception {
		Intent intent = started(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent);
	}

	/**
	 * The next intent the activity started, waited for up to 5 s; null when none.
	 */
	static Intent started(Activity from) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/**
	 * Runs the main looper until the condition holds, for up to 5 s.
	 */
	static void idleUntil(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static void offline() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
	}
}
