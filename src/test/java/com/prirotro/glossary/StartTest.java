/*
 * Starts the app through its launcher and checks the splash delay, the font mapped to monospace,
 * the database file and the 24 rows of the glossary list. It also checks that a touch cuts the
 * splash short. Finally, it checks that the splash's shared progress dialog is replaced on a
 * second show and cleared on dismiss.
 */
package com.prirotro.glossary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The README's start command: the launcher, with the stand-in servers running, waits out its
	 * splash and opens the glossary list.
	 */
	@Test
	public void launcherOpensGlossaryList() throws Exception {
		Launcher.startServers();
		try {
			// The launcher must have mapped the monospace typeface to the app's font before any
			// screen is built.
			assertEquals("fonts/LibreFranklin-Regular.ttf", shadowOf(Typeface.MONOSPACE).getFontDescription().getFamilyName());
			long begin = System.currentTimeMillis();
			SearchableDictionary glossary = Launcher.glossary(false);
			// At least 2000 ms must pass, so an untouched splash waits its full time.
			assertTrue(System.currentTimeMillis() - begin >= 2000);
			assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("glossary.db").exists());
			ListView list = glossary.findViewById(R.id.lists);
			assertEquals(24, list.getAdapter().getCount());
			// Prints every term row to standard output.
			System.out.println("Glossary list opened with its terms:");
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
			}
		} finally {
			Launcher.stopServers();
		}
	}

	@Test
	public void touchEndsSplashAtOnce() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		long begin = System.currentTimeMillis();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(SearchableDictionary.class.getName(), Launcher.started(splash).getComponent().getClassName());
		// Under 1500 ms, well short of the 2000 ms wait, shows that the touch opened the list
		// directly.
		assertTrue(System.currentTimeMillis() - begin < 1500);
	}

	@Test
	public void loaderIsSharedAndDismissed() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.showLoader();
		ProgressDialog first = SplashScreen.getPD();
		assertTrue(first.isShowing());
		splash.showLoader();
		// A second showLoader closes the previous dialog and stores a new one in the static slot,
		// so only one stays open.
		assertFalse(first.isShowing());
		assertTrue(SplashScreen.getPD().isShowing());
		ProgressDialog second = SplashScreen.getPD();
		splash.dismissLoader();
		// dismissLoader closes the dialog and also clears the static reference.
		assertNull(SplashScreen.getPD());
		assertFalse(second.isShowing());
	}
}
