package web;

import app.jsbridge.JsBridge;
import app.jsbridge.JsEvalCallback;

/**
 * Evaluates the callback script in the bridge's WebView; JsEvalCallback reports what it returns.
 */
public final class TraditionalCallbackScript implements Runnable {
   public final JsBridge bridge;
   public final String script;
   public final String result;
   public final int mode;

   public TraditionalCallbackScript(JsBridge bridge, String script, String result, int mode) {
      this.bridge = bridge;
      this.script = script;
      this.result = result;
      this.mode = mode;
   }

   @Override
   public final void run() {
      // mode 2: a traditional callback result for JsEvalCallback
      this.bridge.webView.evaluateJavascript(this.script, new JsEvalCallback(this, 2));
   }
}
