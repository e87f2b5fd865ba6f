/*
 * When run, finishes the activity that hosts the bridge, or only logs a warning when the bridge's
 * context is not an Activity.
 */
package tasks;

import android.app.Activity;

import app.jsbridge.JsBridge;

import com.centauri.comm.CTILog;

/**
 * Finishes the activity that holds the bridge's page.
 */
public final class CloseRunnable implements Runnable {
   public final JsBridge bridge;
   public final int mode;

   public CloseRunnable(JsBridge bridge, int mode) {
      this.bridge = bridge;
      this.mode = mode;
   }

   @Override
   public final void run() {
      // Only an Activity can be finished; an application context or any other context goes to the
      // warning branch.
      if (this.bridge.context instanceof Activity) {
         CTILog.d("MJsBridge", "finishing Activity");
         ((Activity) this.bridge.context).finish();
      } else {
         CTILog.w("MJsBridge", "close: context is not an Activity");
      }
   }
}
