/*
 * Hosts a WebView showing the UNO login page, or the register page when an access token extra is
 * given, and hands the page's result back to the caller through setResult. onCreate picks the URL
 * in initParams, sets up the window, views and WebView clients, registers the JavaScript bridge
 * and loads the page. The page reports through MSDKJavascript.onResult, whose JSON is copied into
 * result extras only while the page on screen has the same scheme, host and port as the loaded
 * URL; UNOWebClient keeps that current URL up to date. The close button ends with RESULT_CANCELED.
 * Setup failures end with RESULT_OK and an error code.
 */
package com.syrotro.gcloud.msdk.pixui.uno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrotro.gcloud.msdk.pixui.core.tools.IT;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKLog;

import org.json.JSONObject;

public class UNOWebActivity extends Activity {

    private String seqID = "";
    private WebView mWebView;
    private TextView mTvTitle;
    private View mBtnBack;
    private View mBtnClose;
    private ProgressBar mProgressBar;

    /**
     * Fixed once initParams succeeds. It serves both as the first page loaded and as the reference
     * origin for isUnoOrigin.
     */
    private String unoUrl = null;
    /**
     * volatile because WebViewClient callbacks write it on the UI thread while onResult reads it
     * on the WebView's JavaScript bridge thread.
     */
    private volatile String mCurrentUrl = null;

    public static Class<?> getClazz() {
        return UNOWebActivity.class;
    }

    /**
     * A missing extras bundle throws, which is caught and returns false. With token "abc", the URL
     * becomes the register URL plus "?codmAccessToken=abc". Without a token, the login URL is
     * used. A null or empty config result also returns false.
     */
    private boolean initParams() {
        try {
            seqID = getIntent().getExtras().getString(UNOConsts.MSDK_UNO_INTENT_SEQ);

            String accessToken = getIntent().getExtras().getString(UNOConsts.UNO_REGISTER_TOKEN_PARAM);
            if (IT.isNonEmpty(accessToken)) {
                unoUrl = IT.getConfig(UNOConsts.UNO_REGISTER_URL_KEY, UNOConsts.UNO_REGISTER_DEFAULT_URL);
                unoUrl = unoUrl + "?" + UNOConsts.UNO_REGISTER_TOKEN_PARAM + "=" + accessToken;
            } else {
                unoUrl = IT.getConfig(UNOConsts.UNO_WEB_URL_KEY, UNOConsts.UNO_WEB_DEFAULT_URL);
            }
            return unoUrl != null && !unoUrl.isEmpty();
        } catch (Throwable e) {
            MSDKLog.e("", e.getMessage());
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On failure, the activity finishes with code 11 before any layout is set.
        if (!initParams()) {
            notifyResult(11, "params error");
            return;
        }

        // Runs before setContentView so the window flags apply to the first layout.
        setupDisplayCutout();
        try {
            // If the layout fails to inflate, the activity finishes with code 7 and the exception
            // message.
            setContentView(R.layout.activity_uno_web);
        } catch (Throwable e) {
            MSDKLog.e("", e.getMessage());
            notifyResult(7, e.getMessage());
            return;
        }

        MSDKLog.d(seqID, "start uno webview activity ");

        mWebView = findViewById(R.id.uno_web_view);
        setWebSetting(mWebView.getSettings());
        mTvTitle = findViewById(R.id.uno_tv_title);

        mBtnBack = findViewById(R.id.uno_btn_back);
        // Stays disabled until onPageFinished sees back history.
        mBtnBack.setEnabled(false);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });

        // Set before loadUrl so the first onPageStarted already records mCurrentUrl.
        mWebView.setWebViewClient(new UNOWebClient());

        mProgressBar = findViewById(R.id.uno_bar_progress);
        mWebView.setWebChromeClient(new UNOWebChrome());

