/*
 * Shows one word's term and definition, read from the content URI in the launching intent, then
 * fetches an illustration over HTTP on a background thread. The image URL joins FontStyle.width
 * and FontStyle.height with the lower-cased word. downloadBitmap returns the decoded bitmap or
 * null, and the result is posted back to the ImageView on the UI thread.
 */
package com.prirotro.glossary;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirotro.glossary.utils.Constants;
import com.prirotro.glossary.utils.FontStyle;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FavoritesList extends Activity{

	private int wIndex;
	private int dIndex;
	private static final String LOG_TAG = "FavoritesList";
	private ImageView defImage;
	private TextView headerImage;
	private Cursor cursor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Remove title bar  
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		//Fetching Display height and width
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);

		setContentView(R.layout.favlist);

		headerImage = (TextView) findViewById(R.id.headerbutton_text);
		defImage =(ImageView) findViewById(R.id.imageView1);
		headerImage.setVisibility(View.GONE);
		TextView header = (TextView) findViewById(R.id.headerText); 
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			header.setTextSize(FontStyle.header);
		}
		header.setText(R.string.header_fav);

		// managedQuery ties the cursor to this activity's lifecycle; a null cursor ends the screen
		// at once.
		cursor = managedQuery(this.getIntent().getData(), null, null, null, null);		
		if (cursor == null) {
			finish();
		} else {
			cursor.moveToFirst();
			// Set the views
			TextView word = (TextView) findViewById(R.id.word);
			TextView definition = (TextView) findViewById(R.id.definition);

			// getColumnIndexOrThrow throws IllegalArgumentException if the provider's cursor lacks
			// either column.
			wIndex = cursor.getColumnIndexOrThrow("KEY_WORD");
			dIndex = cursor.getColumnIndexOrThrow("KEY_DEFINITION");
			word.setText(cursor.getString(wIndex));
			definition.setText(cursor.getString(dIndex));
			// The download runs off the main thread, where Android does not allow network calls;
			// the thread reads the cursor positioned above.
			new Thread(new Runnable() {
				public void run() {
					try {
						// Spaces and parentheses become underscores after lower-casing: "Tax
						// (Gross)" becomes "tax__gross_", giving a path ending in
						// 480x800/tax__gross_.jpg when FontStyle holds 480 and 800.
						final Bitmap bitmap = downloadBitmap("http://static.vendor.example/mobile/glossary/"+FontStyle.width+"x"+FontStyle.height+"/"+cursor.getString(wIndex).toLowerCase().replace(" ", "_").replace("(", "_").replace(")", "_")+".jpg");
						// Views may change only on the UI thread, so post hands the bitmap over; a
						// null bitmap from a failed download clears the image.
						defImage.post(new Runnable() {
							public void run() {
								defImage.setImageBitmap(bitmap);
							}
						});
					} catch (Exception e) {
						Log.e("Error", e.getMessage());
					}
				}
			}).start();
		}
	}
	/**
	 * Returns null on a non-200 status, a missing entity or any exception. The inner finally block
	 * closes the stream and consumes the entity; the outer one shuts the client down, which releases
	 * the connection on every path.
	 */
	Bitmap downloadBitmap(String url) {
		final DefaultHttpClient client = new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Any status but 200 is logged and returns null here, e.g. 404; the outer finally
			// still shuts the client down.
			if (statusCode != HttpStatus.SC_OK) { 
				Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url); 
				return null;
			}
			Log.w(LOG_TAG, "image downloading... "+url);
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent(); 
					// decodeStream itself returns null when the bytes are not a decodable image.
					return BitmapFactory.decodeStream(inputStream);
				} finally {
					if (inputStream != null) {
						inputStream.close();  
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Each catch aborts the request before logging, then falls through to the final return
			// null.
			getRequest.abort();
			Log.w(LOG_TAG, "I/O error while retrieving bitmap from " + url, e);
		} catch (IllegalStateException e) {
			getRequest.abort();
			Log.w(LOG_TAG, "Incorrect URL: " + url);
		} catch (Exception e) {
			getRequest.abort();
			Log.w(LOG_TAG, "Error while retrieving bitmap from " + url, e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
