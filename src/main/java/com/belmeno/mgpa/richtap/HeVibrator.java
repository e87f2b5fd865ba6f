/*
 * Plays haptic patterns given as JSON text whose "Pattern" array holds "continuous" or "transient"
 * events, reading at most the first 16 events. One path checks each event's fields against fixed
 * ranges and packs them into an int array of 17 values per event, then hands it with loop and
 * scaling arguments to a VibrationEffect factory found by reflection. Another path turns each
 * event into an off-gap and on-length pair, with matching amplitudes, and plays it as a standard
 * Android waveform. getPatternDuration uses the same gap and on-length rules as the waveform path
 * and returns their sum. Single effects and stop go through a second reflective factory, and every
 * playback uses the Vibrator fetched once in the constructor.
 */
package com.belmeno.mgpa.richtap;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.belmeno.mgpa.haptic.base.HapticPlayerBase;
import com.belmeno.mgpa.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeVibrator extends HapticPlayerBase {

  private static final String TAG_HE_IMPL = "TGPA_HeImpl";

  /**
   * Set only in the constructor; the pattern methods check it for null and return early, but
   * playEffect uses it without a check.
   */
  private Vibrator vibrator;
  Context context;

  public HeVibrator(Context context) {
    this.context = context;
    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
  }

  /**
   * Both bounds are inclusive, so isInRange(15, 15, 5000) is true.
   */
  private boolean isInRange(int value, int min, int max) {
    return (value >= min && value <= max);
  }

  @Override
  public int getPatternDuration(String pattern) {

    Logger.info(TAG_HE_IMPL, "getNonRichTapPatternDuration");
    int totalDuration = 0;
    try {
      JSONObject jsonObject = new JSONObject(pattern);
      JSONArray patternArray =jsonObject.getJSONArray("Pattern");
      // Events after the 16th are ignored, both here and in the sum.
      final int maxPatternCount = 16;
      // singleEventCount = timing(1 value) + amplitude(1 value)
      final int singleEventCount = 2;
      // timing has patternEventCount values
      final int patternEventCountInTiming = Math.min(patternArray.length(), maxPatternCount);
      final long[] timings = new long[patternEventCountInTiming
      	* singleEventCount];
      // These hold the previous event's start and length, so each gap is measured from where the
      // previous event ended rather than from zero.
      int time = 0; // used to record time for parameter difference
      int duration = 0; // used to record time for parameter difference
      for (int i = 0; i < patternEventCountInTiming; i++) {
        JSONObject item = patternArray.getJSONObject(i);
        JSONObject event = item.getJSONObject("Event");
        String type = event.getString("Type");
        if (TextUtils.equals("continuous", type)) {
          timings[i * singleEventCount] = event.getInt("RelativeTime") - time
          	- duration;
          // Overlapping events give a negative gap, which is replaced by 50 ms. Example: a
          // previous end of 300 and a start of 250 give -50, so 50 is stored.
          if (timings[i * singleEventCount] < 0) {
            timings[i * singleEventCount] = 50;
          }
          timings[i * singleEventCount + 1] = event.getInt("Duration");
          JSONArray curve = event
          	.getJSONObject("Parameters").getJSONArray("Curve");
          double intensity1 = curve.getJSONObject(1).getDouble("Intensity");
          double intensity2 = curve.getJSONObject(2).getDouble("Intensity");
          int intensity = Math.max(Math.min((int) (intensity1 * 255F), 255), Math.min(
          	(int) (intensity2 * 255F), 255));
          time = event.getInt("RelativeTime");
          duration = event.getInt("Duration");
          // The break comes after this event's gap and length were stored, so they still count
          // toward the total; the slots of later events stay zero.
          if (curve.getJSONObject(3).getInt("Time") != duration) {
            Logger.debug(TAG_HE_IMPL,
            	"Event " + (i) + ": the relative time of 4th point must be " +
            	"equal to " + "duration");
            break;
          }
        } else if (TextUtils.equals("transient", type)) {
          timings[i * singleEventCount] = event.getInt("RelativeTime") - time
          	- duration;
          if (timings[i * singleEventCount] < 0) {
            timings[i * singleEventCount] = 50;
          }
          // A transient event always takes 65 ms of on time, and the next gap is measured from the
          // end of those 65 ms.
          timings[i * singleEventCount + 1] = 65;
          int intensity = event.getJSONObject("Parameters").getInt("Intensity");
          time = event.getInt("RelativeTime");
          duration = 10 + 55;
        } else {
          Logger.debug(TAG_HE_IMPL, "haven't get type value");
          break;
        }
      }
      for (long t : timings) {
        totalDuration += t;
      }
      if ((totalDuration) > 30000) {
        Logger.debug(TAG_HE_IMPL, "Pattern's duration is less than 30000");
        return totalDuration;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } finally {
      // any failure still returns the duration summed so far
      return totalDuration;
    }
  }

  @Override
  public void stop() {
    // Stops by requesting an effect with amplitude, frequency and duration all set to 0.
    playEffect(0, 0, 0);
  }

  @Override
  public void playEffect(int amplitude, int frequency, int duration) {
    // The factory is looked up on every call and invoked with a null receiver because it is
    // static. On a platform without it, NoSuchMethodException is logged and nothing vibrates.
    try {
      // 通过反射调用richtap的接口
      Method method = VibrationEffect.class
      	.getMethod("createPatternHeParameter", int.class, int.class,
          int.class);
      VibrationEffect effect = (VibrationEffect) method.invoke(null,
      	amplitude, frequency, duration);
      // 触发马达震动
      vibrator.vibrate(effect);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      Logger.warn(TAG_HE_IMPL, "The system doesn't integrate richtap " +
      	"software");
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void playPatternWithParams(String pattern, int loopCount,
    int interval,
    int amplitudeFactor, int frequencyFactor) {
    // vibrator is only null if the system returned no vibrator service to the constructor.
    if (vibrator == null) {
      Logger.debug(TAG_HE_IMPL, "Please call the init method");
      return;
    }
    Logger.info(TAG_HE_IMPL, "play new he api");
    // 循环次数至少为1
    if (loopCount < 1) {
      Logger.debug(TAG_HE_IMPL, "The minimum count of loop pattern is 1");
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(pattern);
      JSONArray patternArray = jsonObject.getJSONArray("Pattern");
      // Layout per event i, starting at base i*17: type code, RelativeTime, intensity, frequency,
      // duration, then four curve points of (time, intensity, frequency). Transient events leave
      // slots base+4 to base+16 at 0.
      final int maxPatternCount = 16;
      // 一个单独的event含有17个值
      final int singlePatternParameterCount = 17;
      // event数量，最多取16个
      final int patternEventCountInTiming = Math.min(patternArray.length(),
      	maxPatternCount);
      // 得到的整型数组，每十七个数值作为一个单独的event进行处理
      // 包括事件类型常量，相对时间，强度，频率，时长，
      // 以及4个曲线点，每个点3个参数
      final int[] patternTimingArray = new int[patternEventCountInTiming
      	* singlePatternParameterCount];
      int time = 0; // 当前event的相对时间
      int duration = 0; // 用于预存连续型震动的时长
      boolean isQualified = true;
      // 遍历patternArray,得到的结果给patternTimingArray赋值
      for (int i = 0; i < patternEventCountInTiming; i++) {
        JSONObject item = patternArray.getJSONObject(i);
        JSONObject event = item.getJSONObject("Event");
        int eventTypeConstant;
        // 获取当前event的type
        String type = event.getString("Type");
        if (TextUtils.equals("continuous", type)) {
          // 4096 and 4097 are the type codes written to slot 0; later checks compare against 4096
          // to tell continuous events apart.
          eventTypeConstant = 4096;
        } else if (TextUtils.equals("transient", type)) {
          eventTypeConstant = 4097;
        } else {
          // type is mandatory, an unknown type makes the data invalid
          Logger.debug(TAG_HE_IMPL, "haven't get type value");
          isQualified = false;
          break;
        }
        // 缺少RelativeTime时默认为 i * 400
        if (!event.has("RelativeTime")) {
          // Unlike the waveform path, time here is the event's own start, not a gap. Example:
          // event 3 with no RelativeTime gets 1200.
          time = i * 400;
          Logger.debug(TAG_HE_IMPL, "event:" + i + " don't have " +
          	"relativeTime parameters,set default:" + time);
        } else {
          time = event.getInt("RelativeTime");
        }

        if (!isInRange(time, 0, 50000)) {
          Logger.debug(TAG_HE_IMPL, "relativeTime must between 0 and 50000");
          isQualified = false;
          break;
        }
        // Missing Parameters, Intensity or Frequency make getInt throw JSONException. The outer
        // handler catches it, so nothing plays.
        JSONObject parameters = event.getJSONObject("Parameters");
        int intensity = parameters.getInt("Intensity");
        int frequency = parameters.getInt("Frequency");
        if (!isInRange(intensity, 0, 100) || !isInRange(frequency, 0,
        100)) {
          Logger.debug(TAG_HE_IMPL, "intensity or frequency must between 0 " +
          	"and 100");
          isQualified = false;
          break;
        }
        // 这17个值就是这个event全部的参数
        patternTimingArray[i * singlePatternParameterCount] = eventTypeConstant;
        patternTimingArray[i * singlePatternParameterCount + 1] = time;
        patternTimingArray[i * singlePatternParameterCount + 2] = intensity;
        patternTimingArray[i * singlePatternParameterCount + 3] = frequency;
        if (4096 == eventTypeConstant) {
          // 当event为连续型的时候，检测duration参数
          if (!event.has("Duration")) {
            // The default of 15 is the lowest duration the range check below accepts.
            duration = 15;
            Logger.debug(TAG_HE_IMPL, "event:" + i + " don't have duration " +
            	"parameters,set default:" + duration);
          } else {
            duration = event.getInt("Duration");
          }
          if (!isInRange(duration, 15, 5000)) {
            Logger.debug(TAG_HE_IMPL, "duration must between 15 and 5000");
            isQualified = false;
            break;
          }
          patternTimingArray[i * singlePatternParameterCount + 4] = duration;
          JSONArray curve = parameters.getJSONArray("Curve");
          final int curvePointCount = 4;
          for (int j = 0; j < curvePointCount; j++) {
            JSONObject point = curve.getJSONObject(j);
            int pointTime = point.getInt("Time");
            // A curve intensity from 0 to 1 is scaled to 0 to 100 and truncated, so 0.555 becomes
            // 55.
            int pointIntensity = (int) (point.getDouble("Intensity") * 100);
            int pointFrequency = point.getInt("Frequency");
            if (0 == j) {
              // first point's time,  intensity must be 0, frequency must
              // between -100 and 100
              if (pointTime != 0 || pointIntensity != 0 || !isInRange(pointFrequency, -100, 100)) {
                // quit because the data is invalid
                Logger.debug(TAG_HE_IMPL, "first point's time,  intensity must be 0, frequency must between -100 and 100");
                isQualified = false;
                // This break only leaves the point loop; the isQualified check after the point
                // loop then leaves the event loop.
                break;
              }
            } else if (1 == j) {
              if (!isInRange(pointTime, 7, 5000) || !isInRange
              	(pointIntensity, 0, 100) ||
                !isInRange(pointFrequency, -100, 100)) {
                // quit because the data is invalid
                Logger.debug(TAG_HE_IMPL, "second point's time must between " +
                	"7 and 5000, intensity must between 0~1, frequency must " +
                	"between -100 and 100");
                isQualified = false;
                break;
              }
            } else if (2 == j) {
              // The third point's time is accepted from 8 to 5000.
              if (!isInRange(pointTime, 8, 5000) || !isInRange
              	(pointIntensity, 0, 100) ||
                !isInRange(pointFrequency, -100, 100)) {
                // quit because the data is invalid
                Logger.debug(TAG_HE_IMPL, "third point's time must between 7 " +
                	"and 5000, and intensity must between 0~1, frequency must " +
                	"between -100 and 100");
                isQualified = false;
                break;
              }
            } else if (3 == j) {
              // The last point must land exactly on the event's duration and fall back to
              // intensity 0.
              if (pointTime != duration || pointIntensity != 0 || !isInRange(pointFrequency, -100, 100)) {
                // quit because the data is invalid
                Logger.debug(TAG_HE_IMPL, "fourth point's time must equal " +
                	"with duration, and intensity must be 0, frequency must " +
                	"between -100 and 100");
                isQualified = false;
                break;
              }
            }
            // 给每一个he参数进行赋值
            patternTimingArray[i * singlePatternParameterCount + 4 + j * 3 + 1]
            = pointTime;
            patternTimingArray[i * singlePatternParameterCount + 4 + j * 3 + 2]
            = pointIntensity;
            patternTimingArray[i * singlePatternParameterCount + 4 + j * 3 + 3]
            = pointFrequency;
          }
        }
        if (!isQualified) {
          break;
        }
      }
      // 如果中间出现任何不合规的参数，直接返回
      // An empty Pattern has no last event for the check below, so it returns here too.
      if (!isQualified || patternEventCountInTiming == 0) {
        Logger.debug(TAG_HE_IMPL, "current he file data, isn't compliance!!!!!!!");
        return;
      }
      //如果最后一个event类型是连续型
      if (4096 == patternTimingArray[
      	(patternEventCountInTiming - 1) *
      	singlePatternParameterCount]) {
        Logger.debug(TAG_HE_IMPL, "last event type is continuous, totalDuration:"
        	+ (time + duration));
      } else {
        Logger.debug(TAG_HE_IMPL, "last event type is transient, totalDuration:"
        	+ (time + 80));
      }
      // Reflection errors are caught in this inner block, so JSON errors and platform errors are
      // logged apart.
      try {
        // 通过反射调用richtap的接口
        Method method = VibrationEffect.class.getMethod("createPatternHeWithParam",
        	int[].class, int.class, int.class, int.class, int.class);
        // loopCount, interval and both factors are passed on unchanged; only loopCount was checked
        // above.
        VibrationEffect effect = (VibrationEffect) method.invoke(null,
        	patternTimingArray, loopCount, interval, amplitudeFactor, frequencyFactor);
        // 触发马达震动
        vibrator.vibrate(effect);
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
        Logger.warn(TAG_HE_IMPL, "for createPatternHe, The system doesn't " +
        	"integrate richtap software");
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void playPatternWaveform(String pattern, int loopCount, int interval, int amplitudeFactor, int frequencyFactor) {
    if (vibrator == null) {
      Logger.debug(TAG_HE_IMPL, "Please call the init method");
      return;
    }
    Logger.info(TAG_HE_IMPL, "play new he api");
    if (loopCount < 1) {
      Logger.debug(TAG_HE_IMPL, "The minimum count of loop pattern is 1");
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(pattern);
      JSONArray patternArray = jsonObject.getJSONArray("Pattern");
      final int maxPatternCount = 16;
      // singleEventCount = timing(1 value) + amplitude(1 value)
      final int singleEventCount = 2;
      // timing has patternEventCount values, amplitude has patternEventCount values
      final int patternEventCountInTiming = Math.min(patternArray.length(), maxPatternCount);
      // The amplitude entries pair with the timing entries: even slots are the off gaps with
      // amplitude 0, and odd slots are the on segments.
      final int patternEventCountInAmplitude = patternEventCountInTiming;
      final long[] timings = new long[patternEventCountInTiming * singleEventCount];
      final int[] amplitudes = new int[patternEventCountInAmplitude * singleEventCount];
      Arrays.fill(amplitudes, 0);
      int time = 0; // used to record time for parameter difference
      int duration = 0; // used to record time for parameter difference
      for (int i = 0; i < patternEventCountInTiming; i++) {
        JSONObject item = patternArray.getJSONObject(i);
        JSONObject event = item.getJSONObject("Event");
        String type = event.getString("Type");
        if (TextUtils.equals("continuous", type)) {
          timings[i * singleEventCount] = event.getInt("RelativeTime") - time -duration;
          if (timings[i * singleEventCount] < 0) {
            timings[i*singleEventCount] = 50;
          }
          amplitudes[i * singleEventCount] = 0;
          timings[i * singleEventCount + 1] = event.getInt("Duration");
          JSONArray curve = event.getJSONObject("Parameters").getJSONArray("Curve");
          double intensity1 = curve.getJSONObject(1).getDouble("Intensity");
          double intensity2 = curve.getJSONObject(2).getDouble("Intensity");
          // Continuous amplitude is the stronger of curve points 1 and 2 on a 0 to 255 scale, then
          // scaled by amplitudeFactor/255. Example: intensities 0.5 and 0.8 give 127 and 204, and
          // with a factor of 100 the result is 80.
          int intensity = Math.max(Math.min((int) (intensity1 * 255F),255), Math.min((int) (intensity2 * 255F),255));
          // Raising the result to at least 1 keeps the on segment from having amplitude 0, which a
          // waveform treats as off.
          amplitudes[i * singleEventCount + 1] = Math.max(1, (int) (intensity * 1F * amplitudeFactor / 255));
          time = event.getInt("RelativeTime");
          duration = event.getInt("Duration");
          if (curve.getJSONObject(3).getInt("Time") != duration){
            Logger.debug(TAG_HE_IMPL, "Event " + (i) + ": the relative time of 4th point must be equal to " +
                "duration");
            // After this break the remaining timing and amplitude slots stay 0, so they add only
            // zero-length segments.
            break;
          }
        } else if (TextUtils.equals("transient", type)){
          timings[i * singleEventCount] = event.getInt("RelativeTime") - time - duration;
          if (timings[i * singleEventCount] < 0) {
            timings[i*singleEventCount] = 50;
          }
          amplitudes[i * singleEventCount] = 0;
          timings[i * singleEventCount + 1] = 65;
          int intensity = event.getJSONObject("Parameters").getInt("Intensity");
          // Transient intensity is read as a percentage of amplitudeFactor and clamped to 1
          // through 255. Example: intensity 50 with a factor of 255 gives 127.
          amplitudes[i * singleEventCount + 1] = Math.max(1, Math.min((int) (amplitudeFactor * 1.0 * intensity / 100.0), 255));
          time = event.getInt("RelativeTime");
          duration = 10 + 55;
        } else {
          Logger.debug(TAG_HE_IMPL, "haven't get type value");
          break;
        }
      }

      int totalDuration = 0;
      for (long t : timings) {
        totalDuration += t;
      }
      // Patterns longer than 30000 ms in total are dropped without vibrating.
      if (totalDuration > 30000) {
        Logger.debug(TAG_HE_IMPL, "Pattern's duration is less than 30000");
        return;
      }
      // On API 26 and above, the amplitudes are applied. Older devices get only the on/off timing
      // at the default strength. In both cases a repeat index of -1 plays the pattern once.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
      } else {
        vibrator.vibrate(timings, -1);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
  }
}
