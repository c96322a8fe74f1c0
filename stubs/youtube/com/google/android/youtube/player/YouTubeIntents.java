/*
 * Stand-in for the YouTube Android Player API, which no registry serves: the intent that asks the
 * YouTube app to play a video, and whether an installed app takes it.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

	private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
	private static final String EXTRA_FULLSCREEN = "fullscreen";
	private static final String EXTRA_FINISH_ON_END = "finish_on_end";

	private YouTubeIntents() {
	}

	public static boolean canResolvePlayVideoIntent(Context context) {
		return !context.getPackageManager().queryIntentActivities(playIntent(""), 0).isEmpty();
	}

	public static Intent createPlayVideoIntentWithOptions(Context context, String videoId,
			boolean fullscreen, boolean finishOnEnd) {
		return playIntent(videoId)
				.putExtra(EXTRA_FULLSCREEN, fullscreen)
				.putExtra(EXTRA_FINISH_ON_END, finishOnEnd);
	}

	private static Intent playIntent(String videoId) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
				.setPackage(YOUTUBE_PACKAGE);
	}
}
