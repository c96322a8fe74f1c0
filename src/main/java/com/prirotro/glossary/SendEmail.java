/*
 * Lets the user send a message to a fixed address by posting JSON to an HTTPS mail service.
 * onCreate prepares the progress dialog and prefills the recipient and sender. The send button
 * checks the network and the fields, then runs CallServiceAsy. The task shows the dialog and calls
 * requestEmailResetService off the main thread; that method builds the payload through getJson and
 * constructEmailBody and returns the reply text or an "Error: ..." string, which the task then
 * parses for statusCode on the main thread. Cancelling the dialog or destroying the screen cancels
 * the task.
 */
package com.prirotro.glossary;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirotro.glossary.utils.Constants;
import com.prirotro.glossary.utils.FontStyle;
import com.prirotro.glossary.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public class SendEmail extends Activity{

	/**
	 * Both timeouts are in milliseconds, so connecting and reading may each wait up to 10 seconds.
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int DATARETRIEVAL_TIMEOUT = 10000;
	/**
	 * The only host name VERIFY_HOSTNAME accepts; it matches the host in serviceURL.
	 */
	private static final String HOSTNAME = "mail.example";
	private EditText edtTxtBody, edtTxtFrom;
	private ProgressDialog mProgressDialog;
	private CallServiceAsy mCallServiceAsy;
	private static final String serviceURL = "https://mail.example/esb/handler.ashx?resource=mail";
	/**
	 * Fixed recipient, shown in txtEmailTo and sent as the "to" field.
	 */
	private static final String mTo="apps@mail.example";
	private TextView headerText, txtEmailTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(Constants.dm);
		setContentView(R.layout.email_ly);
		findViews();
		mProgressDialog = new ProgressDialog(SendEmail.this);
		headerText.setText(R.string.email);
		// Constants.actionBarState is shared static state; the FontStyle header size is applied
		// only when it is false.
		if(!Constants.actionBarState){
			headerText.setTextSize(FontStyle.header);
		}
		mProgressDialog.setMessage(getResources().getString(R.string.sending));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(true);
		// Cancelling the dialog, for example with Back, stops the send and closes the screen.
		// mCallServiceAsy is non-null here because the dialog is shown only from the task's
		// onPreExecute.
		mProgressDialog
				.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mCallServiceAsy.cancel(true);

						finish();
					}
				});

		txtEmailTo.setText(mTo);
		// Prefills the sender with the first account name that looks like an email address, or
		// nothing when getDefaultAccountName returns null.
		edtTxtFrom.setText(getDefaultAccountName());
	}

	private void findViews(){
		txtEmailTo = (TextView)findViewById(R.id.edtTxtTo);
		edtTxtBody = (EditText)findViewById(R.id.edtTxtBody);
		headerText = (TextView)findViewById(R.id.headerText);
		edtTxtFrom = (EditText)findViewById(R.id.edtTxtFrom);
	}

	public void onClickSendButton(View v) {

		// The network is checked before the fields. A new task is created on each attempt because
		// an AsyncTask can execute only once.
		if (Utils.isNetworkAvailable(SendEmail.this)) {
			mCallServiceAsy = new CallServiceAsy();
			if(validateRequiredFields()){
				try {
					URL mURL = new URL(serviceURL);
					mCallServiceAsy.execute(mURL);
				} catch (MalformedURLException e) {
				}
			}
		} else {
			// With no network only a notice dialog appears, and the form keeps what was typed.
			createDialog();
		}
	}

	public void onClickCancelButton(View v) {
		finish();
	}

	/**
	 * A send still running is cancelled, so it never touches this destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		// Null when the send button was never pressed.
		if (mCallServiceAsy != null) {
			mCallServiceAsy.cancel(true);
		}
		super.onDestroy();
	}

	private class CallServiceAsy extends AsyncTask<URL, Void, String> {

		@Override
		protected String doInBackground(URL... urls) {
			// Runs on a worker thread; only the first URL is used.
			return requestEmailResetService(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread and is not called for a cancelled task, so
			// this dismissal and these toasts follow only a finished send.
			mProgressDialog.dismiss();
			try {
				// Every error string from requestEmailResetService, such as "Error: 500", is not
				// JSON. It therefore lands in the JSONException branch and shows the same retry
				// toast as a non-success status.
				JSONObject json=new JSONObject(result);
				String status = json.getString("statusCode");
				// Matched ignoring case, so "SUCCESS" also counts. Only success closes the screen;
				// every other outcome leaves the form filled for another try.
				if (status.equalsIgnoreCase("Success")) {
					String msg = getResources().getString(R.string.email_conf_msg);
					Toast.makeText(getBaseContext(), msg,Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getBaseContext(),"Mail not send, Please try again." ,Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(getBaseContext(),"Mail not send, Please try again." ,Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mProgressDialog.show();
		}
	}

	/**
	 * Posts the JSON from getJson and returns the response body for HTTP 200, or an "Error: ..."
	 * string otherwise. Any other status gives, for example, "Error: 401", a timeout gives "Error:
	 * Time out", and other I/O failures give the generic message at the end. The finally block
	 * disconnects on every path, including the early returns.
	 */
	private String requestEmailResetService(URL url) {
		disableConnectionReuseIfNecessary();
		HttpsURLConnection mHttpsUrlConnection = null;
		try {
			mHttpsUrlConnection = (HttpsURLConnection) url.openConnection();
			// Replaces the default host check with VERIFY_HOSTNAME for this connection only.
			mHttpsUrlConnection.setHostnameVerifier(VERIFY_HOSTNAME);
			mHttpsUrlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
			mHttpsUrlConnection.setReadTimeout(DATARETRIEVAL_TIMEOUT);
			mHttpsUrlConnection.setDoOutput(true);
			mHttpsUrlConnection.setDoInput(true);
			mHttpsUrlConnection.setRequestMethod("POST");
			mHttpsUrlConnection.setRequestProperty("Content-Type", "text/html");
			// The JSON text is encoded with the platform default charset. Closing the writer ends
			// the request body before getResponseCode sends the request and waits for the reply.
			OutputStream out = new BufferedOutputStream(mHttpsUrlConnection.getOutputStream());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
			writer.write(getJson().toString());
			writer.flush();
			writer.close();
			// Get Response
			int responseCode = mHttpsUrlConnection.getResponseCode();
			if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
				return "Error: "+responseCode;
			} else if (responseCode != HttpsURLConnection.HTTP_OK) {
				return "Error: "+responseCode;
			} else {
				Log.d("staus code!!!!!", responseCode+"");
				InputStream responseIn = new BufferedInputStream(mHttpsUrlConnection.getInputStream());
				return getResponseText(responseIn);
			}
		} catch (SocketTimeoutException e) {
			return "Error: Time out";
		}catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (mHttpsUrlConnection != null) {
				mHttpsUrlConnection.disconnect();
			}
		}
		return "Error: Something is wrong,Please try again.";
	}

	/**
	 * Joins all lines without separators, so a body spread over several lines becomes one line;
	 * for JSON this only drops whitespace. On a read error it returns whatever was read up to that
	 * point.
	 */
	private static String getResponseText(InputStream inStream) {
		BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Builds the from, to, subject and body fields; the body is the typed text followed by the
	 * device details from constructEmailBody.
	 */
	private JSONObject getJson(){

		JSONObject json = new JSONObject();
		try {
			String body = edtTxtBody.getText().toString();
			json.put("from", edtTxtFrom.getText().toString());
			json.put("to", mTo);
			json.put("subject", getResources().getString(R.string.email_subject));
			json.put("body", constructEmailBody(body));
			// toString(2) logs the payload indented by two spaces and can throw JSONException, so
			// it sits inside the try. On any failure, the fields added so far are still returned.
			Log.i("JSON", json.toString(2));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * The property is process-wide, so on those versions later HttpURLConnections in the app also
	 * stop reusing connections.
	 */
	private static void disableConnectionReuseIfNecessary() {
		// Disable HTTP keep-alive on versions before Froyo.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Returns the first account, in AccountManager order, whose name matches
	 * Patterns.EMAIL_ADDRESS, or null if none does.
	 */
	private String getDefaultAccountName() {

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(SendEmail.this).getAccounts();

		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				return account.name;
			}
		}
		return null;
	}

	/**
	 * Appends an HTML paragraph of device details after the plain-text message. "Hi" becomes
	 * "Hi\n<p>Device: Android<br> Country: ...", followed by the country and language names from
	 * the default locale, the OS release, and the manufacturer plus model.
	 */
	private String constructEmailBody(String body){

		String cr;
		String osVersionName = Build.VERSION.RELEASE;
		String phoneModel = Build.MANUFACTURER + " " + Build.MODEL;
		Locale locale = Locale.getDefault();
		body = body + "\n";
		cr = "<p>Device: Android<br> Country: " + locale.getDisplayCountry()
					+ "<br>\tLanguage: " + locale.getDisplayLanguage() + "<br>"
					+ "OS Version: " + osVersionName + "<br>"
					+ "Device model: " + phoneModel+ "</p>";
		body = body + cr;

		return body;
	}

	/**
	 * Shows a notice that cannot be cancelled; the OK handler is empty because a dialog button
	 * dismisses the dialog by itself.
	 */
	public void createDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(SendEmail.this);
		builder.setTitle(getResources().getString(R.string.no_network_available));

		builder.setMessage(getResources().getString(R.string.no_connection_available_at_this_moment_Please_try_again_later))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,final int id) {

							}
						});

		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns false and toasts one of three messages: both fields empty, one of them empty, or a
	 * sender that fails Patterns.EMAIL_ADDRESS. Values are not trimmed, so a body of only spaces
	 * passes. For example, body "x" with sender "abc" fails on the third check.
	 */
	private boolean validateRequiredFields(){

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;

		if(TextUtils.isEmpty(edtTxtBody.getText().toString()) && TextUtils.isEmpty(edtTxtFrom.getText().toString())){
			Toast.makeText(SendEmail.this, getResources().getString(R.string.email_vld_msg_for_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		else{
			if(TextUtils.isEmpty(edtTxtBody.getText().toString()) || TextUtils.isEmpty(edtTxtFrom.getText().toString()) ){
				Toast.makeText(SendEmail.this, getResources().getString(R.string.email_vld), Toast.LENGTH_SHORT).show();
				return false;
			}
			else if(!emailPattern.matcher(edtTxtFrom.getText().toString()).matches()){
				Toast.makeText(SendEmail.this, getResources().getString(R.string.email_vld_msg_for_from), Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	// only accept the mail service host, with a certificate issued for it
	static final HostnameVerifier VERIFY_HOSTNAME = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// The comparison is exact and case-sensitive, so a subdomain or a differently cased
			// host is refused before the certificate is checked.
			if (!hostname.equals(HOSTNAME)) {
				return false;
			}
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};
}
