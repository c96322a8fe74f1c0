/*
 * Checks the Info and Contact screens reached from the glossary menu: each link button must start
 * a view intent for its address while online, and after Launcher.offline the same button must show
 * the no-network alert and start nothing. Email is first confirmed in a dialog whose message
 * carries a clickable privacy link.
 */
package com.prirotro.glossary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class InfoContactTest {

	/**
	 * Starts the glossary, picks the menu item and builds the screen from the intent it started.
	 */
	private static <T extends Activity> T fromMenu(int item, Class<T> type) throws Exception {
		SearchableDictionary glossary = Launcher.glossary(true);
		glossary.onOptionsItemSelected(new RoboMenuItem(item));
		return Launcher.open(glossary, type).setup().get();
	}

	private static Intent view(Activity screen, String url) {
		// Takes the next started intent off the queue, so each call checks one launch, in order.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
		return intent;
	}

	private static void assertNoNetworkDialog(Activity screen) {
		assertEquals(screen.getString(R.string.no_network_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// A null next intent shows the button stopped at the alert instead of opening the link.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void infoShowsDisclaimerAndPrivacyLink() throws Exception {
		Info info = fromMenu(6, Info.class);
		WebView web = info.findViewById(R.id.webview);
		assertEquals("file:///android_asset/disclaimer-en.html", shadowOf(web).getLastLoadedUrl());
		try (InputStream page = info.getAssets().open("disclaimer-en.html")) {
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Disclaimer"));
		}
		info.findViewById(R.id.privacy_notice).performClick();
		view(info, info.getString(R.string.privacy_notice_url));
		// Offline clears the active network, so the network check reports none and the link is not
		// followed.
		Launcher.offline();
		info.findViewById(R.id.privacy_notice).performClick();
		assertNoNetworkDialog(info);
		info.findViewById(R.id.headerbutton_text).performClick();
		// The header button ends the screen.
		assertTrue(info.isFinishing());
	}

	@Test
	public void contactButtonsAndEmailDialog() throws Exception {
		Contact contact = fromMenu(R.id.menu_contact, Contact.class);
		contact.findViewById(R.id.btn_homelink).performClick();
		view(contact, "http://www.vendor.example");
		contact.findViewById(R.id.btn_data_privacy).performClick();
		view(contact, contact.getString(R.string.gdpr_url));

		contact.findViewById(R.id.btn_email).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TextView message = dialog.findViewById(android.R.id.message);
		Spanned text = (Spanned) message.getText();
		// The first clickable span in the dialog's message must cover exactly the text Privacy
		// Notices.
		ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
		assertEquals("Privacy Notices", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
		link.onClick(message);
		view(contact, contact.getString(R.string.privacy_notice_url));
		// Confirming the dialog starts a send intent to the app's mail address; idling first lets
		// the click's queued work run.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent email = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {"apps@vendor.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

		Launcher.offline();
		contact.findViewById(R.id.btn_email).performClick();
		assertNoNetworkDialog(contact);
	}
}
