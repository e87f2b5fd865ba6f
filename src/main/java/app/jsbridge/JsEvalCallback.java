/*
 * Receives the value returned by evaluateJavascript and reacts according to mode, casting target
 * to match. In mode 0 it follows bridge injection by posting the init script, which hands the
 * bridge to the page's waiting callback. Mode 1 logs the outcome of that init script. Any other
 * mode unquotes the status string returned by the traditional callback script, classifies it and
 * logs it.
 */
package app.jsbridge;

import android.webkit.ValueCallback;

import com.centauri.comm.CTILog;

import web.TraditionalCallbackScript;

public final class JsEvalCallback implements ValueCallback<String> {
   public final Object target;
   public final int mode;

   public JsEvalCallback(Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }

   // mode 0: bridge injected, mode 1: init callback result, other: traditional callback result
   public final void dispatchResult(String result) {
      // evaluateJavascript delivers the script's value JSON-encoded, and the text "null" when the
      // script yields nothing, so both forms of null are treated as no result.
      if (mode != 0) {
         if (mode != 1) {
            String message;
            if (result != null && !result.equals("null")) {
               // A string result arrives wrapped in double quotes, such as "success" with its
               // quotes, which are stripped before the comparisons.
               if (result.startsWith("\"") && result.endsWith("\"")) {
                  result = result.substring(1, result.length() - 1);
               }

               if ("success".equals(result)) {
                  CTILog.d("MJsBridge", "Traditional callback executed successfully with result: " + ((TraditionalCallbackScript)this.target).result);
                  return;
               }

               if (result.startsWith("error:")) {
                  CTILog.e("MJsBridge", "Traditional callback execution error: " + result + ", result: " + ((TraditionalCallbackScript)this.target).result);
                  return;
               }

               // callback_not_found shares the warning log with a null result; every other status
               // returns after its own log.
               if ("callback_not_found".equals(result)) {
                  message = "Callback not found - frontend did not provide callback. Result: " + ((TraditionalCallbackScript)this.target).result;
               } else {
                  if ("bridge_not_found".equals(result)) {
                     CTILog.e("MJsBridge", "WebViewJavascriptBridge not found! Bridge may not be initialized.");
                     return;
                  }

                  CTILog.d("MJsBridge", "Traditional callback result: " + result + ", result: " + ((TraditionalCallbackScript)this.target).result);
                  return;
               }
            } else {
               message = "evaluateJavascript returned null - check browser console for details";
            }

            CTILog.w("MJsBridge", message);
         } else if (result != null && !result.equals("null")) {
            CTILog.d("MJsBridge", "Bridge initialization callback executed successfully, success: " + ((InitScriptRunnable)this.target).success);
         } else {
            CTILog.w("MJsBridge", "Bridge initialization callback returned null");
         }
      } else {
         // The injection script's own result is ignored: the init script is posted whatever the
         // evaluation returned.
         JsBridge bridge = (JsBridge)this.target;
         CTILog.d("MJsBridge", "runInitializationCallback called with success: true");
         // The init script calls any callback the page stored through callHandler with the bridge
         // object, then clears it, catching errors thrown by the page.
         InitScriptRunnable initScript = new InitScriptRunnable(bridge, "if (window.WebViewJavascriptBridge && window.WebViewJavascriptBridge.callback) {  try {    window.WebViewJavascriptBridge.callback(window.WebViewJavascriptBridge);    window.WebViewJavascriptBridge.callback = null;  } catch (e) {    console.error('Bridge init callback error:', e);  }}");
         bridge.webView.post(initScript);
         CTILog.d("MJsBridge", "Bridge initialized successfully");
      }

   }

   @Override
   public final void onReceiveValue(String value) {
      // Every value, including null, is routed through dispatchResult.
      this.dispatchResult(value);
   }
}
