/*
 * Drives the favourites screens end to end through Launcher: terms are marked from the glossary
 * list's term screen, the favourites list is opened from the glossary menu, and each new screen is
 * built from the intent the previous one started. The tests check the empty state, the refresh on
 * return, the picture loaded from the StaticServer, and removal with confirmation in the edit
 * screen.
 */
package com.prirotro.glossary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/**
	 * Adds the glossary list's term at the position on its term screen.
	 */
	private static void addFavorite(SearchableDictionary glossary, int position) throws Exception {
		ListView list = glossary.findViewById(R.id.lists);
		// The click makes the glossary start WordActivity; Launcher.open builds that screen from
		// the started intent, and its header button marks the term.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		Launcher.open(glossary, WordActivity.class).setup().get().findViewById(R.id.headerbutton_text).performClick();
	}

	private static ActivityController<Favorites> favorites(SearchableDictionary glossary) throws Exception {
		glossary.onOptionsItemSelected(new RoboMenuItem(R.id.menu_favorites));
		return Launcher.open(glossary, Favorites.class).setup();
	}

	private static String word(ListView list, int position) {
		// Renders the row view itself and reads its text, so the check does not depend on what
		// object the adapter stores per row.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void favoritesAreListedFreshOnReturnOrEmptyText() throws Exception {
		SearchableDictionary glossary = Launcher.glossary(true);
		ActivityController<Favorites> controller = favorites(glossary);
		Favorites favorites = controller.get();
		ListView list = favorites.findViewById(R.id.list);
		assertEquals(View.VISIBLE, favorites.findViewById(R.id.empty_text).getVisibility());
		assertEquals(0, list.getCount());
		favorites.onOptionsItemSelected(new RoboMenuItem(6));
		assertEquals("No Favorites to Edit.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(favorites).getNextStartedActivity());

		// The screen is stopped before the favourite is added and restarted after, so the one-item
		// list shows that it reloads on return, not only at creation.
		controller.pause().stop();
		addFavorite(glossary, 2);
		controller.restart().resume();
		assertEquals(View.GONE, favorites.findViewById(R.id.empty_text).getVisibility());
		assertEquals(1, list.getCount());
		// Position 2 of the glossary list is Bore, as GlossaryTest also checks.
		assertEquals("Bore", word(list, 0));
		favorites.onOptionsItemSelected(new RoboMenuItem(6));
		assertEquals(EditFavorites.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void favoriteTermShowsPictureFromStaticServer() throws Exception {
		// The servers start before the glossary so the term's picture can be fetched; the finally
		// block stops them even when an assertion fails.
		Launcher.startServers();
		try {
			SearchableDictionary glossary = Launcher.glossary(true);
			addFavorite(glossary, 15);
			Favorites favorites = favorites(glossary).get();
			ListView list = favorites.findViewById(R.id.list);
			list.performItemClick(null, 0, list.getItemIdAtPosition(0));
			FavoritesList term = Launcher.open(favorites, FavoritesList.class).setup().get();
			assertEquals("O-Ring (static)", ((TextView) term.findViewById(R.id.word)).getText().toString());
			assertTrue(((TextView) term.findViewById(R.id.definition)).getText().toString().startsWith("A round ring seal"));
			ImageView picture = term.findViewById(R.id.imageView1);
			// The picture arrives asynchronously, so the main looper is idled until a drawable is
			// set before its bitmap width is checked.
			Launcher.idleUntil(() -> picture.getDrawable() != null);
			assertEquals(160, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		} finally {
			Launcher.stopServers();
		}
	}

	@Test
	public void editRemovesTermOnYesAndKeepsItOnNo() throws Exception {
		SearchableDictionary glossary = Launcher.glossary(true);
		addFavorite(glossary, 2);
		addFavorite(glossary, 15);
		Favorites favorites = favorites(glossary).get();
		favorites.onOptionsItemSelected(new RoboMenuItem(6));
		EditFavorites edit = Launcher.open(favorites, EditFavorites.class).setup().get();
		ListView list = edit.findViewById(R.id.list);
		assertEquals(2, list.getCount());

		// No (the negative button) must leave both favourites; Yes then removes item 0, Bore,
		// leaving the term from position 15, and the edit screen starts itself again.
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the work queued on the main thread by the button click run before the count
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());

		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Term is removed from Favorites.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getCount());
		assertEquals("O-Ring (static)", word(list, 0));
		assertEquals(EditFavorites.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}
}
