/*
 * Builds a contact screen with three buttons: one opens a web page in the browser, one opens a
 * privacy page taken from a string resource, and one shows a confirmation dialog before handing an
 * email to a sending app. Each action first calls Utils.isNetworkAvailable and shows
 * Utils.createDialog instead when it reports no network. The dialog message carries a tappable
 * privacy-notice link at a fixed offset from the end of its text. Its message and buttons get a
 * font loaded from assets.
 */
package com.prirotro.glossary;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.prirotro.glossary.utils.Constants;
import com.prirotro.glossary.utils.Utils;

import java.util.Locale;

public class Contact extends BaseActivity {
	private Button homeView;
	private Button emailView;
	private Button dataPrivacyView;
	private TextView tvContactHeader;
	private View headerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = null; 

		//Remove title bar  
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
		}else {
			actionBar = getSupportActionBar();
		}

		//Fetching Display height and width
		getWindowManager().getDefaultDisplay().getMetrics(Constants.dm);

		setContentView(R.layout.contact);

		//Get the container layout
		headerView = findViewById(R.id.cell1);
		// The in-layout header is hidden because the action bar set up below carries the title,
		// logo and background instead.
		headerView.setVisibility(View.GONE);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.actionbar_layout);
		TextView actionBarTitle = (TextView)actionBar.getCustomView().findViewById(R.id.actionbar_text); 
		actionBarTitle.setText(getResources().getString(R.string.menu_contact));
		actionBar.setIcon(getResources().getDrawable(R.drawable._ic_tsslogo));
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_repeat));
		// Records in the shared Constants flag that this screen uses the action bar.
		Constants.actionBarState = true;

		//Reference to Button
		dataPrivacyView = (Button)findViewById(R.id.btn_data_privacy);
		homeView = (Button)findViewById(R.id.btn_homelink);
		// Opens the page through an ACTION_VIEW intent, which the system resolves to a browser.
		homeView.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				//check for network connection
				if (!Utils.isNetworkAvailable(Contact.this)) {
					Utils.createDialog(Contact.this);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("http://www.vendor.example"));
					startActivity(i);
				}
			}
		});
		emailView = (Button)findViewById(R.id.btn_email);
		emailView.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//check for network connection
				if (!Utils.isNetworkAvailable(Contact.this)) {
					Utils.createDialog(Contact.this);
				} else {
					// Email goes through customDialog, so the user confirms before any mail app
					// opens.
					customDialog();
				}
			}
		});
		dataPrivacyView.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//check for network connection
				if (!Utils.isNetworkAvailable(Contact.this)) {
					Utils.createDialog(Contact.this);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(getString(R.string.gdpr_url)));
					startActivity(i);
				}
			}
		});
	}

	private void customDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(Contact.this, R.style.MyAlertDialogStyle);
		String text = getResources().getString(R.string.send_email_popup_content);
		SpannableString spanText = new SpannableString(text);
		// The language is only logged; the message text comes from the locale-resolved resource
		// either way.
		String currentLanguage = Locale.getDefault().getLanguage();
		Log.d("currentLanguage", currentLanguage);
		ClickableSpan privacyNoticeHyperLink = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				//check for network connection
				if (!Utils.isNetworkAvailable(Contact.this)) {
					Utils.createDialog(Contact.this);
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(getString(R.string.privacy_notice_url)));
					startActivity(i);
				}
				
			}

			@Override
			public void updateDrawState(TextPaint ds){
				super.updateDrawState(ds);
				// Applied after the default link styling, so the link is drawn in the turquoise
				// colour with an underline.
				ds.setColor(ContextCompat.getColor(Contact.this, R.color.turquise_blue));
				ds.setUnderlineText(true);
			}
		};
		// The link covers the 15 characters that start 30 from the end, so every translation of
		// send_email_popup_content must put the link words there; a 100-character text gives a
		// span from 70 to 85, and a text under 30 characters gives a negative start that setSpan
		// rejects.
		int startIndex = spanText.length()-30;
		int endIndex = spanText.length()-15;
		spanText.setSpan(privacyNoticeHyperLink, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setMessage(spanText)
		.setPositiveButton(R.string.pop_up_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				//check for network connection
				if (!Utils.isNetworkAvailable(Contact.this)) {
					Utils.createDialog(Contact.this);
				} else {
					// ACTION_SEND with the recipient in EXTRA_EMAIL leaves the choice of mail app
					// to the system.
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"apps@vendor.example"});
					startActivity(emailIntent);
				}
			}
		})
		.setNegativeButton(R.string.pop_up_cancel, new DialogInterface.OnClickListener() {
			// Cancel needs no work; the dialog closes itself.
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
			}
		});

		AlertDialog alertDialog = builder.create();

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/LibreFranklin-Regular.ttf");

		// show() must come first: the message view and the buttons exist only once the dialog is
		// shown, so findViewById and getButton would return null before it.
		alertDialog.show();
		TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(font);
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(font);

		// Without LinkMovementMethod the ClickableSpan gets no taps; the transparent highlight
		// stops a coloured box from flashing over the link when it is pressed.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setHighlightColor(Color.TRANSPARENT);
		textView.setTypeface(font);
	}
}
