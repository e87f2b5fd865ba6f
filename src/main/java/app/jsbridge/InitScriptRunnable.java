package app.jsbridge;

/**
 * Evaluates the bridge initialization script once the bridge is injected.
 */
public final class InitScriptRunnable implements Runnable {
   public final JsBridge bridge;
   public final String script;
   public final boolean success = true;

   public InitScriptRunnable(JsBridge bridge, String script) {
      this.bridge = bridge;
      this.script = script;
   }

   @Override
   public final void run() {
      this.bridge.webView.evaluateJavascript(this.script, new JsEvalCallback(this, 1));
   }
}
