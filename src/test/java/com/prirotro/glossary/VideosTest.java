/*
 * Exercises the two playlist screens and the video details screen against local servers that
 * Launcher starts before each test and stops after it. Rows are read by building adapter views,
 * and taps go through performItemClick once the three-entry playlist has loaded. Play requests are
 * recognized by the package and vnd.youtube data of the next started intent. The offline,
 * server-down and left-while-loading cases check the error dialog, the empty view and that no
 * dialog appears after destroy. A player activity with a matching intent filter is registered only
 * when a test needs the YouTube app present.
 */
package com.prirotro.glossary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	@Before
	public void startServers() throws Exception {
		// Background loads run inline, so a started screen holds its playlist or its error once
		// the looper is idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Launcher.startServers();
	}

	@After
	public void stopServers() {
		Launcher.stopServers();
	}

	private static void installYouTube() {
		ComponentName player = new ComponentName("com.google.android.youtube", "com.google.android.youtube.Player");
		// Registering the activity and a VIEW filter for the vnd.youtube scheme lets
		// queryIntentActivities find it; without this, YouTubeIntents.canResolvePlayVideoIntent
		// returns false.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("vnd.youtube");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, filter);
	}

	private static String row(ListView list, int position) {
		// getView with a null convertView builds a fresh row on each call, and the row must be a
		// TextView.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	private static void tap(ListView list, int position) throws Exception {
		// Waits until the adapter holds all three playlist entries, so a tap cannot land on an
		// empty or partial list.
		Launcher.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// The view argument is null, and the position doubles as the row id.
		list.performItemClick(null, position, position);
	}

	private static void assertPlays(Activity screen, String videoId) {
		Intent play = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.google.android.youtube", play.getPackage());
		// Matches the intent that YouTubeIntents builds: the YouTube package plus the vnd.youtube
		// scheme followed by the video id.
		assertEquals("vnd.youtube:" + videoId, play.getDataString());
	}

	@Test
	public void videosListsPlaylistAndOpensDetails() throws Exception {
		ActivityController<Videos> controller = Robolectric.buildActivity(Videos.class).setup();
		Videos videos = controller.get();
		ListView list = videos.getListView();
		// Tapping position 1 opens details for the second entry, whose extras carry its id,
		// description and picture address.
		tap(list, 1);
		assertEquals("How a rod seal keeps the fluid in", row(list, 0));
		assertEquals("Why seals wear and leak", row(list, 2));
		Intent details = Launcher.started(videos);
		assertEquals(YoutubeVideoDitails.class.getName(), details.getComponent().getClassName());
		assertEquals("glossvid002", details.getStringExtra("VIDEO_ID"));
		assertEquals("Fitting an O-Ring without damage", details.getStringExtra("VIDEO_DESC"));
		assertEquals("http://static.vendor.example/mobile/glossary/videos/glossvid002.jpg", details.getStringExtra("VIDEO_DETAILS_IMGURL"));

		controller.pause().stop();
		// The screen drops its adapter when stopped and loads the playlist again on restart,
		// giving three rows after resume.
		assertNull(list.getAdapter());
		controller.restart().resume();
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void videosOfflineShowsDialogAndEmptyText() throws Exception {
		Launcher.offline();
		Videos videos = Robolectric.buildActivity(Videos.class).setup().get();
		Launcher.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(videos.getString(R.string.no_network_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The empty view is shown together with the offline dialog.
		assertEquals(View.VISIBLE, videos.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void detailsShowDescriptionAndPictureAndPlay() throws Exception {
		installYouTube();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubeVideoDitails.class)
				.putExtra("VIDEO_ID", "glossvid003")
				.putExtra("VIDEO_DESC", "Why seals wear and leak")
				.putExtra("VIDEO_DETAILS_IMGURL", "http://static.vendor.example/mobile/glossary/videos/glossvid003.jpg");
		YoutubeVideoDitails details = Robolectric.buildActivity(YoutubeVideoDitails.class, intent).setup().get();
		assertEquals("Why seals wear and leak", ((TextView) details.findViewById(R.id.video_desc)).getText().toString());
		ImageView picture = details.findViewById(R.id.video_image);
		// A drawable appears only once the picture has been fetched from the static server and
		// decoded.
		Launcher.idleUntil(() -> picture.getDrawable() != null);
		assertEquals(90, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
		details.findViewById(R.id.play).performClick();
		assertPlays(details, "glossvid003");
	}

	@Test
	public void videosActivityPlaysOnlyWithYouTubeApp() throws Exception {
		VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
		ListView list = videos.findViewById(R.id.list);
		tap(list, 0);
		assertEquals("How a rod seal keeps the fluid in", row(list, 0));
		// Without the YouTube app installed, the tap starts nothing.
		assertNull(shadowOf(videos).getNextStartedActivity());
		installYouTube();
		tap(list, 0);
		assertPlays(videos, "glossvid001");
	}

	@Test
	public void videosActivityServerDownShowsDialogAndEmptyView() throws Exception {
		Launcher.stopServers();
		VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
		// This screen builds its dialog with the AppCompat AlertDialog, so the wait checks for
		// that class instead of ShadowAlertDialog.
		Launcher.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
		assertEquals(View.VISIBLE, videos.findViewById(android.R.id.empty).getVisibility());
		// Restarting the servers leaves them running for the stop in the After method.
		Launcher.startServers();
	}

	@Test
	public void leavingWhileLoadingShowsNoDialogLater() throws Exception {
		Launcher.offline();
		List<Runnable> loads = new ArrayList<Runnable>();
		// Loads are only recorded, so each screen is destroyed before its load has run.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		// both screens are left while their playlist still loads
		Robolectric.buildActivity(Videos.class).setup().pause().stop().destroy();
		Robolectric.buildActivity(VideosActivity.class).setup().pause().stop().destroy();
		// Clearing the dialogs seen so far means any dialog found afterwards came from the parked
		// loads.
		ShadowDialog.reset();
		loads.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		// Neither screen may show a dialog once its load finishes after destroy.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
