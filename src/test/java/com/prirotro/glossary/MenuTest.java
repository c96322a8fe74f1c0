/*
 * Checks where each options-menu item of the glossary screen and of the favorites screen leads.
 * Each check builds the menu in Robolectric, selects one item and reads the activity intent the
 * screen asked to start. The favorites screen is built from the intent that the glossary menu
 * produced, so the second check depends on the first.
 */
package com.prirotro.glossary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Builds the screen's options menu, selects the item and returns the intent it started.
	 */
	private static Intent select(Activity screen, int id) {
		// RoboMenu lets onCreateOptionsMenu inflate items without a real window, so findItem can
		// resolve ids; the selection must be reported as handled.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		assertTrue(screen.onOptionsItemSelected(menu.findItem(id)));
		// getNextStartedActivity pops the oldest unread intent, so each select sees only its own
		// intent, or null when the item started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void menuOpensScreensAsWritten() throws Exception {
		SearchableDictionary glossary = Launcher.glossary(true);
		// Choosing the glossary item while already on the glossary starts no screen.
		assertNull(select(glossary, R.id.menu_glossary));
		Intent favoritesIntent = select(glossary, R.id.menu_favorites);
		assertEquals(Favorites.class.getName(), favoritesIntent.getComponent().getClassName());
		assertEquals(Contact.class.getName(), select(glossary, R.id.menu_contact).getComponent().getClassName());
		assertEquals(Info.class.getName(), select(glossary, 6).getComponent().getClassName());
		Intent videos = select(glossary, R.id.menu_videos);
		assertEquals(Intent.ACTION_VIEW, videos.getAction());
		assertEquals(glossary.getString(R.string.youtube_url), videos.getDataString());

		Favorites favorites = Robolectric.buildActivity(Favorites.class, favoritesIntent).setup().get();
		assertEquals(SearchableDictionary.class.getName(), select(favorites, R.id.menu_glossary).getComponent().getClassName());
		// Going from favorites to the glossary also finishes the favorites screen.
		assertTrue(favorites.isFinishing());
	}
}
