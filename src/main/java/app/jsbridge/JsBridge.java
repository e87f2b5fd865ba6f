/*
 * Receives messages posted by page JavaScript, dispatches them by action, and answers through the
 * callback the page stored on the bridge. postMessage parses {action, content}. A "close" action,
 * or a jsCallNative whose nested content has action "close", goes to handleClose, and
 * "openURLInAndroidBrower" goes to openUrlInBrowser. These paths answer through
 * runTraditionalCallback, which escapes the result into a script posted onto the WebView;
 * JsEvalCallback interprets that script's return value.
 */
package app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.centauri.comm.CTILog;

import tasks.CloseRunnable;

import web.TraditionalCallbackScript;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
   public final Context context;
   public final WebView webView;

   public JsBridge(Context context, WebView webView) {
      this.context = context;
      this.webView = webView;
   }

   public final void handleClose() {
      CTILog.d("MJsBridge", "handleClose called - starting close process");
      CTILog.d("MJsBridge", "handleClose: calling runTraditionalCallback with success");
      // The result script is queued on the WebView with post before the close is scheduled, so it
      // sits ahead of the delayed CloseRunnable on the same queue.
      this.runTraditionalCallback("success");
      CTILog.d("MJsBridge", "handleClose: scheduling Activity finish in 200ms");
      CloseRunnable closeRunnable = new CloseRunnable(this, 1);
      this.webView.postDelayed(closeRunnable, 200L);
   }

   public final void handleJsCallNative(String content) {
      CTILog.d("MJsBridge", "handleJsCallNative: content = " + content);

      try {
         // content is itself a JSON string nested inside the outer message, so it is parsed a
         // second time here.
         if (content != null && !content.isEmpty()) {
            String action = (new JSONObject(content)).optString("action");
            CTILog.d("MJsBridge", "jsCallNative - actualAction: " + action);
            // Only "close" is handled; any other action, like null or empty content, falls through
            // to a "fail" callback.
            if ("close".equals(action)) {
               this.handleClose();
               return;
            }

            CTILog.w("MJsBridge", "Unknown jsCallNative action: " + action);
         } else {
            CTILog.w("MJsBridge", "handleJsCallNative: content is null or empty");
         }

         this.runTraditionalCallback("fail");
      } catch (JSONException e) {
         String message = "Failed to parse jsCallNative content: " + content;
         CTILog.e("MJsBridge", message, e);
         this.runTraditionalCallback("fail");
      }

   }

   public final void openUrlInBrowser(String url) {
      CTILog.d("MJsBridge", url + " open in browser");
      String message;
      if (url != null && !url.isEmpty()) {
         try {
            // Builds an implicit VIEW intent with the BROWSABLE category; clearing the component
            // and selector leaves resolution to the action, category and data alone.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setData(Uri.parse(url));
            // NEW_TASK is required when an activity is started from a context that is not an
            // Activity, which the WebView's context may be.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.webView.getContext().startActivity(intent);
            this.runTraditionalCallback("success");
            return;
         } catch (Exception e) {
            message = "Failed to open url in browser, URL: " + url + ", error: " + e.getMessage();
         }
      } else {
         message = "Failed to open url in browser, URL is empty";
      }

      CTILog.e("MJsBridge", message);
      this.runTraditionalCallback("fail");
   }

   public final void runTraditionalCallback(String result) {
      CTILog.d("MJsBridge", "runTraditionalCallback called with result: " + result);
      // Backslashes are escaped first so that the backslashes added for quotes and newlines are
      // not doubled again. For example, it's becomes it\'s and a\b becomes a\\b, ready to sit
      // inside the single-quoted JS literals below.
      String escaped = result.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
      // The script calls the page's stored callback once and then clears it, so a later result
      // with no new callHandler gets callback_not_found. Its return strings are what
      // JsEvalCallback checks.
      TraditionalCallbackScript script = new TraditionalCallbackScript(this, "(function() {  console.log('runTraditionalCallback: checking bridge...');  if (!window.WebViewJavascriptBridge) {    console.warn('WebViewJavascriptBridge not found');    return 'bridge_not_found';  }  console.log('WebViewJavascriptBridge found, callback type: ' + typeof window.WebViewJavascriptBridge.callback);  if (window.WebViewJavascriptBridge.callback) {    try {      console.log('Calling callback with result: " + escaped + "');      window.WebViewJavascriptBridge.callback('" + escaped + "');      window.WebViewJavascriptBridge.callback = null;      console.log('Callback executed successfully');      return 'success';    } catch (e) {      console.error('Traditional callback error:', e);      return 'error: ' + e.message;    }  } else {    console.warn('Callback not found - no callback was provided by frontend');    return 'callback_not_found';  }})()", result, 1);
      // post moves evaluation onto the WebView's UI thread; this is needed because postMessage
      // arrives on a background thread.
      this.webView.post(script);
   }

   /**
    * The WebView invokes JavascriptInterface methods on a background thread, not the UI thread,
    * which is why replies go through webView.post.
    */
   @JavascriptInterface
   public void postMessage(String message) {
      CTILog.d("MJsBridge", "Received message from JS: " + message);

      try {
         JSONObject json = new JSONObject(message);
         String action = json.optString("action");
         String content = json.optString("content");
         CTILog.d("MJsBridge", "Parsed - action: [" + action + "], content: [" + content + "]");
         if ("jsCallNative".equals(action)) {
            CTILog.d("MJsBridge", "Matched action: jsCallNative");
            this.handleJsCallNative(content);
         } else {
            if ("close".equals(action)) {
               CTILog.d("MJsBridge", "Matched action: close");
               this.handleClose();
               return;
            }

            if ("openURLInAndroidBrower".equals(action)) {
               CTILog.d("MJsBridge", "Matched action: openURLInAndroidBrower");
               this.openUrlInBrowser(content);
               return;
            }

            // Unknown actions here, and parse failures below, are only logged; no callback is sent
            // to the page.
            CTILog.w("MJsBridge", "Unknown action: [" + action + "], message: " + message);
            return;
         }
      } catch (JSONException e) {
         CTILog.e("MJsBridge", "Failed to parse message: " + message, e);
      }

   }
}
