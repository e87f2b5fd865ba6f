/*
 * Passes haptic player messages straight to android.util.Log at info, debug or warn level under
 * the caller's tag.
 */
package com.belmeno.mgpa.log;

import android.util.Log;

/**
 * Log of the haptic players.
 */
public class Logger {

  public static void info(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void warn(String tag, String msg) {
    Log.w(tag, msg);
  }
}