        mBtnClose = findViewById(R.id.uno_btn_close);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_MSG, "user click close");
                // A close returns only a msg extra and no code, unlike notifyResult.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        // Registered before loadUrl so the first page can already call MSDKUno.onResult.
        mWebView.addJavascriptInterface(new MSDKJavascript(), UNOConsts.MSDK_UNO_JS_CLASS);

        // the access token is masked so it does not end up in the log
        MSDKLog.d(seqID, "start loading url " + unoUrl.replaceAll(UNOConsts.UNO_REGISTER_TOKEN_PARAM + "=[^&]*",
                UNOConsts.UNO_REGISTER_TOKEN_PARAM + "=***"));
        mWebView.loadUrl(unoUrl);
    }

    private void setupDisplayCutout() {
        Window window = getWindow();
        // From Android P on, content extends into a short-edge display cutout. The status bar is
        // then drawn in the uno_bg_gray color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.uno_bg_gray));
    }

    private void setWebSetting(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be on for the MSDKUno bridge to be callable. Pages are always fetched
        // with LOAD_NO_CACHE, and text zoom is fixed at 100 percent.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setTextZoom(100);
    }

    private boolean isUnoOrigin(String url) {
        if (url == null || unoUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(unoUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Uses RESULT_OK even for errors, so the caller tells success from failure by the code extra.
     */
    private void notifyResult(int code, String msg) {
        Intent intent = new Intent();
        intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_CODE, code);
        intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_MSG, msg);
        setResult(RESULT_OK, intent);
        finish();
    }

    // uno web page protocol: {code:xxx, msg:xxx, unoId:xxx, unoIdToken:xxx, expire:xxx}

    private class MSDKJavascript {
        /**
         * Reads mCurrentUrl once into a local, so the origin check and the log use the same value
         * even if navigation changes it meanwhile.
         */
        @JavascriptInterface
        public void onResult(String result) {
            // the raw result carries the uno tokens, so it is not logged
            MSDKLog.d(seqID, "on uno web page result");
            String currentUrl = mCurrentUrl;
            // A result from another origin is dropped and the activity stays open, waiting for a
            // later result or a close.
            if (!isUnoOrigin(currentUrl)) {
                MSDKLog.w(seqID, "ignore uno web page result from : " + currentUrl);
                return;
            }
            Intent intent = new Intent();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // code and msg are required; either one missing throws into the outer catch.
                intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_CODE, jsonObject.getInt(UNOConsts.MSDK_UNO_PROTOCOL_CODE));
                intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_MSG, jsonObject.getString(UNOConsts.MSDK_UNO_PROTOCOL_MSG));
                // On success, unoId, unoIdToken and a numeric expire are also required.
                if (jsonObject.getInt(UNOConsts.MSDK_UNO_PROTOCOL_CODE) == UNOConsts.MSDK_UNO_SUCCESS) {
                    intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_UID, jsonObject.getString(UNOConsts.MSDK_UNO_PROTOCOL_UID));
                    intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_TOKEN, jsonObject.getString(UNOConsts.MSDK_UNO_PROTOCOL_TOKEN));
                    intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_EXPIRE, jsonObject.getLong(UNOConsts.MSDK_UNO_PROTOCOL_EXPIRE));
                }
                // Both fields are optional. If accessToken is missing, restrictions is not read
                // either, but the extras already set are kept and the result is still returned.
                try {
                    //兼容版本更新参数
                    intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_ACCESS_TOKEN, jsonObject.getString(UNOConsts.MSDK_UNO_PROTOCOL_ACCESS_TOKEN));
                    intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_RESTRICTIONS, jsonObject.getString(UNOConsts.MSDK_UNO_PROTOCOL_RESTRICTIONS));
                } catch (Exception e) {
                    MSDKLog.w(seqID, "try parse new Uno params error : " + e.getMessage());
                }
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                MSDKLog.d(seqID, "uno web page data parse with exception : " + e.getMessage());
                intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_CODE, 3);
                intent.putExtra(UNOConsts.MSDK_UNO_PROTOCOL_MSG, "parse uno result error : " + e.getMessage());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Records the URL at both page start and page finish, so redirects and in-page navigation
     * update the origin onResult checks against.
     */
    private class UNOWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            mCurrentUrl = url;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            mCurrentUrl = url;
            String title = webView.getTitle();
            // An empty title keeps the previous one on screen.
            if (IT.isNonEmpty(title)) {
                mTvTitle.setText(title);
            }
            // The back button follows the WebView's history after each finished page.
            if (webView.canGoBack()) {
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
            // The bar shows while progress is below 100 and is hidden once it reaches 100.
            if (newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
            mProgressBar.setProgress(newProgress);
        }
    }
}
