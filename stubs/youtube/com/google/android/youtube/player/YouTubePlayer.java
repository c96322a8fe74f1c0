/*
 * Stand-in for the YouTube Android Player API, which no registry serves: only the interface that
 * the app implements.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}
}
