/*
 * Shows an information screen with the app-compat action bar hidden. An in-layout header with an
 * OK button closes the screen. A privacy-notice link opens its URL in a browser when the network
 * check passes, and a WebView shows the disclaimer page bundled in the app's assets.
 */
package com.prirotro.glossary;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.prirotro.glossary.utils.Constants;
import com.prirotro.glossary.utils.FontStyle;
import com.prirotro.glossary.utils.Utils;

public class Info extends AppCompatActivity {
	private TextView privacyNotice;

	private TextView headerImage;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Remove title bar  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		actionBar = getSupportActionBar();
		actionBar.hide();

		//Fetching Display height and width
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);
		setContentView(R.layout.info);

		privacyNotice = (TextView)findViewById(R.id.privacy_notice);
		headerImage = (TextView) findViewById(R.id.headerbutton_text);
		headerImage.setBackgroundResource(R.drawable.ic_action_done_button);
		headerImage.setText(R.string.ok);
		headerImage.setVisibility(View.VISIBLE);

		TextView header = (TextView) findViewById(R.id.headerText);
		// The text size from FontStyle is applied only below API 11.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			header.setTextSize(FontStyle.header);
		}
		header.setText(R.string.header_info);

		headerImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		privacyNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//check for network connection
				if (!Utils.isNetworkAvailable(Info.this)) {
					Utils.createDialog(Info.this);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(getString(R.string.privacy_notice_url)));
					startActivity(i);
				}
			}
		});

		// Show the bundled disclaimer page in the WebView
		WebView web=(WebView)findViewById(R.id.webview);
		// With a WebViewClient set, links tapped in the page load inside this WebView rather than
		// being handed to a browser.
		web.setWebViewClient(new WebViewClient());

		web.loadUrl("file:///android_asset/disclaimer-en.html");	

	}

}
