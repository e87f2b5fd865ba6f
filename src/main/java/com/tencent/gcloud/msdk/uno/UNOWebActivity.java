/*
 * Shows a WebView that loads a registration page when the launching intent carries an access
 * token, or a login page otherwise, and reports the page's outcome to the caller through
 * setResult. The web client records the current URL on each page start and finish and enables the
 * back button when there is history, while the chrome client drives the progress bar. Pages report
 * back by calling onResult on the "MSDKUno" JavaScript bridge with a JSON string. The result is
 * accepted only while the current URL's host and scheme match the start URL's, then its fields are
 * copied into intent extras and the activity finishes. The close button instead returns
 * RESULT_CANCELED.
 */
package com.tencent.gcloud.msdk.uno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrotro.gcloud.msdk.pixui.uno.R;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

import org.json.JSONObject;

public class UNOWebActivity extends Activity {
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private View mBtnClose, mBtnBack;
	/**
	 * Stays empty when there are no extras; if the extras lack "seq", getString returns null and
	 * log prefixes show "null".
	 */
	private String seqID = "";
	private TextView mTvTitle;
	/**
	 * The scheme and host of the start URL, the origin that isOnUnoPage compares the current page
	 * against.
	 */
	private String mUnoScheme;
	private String mUnoHost;
	/**
	 * Volatile because the web client writes it on the UI thread while the JavaScript bridge reads
	 * it on the WebView's own background thread.
	 */
	private volatile String mCurrentUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uno_web);
		
		String codmAccessToken = "";
		if(getIntent() != null && getIntent().getExtras() != null){
			seqID = getIntent().getExtras().getString("seq");
			codmAccessToken = getIntent().getExtras().getString("codmAccessToken");
			
		}
		
		MSDKLog.d("[ " + seqID +"] start uno webview activity ");
		
		mWebView = findViewById(R.id.uno_web_view);
		setWebSetting(mWebView.getSettings());
		
		mTvTitle = findViewById(R.id.uno_tv_title);
		mBtnBack = findViewById(R.id.uno_btn_back);
		// Starts disabled because there is no history yet; onPageFinished re-evaluates it after
		// each load.
		mBtnBack.setEnabled(false);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}
			}
		});
		
		
		mWebView.setWebViewClient(new UNOWebClient());
		mProgressBar = findViewById(R.id.uno_bar_progress);
		mWebView.setWebChromeClient(new UNOWebChrome());
		

		mBtnClose = findViewById(R.id.uno_btn_close);		
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("msg", "user click close");
				
				// Closing by hand is the only path that returns RESULT_CANCELED; both outcomes of
				// onResult return RESULT_OK.
				setResult(RESULT_CANCELED, intent);
				UNOWebActivity.this.finish();
			}
		});
		

		// Page scripts reach onResult through this name, as window.MSDKUno.onResult(json).
		mWebView.addJavascriptInterface(new MSDKJavascript(), "MSDKUno");
		
		String uno_web_url;
		
		// A non-empty token selects the registration page and is appended as the codmAccessToken
		// query parameter; otherwise the plain login page loads.
		if (IT.isNonEmpty(codmAccessToken)) {
			uno_web_url = IT.getConfig("UNO_REGISTER_URL", "https://profile.callofduty.com/codm/registerMobileGame") + "?codmAccessToken=" + codmAccessToken;
		} else {
			uno_web_url = IT.getConfig("UNO_WEB_URL", "https://profile.callofduty.com/codm/loginMobileGame");

		}

		// Parsed once before loading, so the expected origin is fixed before any page can call the
		// bridge.
		Uri unoUri = Uri.parse(uno_web_url);
		mUnoScheme = unoUri.getScheme();
		mUnoHost = unoUri.getHost();

		// the access token is masked so it does not end up in the log
		MSDKLog.d("[ " + seqID +"] start loading url "
				+ (IT.isNonEmpty(codmAccessToken) ? uno_web_url.replace(codmAccessToken, "***") : uno_web_url));
		mWebView.loadUrl(uno_web_url);
	}
	
	private void setWebSetting(WebSettings settings) {

		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);

		// 设置缓存模式
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 支持Database Storage
		settings.setDatabaseEnabled(true);

		settings.setSavePassword(true);
		settings.setBuiltInZoomControls(false);
		settings.setTextZoom(100);
	}

	private boolean isOnUnoPage() {
		String current = mCurrentUrl;
		// Returns false before the first onPageStarted or when the start URL has no host; a null
		// start scheme skips the scheme check.
		if (current == null || mUnoHost == null) {
			return false;
		}
		Uri uri = Uri.parse(current);
		return mUnoHost.equalsIgnoreCase(uri.getHost())
				&& (mUnoScheme == null || mUnoScheme.equalsIgnoreCase(uri.getScheme()));
	}
	
	private class UNOWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Recorded as soon as navigation begins, so a result posted while a redirect to
			// another host is loading is already rejected.
			mCurrentUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mCurrentUrl = url;
			super.onPageFinished(view, url);
			String title = view.getTitle();
			if(IT.isNonEmpty(title)){
				mTvTitle.setText(title);
			}
			
			// 判断是否能够后退,并决定是否启用返回按钮
			if (view.canGoBack()) {
				mBtnBack.setEnabled(true);
			} else {
				mBtnBack.setEnabled(false);
			}
		}
	}
	
	private class UNOWebChrome extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Values 0 to 99 show the bar; only 100 hides it.
			if (newProgress < 100) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
			}
			mProgressBar.setProgress(newProgress);
		}
	}
	
	
	
	
	private class MSDKJavascript{
		
		@JavascriptInterface
		public void onResult(String result){
			// the raw result carries the uno token, so it is not logged
			MSDKLog.d("[ " + seqID +"] on uno web page result");
			// Drops results from pages that navigated away from the start host or scheme.
			if (!isOnUnoPage()) {
				MSDKLog.d("[ " + seqID +"] uno web page result ignored, page is not on uno host");
				return;
			}
			Intent intent = new Intent();
			try {
				// A malformed string or any missing or mistyped key throws and falls through to
				// the catch block.
				JSONObject resultJSON = new JSONObject(result);
				intent.putExtra("code", resultJSON.getInt("code"));
				intent.putExtra("msg", resultJSON.getString("msg"));
				intent.putExtra("unoId", resultJSON.getString("unoId"));
				intent.putExtra("unoIdToken", resultJSON.getString("unoIdToken"));
				intent.putExtra("expire", resultJSON.getLong("expire"));
				setResult(RESULT_OK, intent);
				UNOWebActivity.this.finish();
				
			} catch (Exception e) {
				MSDKLog.d("[ " + seqID + "] uno web page data parse with exception : " + e.getMessage());
				
				// A parse failure still finishes with RESULT_OK, so callers must read "code",
				// which is -1 here, to detect the error.
				intent.putExtra("code", -1);
				intent.putExtra("msg", "parse uno result error : " + e.getMessage());
				
				setResult(RESULT_OK, intent);
				UNOWebActivity.this.finish();
			}
		}
	}
}
