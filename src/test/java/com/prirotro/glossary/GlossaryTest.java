/*
 * Checks the glossary list screen: its order, the SideBar jump to a letter, the search box and
 * marking a term as a favourite, each starting from the launcher through the splash.
 */
package com.prirotro.glossary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirotro.dbhelper.DictionaryDatabase;
import com.prirotro.glossary.utils.FontStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GlossaryTest {

	private static String word(ListView list, int position) {
		// Column 1 of the list's cursor row is read as the term's word.
		return ((Cursor) list.getItemAtPosition(position)).getString(1);
	}

	private static void touchLetter(SideBar bar, char letter) {
		// Touches the middle of the letter's band; with sideBarSpace 20, 'D' gives 3 × 20 + 10 =
		// 70 px.
		float y = (letter - 'A') * FontStyle.sideBarSpace + FontStyle.sideBarSpace / 2f;
		bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listIsAlphabeticalAndSideBarSelectsFirstTermOfLetter() throws Exception {
		SearchableDictionary glossary = Launcher.glossary(true);
		ListView list = glossary.findViewById(R.id.lists);
		for (int i = 1; i < list.getCount(); i++) {
			// Requiring strictly below zero also rules out two terms with the same word, ignoring
			// case.
			assertTrue(word(list, i - 1).compareToIgnoreCase(word(list, i)) < 0);
		}
		SideBar bar = glossary.findViewById(R.id.SideBar);
		touchLetter(bar, 'D');
		assertEquals("Durometer", word(list, list.getFirstVisiblePosition()));
		touchLetter(bar, 'J');
		// No term starts with J, so the touch leaves the list where D put it.
		assertEquals("Durometer", word(list, list.getFirstVisiblePosition()));
		touchLetter(bar, 'A');
		assertEquals("Abrasion", word(list, list.getFirstVisiblePosition()));
	}

	@Test
	public void searchListsMatchesOrSaysNoneAndBlankRestoresAll() throws Exception {
		SearchableDictionary glossary = Launcher.glossary(true);
		ListView list = glossary.findViewById(R.id.lists);
		EditText text = glossary.findViewById(R.id.searchText);
		text.setText("seal");
		glossary.findViewById(R.id.searchButton).performClick();
		// LIKE with %seal% matches anywhere in the word and, for ASCII letters, regardless of
		// case, giving four terms here.
		assertEquals(4, list.getCount());
		for (int i = 0; i < list.getCount(); i++) {
			assertTrue(word(list, i).toLowerCase().contains("seal"));
		}
		text.setText("xyz");
		glossary.findViewById(R.id.searchButton).performClick();
		// With no match the query returns null, and the test expects the no-results toast instead
		// of a list.
		assertEquals(glossary.getString(R.string.no_res_msg), ShadowToast.getTextOfLatestToast());
		text.setText(" ");
		// The blank text trims to empty, so the pattern %% matches all 24 terms.
		glossary.findViewById(R.id.searchButton).performClick();
		assertEquals(24, list.getCount());
	}

	@Test
	public void tappedTermShowsAndBecomesFavorite() throws Exception {
		SearchableDictionary glossary = Launcher.glossary(true);
		ListView list = glossary.findViewById(R.id.lists);
		list.performItemClick(null, 2, list.getItemIdAtPosition(2));
		WordActivity term = Launcher.open(glossary, WordActivity.class).setup().get();
		assertEquals("Bore", ((TextView) term.findViewById(R.id.word)).getText().toString());
		assertTrue(((TextView) term.findViewById(R.id.definition)).getText().toString().startsWith("The round hole"));
		term.findViewById(R.id.headerbutton_text).performClick();
		Cursor favorites = new DictionaryDatabase(term).getFavoriteWordMatches("true", new String[] {"KEY_WORD"});
		assertEquals(1, favorites.getCount());
		// The favourites cursor already sits on its first row, so getString reads without moving
		// it.
		assertEquals("Bore", favorites.getString(0));
	}
}
