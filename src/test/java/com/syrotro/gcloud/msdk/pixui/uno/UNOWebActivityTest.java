/*
 * Tests two UNO login web screens under Robolectric: the UNOWebActivity of this package and an
 * older one of the same name in another package. Before each test, application metadata points the
 * login and register URLs at localhost. pageResult delivers a result the way the page would: it
 * finishes loading a URL through the web view client, then calls onResult on the MSDKUno
 * JavaScript interface by reflection. The tests check which page results close the screen, the
 * result codes and extras returned, that tokens never reach the log, and how missing parameters,
 * rejected results and the close and back buttons are handled.
 */
package com.syrotro.gcloud.msdk.pixui.uno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;


import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class UNOWebActivityTest {
    /**
     * Configured login URL; per the tests, a result closes the screen only when the finished page
     * is this URL, with or without a query.
     */
    private static final String LOGIN = "http://localhost:8080/login";

    @Before
    public void pointConfigAtLocalPage() {
        Bundle config = new Bundle();
        config.putString("UNO_WEB_URL", LOGIN);
        config.putString("UNO_REGISTER_URL", "http://localhost:8080/register");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData = config;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Intent carrying the seq extra; without it the new screen returns code 11 at once.
     */
    private static Intent seq() {
        return new Intent().putExtra("seq", "7");
    }

    /** Finishes loading url in the screen's web view and posts result to its MSDKUno interface. */
    private static void pageResult(Activity activity, String url, String result) throws Exception {
        WebView webView = activity.findViewById(R.id.uno_web_view);
        ShadowWebView shadow = shadowOf(webView);
        // The URL passed here decides whether the result that follows closes the screen.
        shadow.getWebViewClient().onPageFinished(webView, url);
        Object bridge = shadow.getJavascriptInterface("MSDKUno");
        // The bridge is reached only as an Object, so onResult is found by reflection;
        // setAccessible lets invoke succeed even if the bridge's class is not public.
        Method onResult = bridge.getClass().getMethod("onResult", String.class);
        onResult.setAccessible(true);
        onResult.invoke(bridge, result);
    }

    @Test
    public void newScreenReturnsThePageResult() throws Exception {
        UNOWebActivity activity = start(UNOWebActivity.class, seq());
        WebView webView = activity.findViewById(R.id.uno_web_view);
        assertEquals(LOGIN, shadowOf(webView).getLastLoadedUrl());
        // At 40 percent progress the progress bar must be visible.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uno_bar_progress).getVisibility());

        // Lenient JSON with unquoted keys and single quotes, holding the fields the result intent
        // is checked for.
        String ok = "{code:1,msg:'ok',unoId:'u1',unoIdToken:'tok1',expire:99,accessToken:'acc1',restrictions:'r'}";
        // The same path on another host does not count, so the screen stays open.
        pageResult(activity, "http://other.test/login", ok);
        assertFalse(activity.isFinishing());

        // A query on the login URL still counts as the login page.
        pageResult(activity, LOGIN + "?step=2", ok);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Neither token may appear in any logged message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("tok1") || l.msg.contains("acc1")));
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(1, data.getIntExtra("code", 0));
        assertEquals("u1", data.getStringExtra("unoId"));
        assertEquals("tok1", data.getStringExtra("unoIdToken"));
        // expire comes back as a long extra, not an int.
        assertEquals(99L, data.getLongExtra("expire", 0));
        assertEquals("r", data.getStringExtra("restrictions"));
    }

    @Test
    public void newScreenErrors() throws Exception {
        UNOWebActivity noParams = start(UNOWebActivity.class, new Intent());
        // Started without seq, the screen returns code 11 right away.
        assertEquals(11, shadowOf(noParams).getResultIntent().getIntExtra("code", 0));

        UNOWebActivity unparsable = start(UNOWebActivity.class, seq());
        // A result with only code and msg is rejected with code 3.
        pageResult(unparsable, LOGIN, "{code:1,msg:'ok'}");
        assertEquals(3, shadowOf(unparsable).getResultIntent().getIntExtra("code", 0));

        // With codmAccessToken, the screen loads the register URL with that token as the query
        // instead of the login URL, and keeps the token out of the log.
        UNOWebActivity register = start(UNOWebActivity.class, seq().putExtra("codmAccessToken", "x9"));
        WebView webView = register.findViewById(R.id.uno_web_view);
        assertEquals("http://localhost:8080/register?codmAccessToken=x9",
                shadowOf(webView).getLastLoadedUrl());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("x9")));
        register.findViewById(R.id.uno_btn_close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(register).getResultCode());
        assertEquals("user click close", shadowOf(register).getResultIntent().getStringExtra("msg"));
    }

    @Test
    public void oldScreenReturnsThePageResultAndParseErrors() throws Exception {
        // pageResult drives this older screen too, so it uses the same web view id and MSDKUno
        // bridge.
        Class<com.tencent.gcloud.msdk.uno.UNOWebActivity> old = com.tencent.gcloud.msdk.uno.UNOWebActivity.class;
        Activity activity = start(old, seq());
        // The old screen also ignores results from a page other than the login URL.
        pageResult(activity, "http://other.test/", "{code:1,msg:'ok',unoId:'u',unoIdToken:'t',expire:5}");
        assertFalse(activity.isFinishing());
        pageResult(activity, LOGIN, "{code:1,msg:'ok',unoId:'u',unoIdToken:'t',expire:5}");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("t", shadowOf(activity).getResultIntent().getStringExtra("unoIdToken"));

        Activity unparsable = start(old, seq());
        pageResult(unparsable, LOGIN, "not json");
        // The old screen reports a result that is not JSON as code -1, where the new screen uses
        // its own codes.
        assertEquals(-1, shadowOf(unparsable).getResultIntent().getIntExtra("code", 0));
    }

    @Test
    public void backButtonGoesBackInTheWebView() {
        UNOWebActivity activity = start(UNOWebActivity.class, seq());
        WebView webView = activity.findViewById(R.id.uno_web_view);
        // With back history available, the back button steps the web view back once and leaves the
        // screen open.
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.uno_btn_back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
