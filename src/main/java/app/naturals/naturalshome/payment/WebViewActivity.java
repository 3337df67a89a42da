/*
 * Runs a payment in a WebView and returns its outcome to the calling activity. parseIntent checks
 * for an amount extra and starts RenderView. RenderView fetches a key for the order in the
 * background, encrypts the amount and currency with it, then posts the form to the gateway URL.
 * Once a redirect page loads, injected JavaScript hands its HTML to processHTML, which classifies
 * the result and finishes through waiting() with RESULT_OK and a STATUS extra. A failure before
 * the post finishes with RESULT_CANCELED.
 */
package app.naturals.naturalshome.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.naturals.naturalshome.R;
import app.naturals.naturalshome.constants.AppConstants;
import app.naturals.naturalshome.utils.LOG;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class WebViewActivity extends Activity {

	private ProgressDialog dialog;
	String vResponse;
	String encVal;
	String html;
	RenderView renderView;
	Intent mainIntent;
	/**
	 * Stays -1 until processHTML classifies the redirect page; waiting() returns whatever value it
	 * holds.
	 */
	int payment_status = -1;
	/**
	 * Static so that other classes can read the last message; onCreate resets it to empty for each
	 * new payment.
	 */
	public static String status = "";
	String order_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// The overlay covers the screen while the key is fetched and is hidden in onPostExecute.
		findViewById(R.id.background).setVisibility(View.VISIBLE);
		status = "";
		parseIntent();
	}

	private void parseIntent() {

		// Without an amount extra there is nothing to encrypt, so the activity ends as cancelled.
		if (getIntent() == null || getIntent().getStringExtra(AvenuesParams.AMOUNT) == null) {
			setResult(RESULT_CANCELED);
			finish();
		} else {

			mainIntent = getIntent();
			LOG.E("AMOUNT", mainIntent.getStringExtra(AvenuesParams.AMOUNT));
			vResponse = mainIntent.getStringExtra("RSA_KEY");
			order_id = mainIntent.getStringExtra("ORDER_ID");
			renderView = new RenderView();
			// The key fetch is network work, so it runs off the main thread in an AsyncTask.
			renderView.execute();

		}

	}

	/**
	 * The finish() calls in parseIntent, doInBackground and waiting are then the only ways the
	 * activity closes.
	 */
	@Override
	public void onBackPressed() {
		// Back navigation is ignored while the payment page is shown.
	}

	/**
	 * After a 1500 ms delay the activity closes with RESULT_OK and the STATUS code. This happens
	 * for declined and unknown outcomes too, so callers must read STATUS.
	 */
	public void waiting() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("STATUS", payment_status);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}, 1500);
	}

	public void showToast(String msg) {
		Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
	}

	private class RenderView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			ServiceHandler sh = new ServiceHandler();

			List<NameValuePair> nameValuePair = new ArrayList<>();
			nameValuePair.add(new BasicNameValuePair(AvenuesParams.ACCESS_CODE, AvenuesParams.ACCESS_CODE_VALUE));
			nameValuePair.add(new BasicNameValuePair(AvenuesParams.ORDER_ID, order_id));

			// Fetches the gateway key, sending the access code and the order id as parameters.
			String vResponse = sh.makeServiceCall(AvenuesParams.RSA_KEY_URL_VALUE, 2, nameValuePair);
			System.out.println(vResponse);
			LOG.E("RESPONSE",vResponse);
			encVal = null;
			// An empty response, or one that contains ERROR anywhere, skips encryption and leaves
			// encVal null.
			if (!ServiceUtility.chkNull(vResponse).equals("") && ServiceUtility.chkNull(vResponse).indexOf("ERROR") == -1) {
				StringBuffer vEncVal = new StringBuffer("");
				vEncVal.append(ServiceUtility.addToPostParams(AvenuesParams.AMOUNT, mainIntent.getStringExtra(AvenuesParams.AMOUNT)));
				vEncVal.append(ServiceUtility.addToPostParams(AvenuesParams.CURRENCY, AvenuesParams.CURRENCY_VALUE));
				// The last character of the built string is dropped before encrypting, so the list
				// must end with one extra character after the currency pair.
				encVal = RSAUtility.encrypt(vEncVal.substring(0,vEncVal.length() - 1), vResponse);
				LOG.E("encVal",encVal);
			}

			// Cancelling the task makes AsyncTask skip onPostExecute, so no post to the gateway is
			// made with a null encVal.
			if(encVal == null){
				renderView.cancel(true);
				setResult(RESULT_CANCELED);
				finish();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			findViewById(R.id.background).setVisibility(View.GONE);

			WebView webview = findViewById(R.id.webview);
			// JavaScript must be enabled for the injected call to the HTMLOUT bridge to run.
			webview.getSettings().setJavaScriptEnabled(true);

			class MyJavaScriptInterface {

				@JavascriptInterface
				public void processHTML(String html) {

					LOG.E("params", html);
					String Failure = "Failure";
					String Success = "Success";
					String Aborted = "Aborted";
					status = null;

					// The checks run in this order. A page containing both Failure and Success
					// therefore counts as declined, and text matching none of the three words
					// gives the unknown status.
					if (html.indexOf(Failure) != -1) {
						payment_status = AppConstants.TRANSACTION_FAILURE;
						status = "Transaction Declined!";
					} else if (html.indexOf(Success) != -1) {
						payment_status = AppConstants.TRANSACTION_SUCCESS;
						status = "Transaction Successful!";
					} else if (html.indexOf(Aborted) != -1) {
						payment_status = AppConstants.TRANSACTION_CANCELLED;
						status = "Transaction Cancelled!";
					} else {
						payment_status = AppConstants.TRANSACTION_UNKNOWN;
						status = "Status Not Known!";
					}
					LOG.E("STATUS","IS "+status);
					waiting();

				}

			}

			/* An instance of this class will be registered as a JavaScript
			* interface */

			webview.addJavascriptInterface(new MyJavaScriptInterface(),
					"HTMLOUT");

			webview.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, final String url) {

					super.onPageFinished(webview, url);
					LOG.E("URL LOADING - FINISHED",url);
					// These are exact, case-insensitive matches: the gateway page hides the
					// overlay, and either redirect page shows it again.
					if (url.equalsIgnoreCase(PaymentConstants.PAYMENT_URL)){
						findViewById(R.id.background).setVisibility(View.GONE);
					}


					if (url.equalsIgnoreCase(PaymentConstants.PAYMENT_WEB_REDIRECT)
							|| url.equalsIgnoreCase(PaymentConstants.PAYMENT_REDIRECT))
						findViewById(R.id.background).setVisibility(View.VISIBLE);

					// Unlike the exact matches above, this is a substring test, so a redirect URL
					// carrying a query string still triggers reading the page HTML through
					// HTMLOUT.
					if (url.indexOf(PaymentConstants.PAYMENT_REDIRECT) != -1) {
						webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
					}
				}

				// Returning false lets the WebView load every URL itself, so redirects stay here
				// and reach onPageFinished.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {

					LOG.E("Url Loading : ",url);
					return false;

				}

				// This only shows a toast; the activity stays open and no result is set.
				@Override
				public void onReceivedError (WebView view, int errorCode, String description, String failingUrl){

					Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
				}

			});

			// Builds the gateway form: access and merchant codes, the order id, redirect and
			// cancel addresses both set to PAYMENT_REDIRECT, and the encrypted amount and
			// currency.
			StringBuffer params = new StringBuffer();
			params.append(ServiceUtility.addToPostParams(AvenuesParams.ACCESS_CODE,AvenuesParams.ACCESS_CODE_VALUE));
			params.append(ServiceUtility.addToPostParams(AvenuesParams.MERCHANT_ID,AvenuesParams.MERCHANT_ID__VALUE));
			params.append(ServiceUtility.addToPostParams(AvenuesParams.ORDER_ID,order_id));
			params.append(ServiceUtility.addToPostParams(AvenuesParams.REDIRECT_URL,PaymentConstants.PAYMENT_REDIRECT));
			params.append(ServiceUtility.addToPostParams(AvenuesParams.CANCEL_URL,PaymentConstants.PAYMENT_REDIRECT));
			// URL-encoded so that characters reserved in form data survive the post.
			params.append(ServiceUtility.addToPostParams(AvenuesParams.ENC_VAL, URLEncoder.encode(encVal)));

			LOG.E("params", params.toString());
			// Trims the final character, as was done for the string before encryption.
			String vPostParams = params.substring(0, params.length() - 1);
			try {
				// The form body is sent as UTF-8 bytes. On an exception only a toast appears and
				// the activity stays open.
				webview.postUrl(PaymentConstants.PAYMENT_URL,
						EncodingUtils.getBytes(vPostParams, "UTF-8"));
			} catch (Exception e) {
				showToast("Exception occurred while opening webview.");
			}

		}
	}

}
