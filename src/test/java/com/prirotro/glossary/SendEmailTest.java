/*
 * Drives the mail-composing screen end to end. It types into the from and body fields, clicks
 * buttons found by their visible text, and reads toasts, dialogs and the finishing flag. One test
 * sends to the local HTTPS mail server started by Launcher and inspects the JSON it stored.
 * Another walks the validation messages and three failure paths in turn on one screen. The last
 * parks the send task, destroys the screen and only then runs the task. AsyncTask work runs inline
 * on the calling thread unless a test swaps the executor.
 */
package com.prirotro.glossary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.MailServer;

@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {

	@Before
	public void runTasksAtOnce() {
		// With Runnable::run as the executor, each background task runs synchronously inside
		// execute, so one click plus one idle of the main looper settles a whole send.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void click(SendEmail screen, int label) {
		ArrayList<View> buttons = new ArrayList<View>();
		// Buttons are found by label text rather than id, and the first match in view traversal is
		// the one clicked.
		screen.getWindow().getDecorView().findViewsWithText(buttons, screen.getString(label), View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		// Idling the main looper delivers the posted results, toasts and dialog callbacks before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void send(SendEmail screen, String from, String body, int toast) {
		((EditText) screen.findViewById(R.id.edtTxtFrom)).setText(from);
		((EditText) screen.findViewById(R.id.edtTxtBody)).setText(body);
		click(screen, R.string.send);
		// Only the latest toast is compared, so each call checks the message from its own click.
		assertEquals(screen.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A mail service on the stand-in's address and certificate that answers every mail with 200 and
	 * statusCode "Failure".
	 */
	private static HttpsServer failingMailService() throws Exception {
		HttpsServer server = MailServer.httpsServer(new File("stubs/mail.p12"), "changeit");
		// Reads the whole request before answering; the reply keeps status 200 but carries a
		// Failure status code, unlike MailServer, which pairs Failure with 400.
		server.createContext("/esb/handler.ashx", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] body = "{\"statusCode\":\"Failure\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	public void mailFromFirstEmailAccountReachesServiceAndScreenCloses() throws Exception {
		AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
		shadowOf(accounts).addAccount(new Account("Phone owner", "com.example"));
		// The first account name has no at sign, and the from field is expected to hold the second
		// name, so the screen fills it with an email-like account name.
		shadowOf(accounts).addAccount(new Account("reader@example.org", "com.example"));
		Launcher.startServers();
		try {
			SendEmail screen = Robolectric.buildActivity(SendEmail.class).setup().get();
			assertEquals("reader@example.org", ((EditText) screen.findViewById(R.id.edtTxtFrom)).getText().toString());
			((EditText) screen.findViewById(R.id.edtTxtBody)).setText("Please add Gasket.");
			click(screen, R.string.send);
			assertEquals(screen.getString(R.string.email_conf_msg), ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
			// Launcher.mailServer appended each parsed request body to mails, so index 0 is the
			// one mail this test sent.
			JSONObject mail = Launcher.mailServer.mails.get(0);
			assertEquals("reader@example.org", mail.getString("from"));
			assertEquals("apps@mail.example", mail.getString("to"));
			assertEquals(screen.getString(R.string.email_subject), mail.getString("subject"));
			// The typed text is followed by a line break and a device note starting with Android;
			// only that prefix is fixed.
			assertTrue(mail.getString("body").startsWith("Please add Gasket.\n<p>Device: Android"));
		} finally {
			Launcher.stopServers();
		}
	}

	@Test
	public void fieldsAreCheckedAndFailuresReported() throws Exception {
		SendEmail screen = Robolectric.buildActivity(SendEmail.class).setup().get();
		// Empty from and body, then a from with an empty body, then a from without an at sign:
		// each case yields its own toast.
		send(screen, "", "", R.string.email_vld_msg_for_empty);
		send(screen, "reader@example.org", "", R.string.email_vld);
		send(screen, "reader", "Hello", R.string.email_vld_msg_for_from);
		// no mail service running: the send fails
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.edtTxtFrom)).setText("reader@example.org");
		click(screen, R.string.send);
		// Both failure paths show this literal message rather than a string resource.
		assertEquals("Mail not send, Please try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// the service answers, but not with Success
		ShadowToast.reset();
		HttpsServer service = failingMailService();
		try {
			click(screen, R.string.send);
		} finally {
			// Stopping right after the click is enough because the send task ran synchronously
			// inside it.
			service.stop(0);
		}
		assertEquals("Mail not send, Please try again.", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		Launcher.offline();
		click(screen, R.string.send);
		// Offline, the screen shows a dialog instead of sending; cancelling that dialog finishes
		// the screen.
		assertEquals(screen.getString(R.string.no_network_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(screen, R.string.cancel);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void leavingWhileSendingShowsNothingLater() throws Exception {
		List<Runnable> sends = new ArrayList<Runnable>();
		// Here the executor only records tasks, so the send is still pending when the screen is
		// destroyed.
		ShadowPausedAsyncTask.overrideExecutor(sends::add);
		ActivityController<SendEmail> controller = Robolectric.buildActivity(SendEmail.class).setup();
		((EditText) controller.get().findViewById(R.id.edtTxtFrom)).setText("reader@example.org");
		((EditText) controller.get().findViewById(R.id.edtTxtBody)).setText("Hello");
		click(controller.get(), R.string.send);
		controller.pause().stop().destroy();
		sends.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		// Running the parked send after destroy must show no toast at all; null means none was
		// shown during the test.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
