package com.prirotro.glossary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeIntents;
import com.prirotro.glossary.utils.Constants;

import java.io.InputStream;
import java.net.URL;

/**
 * One video of the Videos list, opened with the extras VIDEO_ID, VIDEO_DESC and
 * VIDEO_DETAILS_IMGURL. Play hands the video to the YouTube app, as VideosActivity does.
 */
public class YoutubeVideoDitails extends Activity {

	private ImageView videoImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);
		setContentView(R.layout.video_details);

		final String videoId = getIntent().getStringExtra("VIDEO_ID");
		final String imageUrl = getIntent().getStringExtra("VIDEO_DETAILS_IMGURL");
		((TextView) findViewById(R.id.video_desc)).setText(getIntent().getStringExtra("VIDEO_DESC"));
		videoImage = (ImageView) findViewById(R.id.video_image);

		findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (YouTubeIntents.canResolvePlayVideoIntent(YoutubeVideoDitails.this)) {
					startActivity(YouTubeIntents.createPlayVideoIntentWithOptions(YoutubeVideoDitails.this, videoId, true, true));
				}
			}
		});

		// The picture is fetched off the main thread and set on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(imageUrl).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					videoImage.post(new Runnable() {
						public void run() {
							videoImage.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.w("YoutubeVideoDitails", "Error while retrieving picture from " + imageUrl, e);
				}
			}
		}).start();
	}
}
