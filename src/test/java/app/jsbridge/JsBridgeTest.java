/*
 * Robolectric tests that drive JsBridge through postMessage and JsEvalCallback. They check the
 * JavaScript evaluated in the WebView, the activities started, the log lines under tag MJsBridge,
 * and which Referer RefererWebViewClient keeps. Each test starts from a new activity and WebView,
 * with the bridge registered as AndroidBridge.
 */
package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import web.RefererCache;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private Activity activity;
    private WebView webView;
    private JsBridge bridge;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        activity.setContentView(webView);
        bridge = new JsBridge(activity, webView);
        webView.addJavascriptInterface(bridge, "AndroidBridge");
    }

    /**
     * Runs all pending main-looper tasks first, so that posted evaluateJavascript calls have
     * reached the WebView shadow before it is read.
     */
    private ShadowWebView page() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView);
    }

    /**
     * Searches every MJsBridge log line, so a line logged by an earlier step also counts as a
     * match.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MJsBridge").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void closeMessageAnswersSuccessAndFinishesTheActivity() {
        bridge.postMessage("{\"action\":\"close\"}");
        assertTrue(page().getLastEvaluatedJavascript().contains("callback('success')"));
        // The pending tasks have already run inside page(), yet the activity is not finishing, so
        // the finish comes only after a delay of at most 200 ms.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsCallsGetTheirCallbackAndItsResultReachesItsBranch() {
        // A jsCallNative message whose nested content has the action pay is answered with fail.
        bridge.postMessage("{\"action\":\"jsCallNative\",\"content\":\"{\\\"action\\\":\\\"pay\\\"}\"}");
        assertTrue(page().getLastEvaluatedJavascript().contains("callback('fail')"));
        // Passing the quoted string callback_not_found to the callback makes the bridge log that
        // the page gave no callback, together with the result fail.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"callback_not_found\"");
        assertTrue(logged("Callback not found - frontend did not provide callback. Result: fail"));

        // The content becomes the data URI of the started intent as it is; even with its
        // apostrophe, the reply script still contains callback('success').
        bridge.postMessage("{\"action\":\"openURLInAndroidBrower\",\"content\":\"it's\"}");
        assertTrue(page().getLastEvaluatedJavascript().contains("callback('success')"));
        assertEquals(Uri.parse("it's"), shadowOf(activity).getNextStartedActivity().getData());
        // A value that starts with error: is logged as a traditional callback error, together with
        // the result that was sent.
        page().getLastEvaluatedJavascriptCallback().onReceiveValue("\"error: boom\"");
        assertTrue(logged("Traditional callback execution error: error: boom, result: success"));
        // A null evaluation result gets a log line of its own.
        page().getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertTrue(logged("evaluateJavascript returned null"));

        // Text that is not JSON is logged together with the raw message.
        bridge.postMessage("not json");
        assertTrue(logged("Failed to parse message: not json"));
    }

    @Test
    public void injectedBridgeRunsTheInitScript() {
        // Mode 0 is the injection callback; its value starts the init script, whose mode 1
        // callback then logs success true.
        new JsEvalCallback(bridge, 0).onReceiveValue("{}");
        assertTrue(page().getLastEvaluatedJavascript().contains("callback(window.WebViewJavascriptBridge)"));
        page().getLastEvaluatedJavascriptCallback().onReceiveValue("{}");
        assertTrue(logged("Bridge initialization callback executed successfully, success: true"));
    }

    @Test
    public void refererClientStoresOnlyTheCheckedHost() {
        // Only a Referer from the checked host is stored; a Referer from another host leaves the
        // cache null.
        RefererCache cache = new RefererCache();
        RefererWebViewClient client = new RefererWebViewClient(cache);
        client.shouldInterceptRequest(webView, request("https://other.test/page"));
        assertEquals(null, cache.referer);
        client.shouldInterceptRequest(webView, request("https://wx.tenpay.com/cashier"));
        assertEquals("https://wx.tenpay.com/cashier", cache.referer);
    }

    /**
     * A minimal main-frame GET request with a fixed URL, whose only header is the given Referer.
     */
    private static WebResourceRequest request(String referer) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://pay.test/x"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.singletonMap("Referer", referer); }
        };
    }
}
