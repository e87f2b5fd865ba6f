/*
 * Plays haptic feedback through a singleton that picks between two paths: extended VibrationEffect
 * factory methods reached by reflection, and a fallback built on the standard Vibrator,
 * HapticWorker and locally parsed waveform files. getInstance and then init must run first, since
 * init gets the Vibrator, chooses the path through setUseNonRichTap and starts the worker that
 * later calls depend on. The richTapEnabled flag is the shared state that every playback and stop
 * call checks to route its request. An .act file is either copied into a MemoryFile whose
 * descriptor goes to createStream, or decoded into timings and amplitudes for a standard waveform.
 */
package com.belmeno.mgpa.haptic;

import android.content.Context;
import android.os.Build;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;

import com.belmeno.mgpa.haptic.core.HapticBase;
import com.belmeno.mgpa.haptic.core.PlayRequest;
import com.belmeno.mgpa.haptic.core.HapticWorker;
import com.belmeno.mgpa.haptic.core.HapticPlayerBase;
import com.belmeno.mgpa.util.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class RichTapHaptics extends HapticBase {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built object.
     */
    private static volatile RichTapHaptics instance;
    Context context;
    private Vibrator vibrator;
    private HapticWorker worker;

    /**
     * Starts true but is recomputed by init through setUseNonRichTap, so before init it does not
     * reflect device support.
     */
    private boolean richTapEnabled = true;
    /**
     * Holds the last file copied by playFile; it stays open until the next playFile call frees it.
     */
    private MemoryFile sharedMemory = null;

    /**
     * Gates every optional debug log; nothing sets it in this class, so it stays false unless
     * changed here.
     */
    private boolean verbose = false;


    private RichTapHaptics() {
    }

    /**
     * Reads the sampling-rate code at byte 5 and a 4-byte little-endian sample count at bytes 8 to
     * 11, then rounds samples over samples-per-millisecond. Example: code 0 with count 4823 gives
     * 4823/48 = 100.48, plus 0.5 is 100.98, truncated to 100 ms. Any other code returns -1.
     */
    private int parseRtpDuration(byte[] rtpBuf) {

        // A file shorter than the 12-byte header has no sample count to read.
        if (rtpBuf.length < 12) {
            return -1;
        }
        int samplingRate = rtpBuf[5];
        byte[] dataLength = new byte[4]; //duration
        System.arraycopy(rtpBuf, 8, dataLength, 0, 4);

        int temps = (int) bytesToLong(dataLength);

        int ms;
        if (samplingRate == 0) { //48k
            ms = (int)(1.0f*temps/48 + 0.5);
        } else if (samplingRate == 1) { //24k
            ms = (int)(1.0f*temps/24 + 0.5);
        } else {
            Logger.error("TGPA_AACHapticHe", "RTP samplerate is invalid");
            return -1;
        }
        if (this.verbose) {
            Logger.debug("TGPA_AACHapticHe", "from byte,RTP data duration(ms) = " + ms +
                    ", sampleRate:" + samplingRate + ", dataLength:" + Arrays.toString(dataLength));
        }

        return ms;
    }

    /**
     * Double-checked locking: the unsynchronized test keeps later calls lock-free, and the second
     * test inside the lock stops two threads that both saw null from creating two instances.
     */
    public static RichTapHaptics getInstance() {
        if (instance == null) {
            synchronized (RichTapHaptics.class) {
                if (instance == null) {
                    instance = new RichTapHaptics();
                }
            }
        }
        return instance;
    }

    /**
     * True only when the path ends in the extension after trimming and lowercasing and the
     * untrimmed path exists on disk; an empty or blank path is rejected before the disk is
     * touched.
     */
    private boolean isFileWithExtension(String path, String extension) {
        boolean isRich = matchesExtension(path, extension);
        if (!isRich) {
            return false;
        }

        if (!new File(path).exists()) {
            return false;
        }
        return true;
    }

    /**
     * Decodes little-endian bytes, first byte least significant. Lengths 1 and 2 are sign-extended
     * through the byte and short casts, so {0xFF, 0xFF} gives -1, while {0x10, 0x27, 0x00, 0x00}
     * gives 10000. The 8-byte case masks with long so shifts past 31 bits keep their bits; any
     * other length yields 0.
     */
    private long bytesToLong(byte[] bArray) {
        long ret;
        int len = bArray.length;
        switch (len) {
            case 1:
                ret = (bArray[0] & 0xff);
                ret = (byte) ret;
                break;
            case 2:
                ret = ((bArray[0] & 0xff) << 0)
                        | ((bArray[1] & 0xff) << 8);
                ret = (short) ret;
                break;
            case 4:
                ret = ((bArray[0] & 0xff) << 0)
                        | ((bArray[1] & 0xff) << 8)
                        | ((bArray[2] & 0xff) << 16)
                        | ((bArray[3] & 0xff) << 24);
                break;
            case 8:
                ret = ((bArray[0] & 0xffL) << 0)
                        | ((bArray[1] & 0xffL) << 8)
                        | ((bArray[2] & 0xffL) << 16)
                        | ((bArray[3] & 0xffL) << 24)
                        | ((bArray[4] & 0xffL) << 32)
                        | ((bArray[5] & 0xffL) << 40)
                        | ((bArray[6] & 0xffL) << 48)
                        | ((bArray[7] & 0xffL) << 56);
                break;
            default:
                ret = 0;
                break;
        }
        return ret;
    }

    /**
     * Fallback single pulse. On API 26 and up the amplitude is clamped into 1..255, so 300 becomes
     * 255 and 0 becomes 1; older releases take only the duration. Any vibration in progress is
     * cancelled first when the extended path is off.
     */
    private void vibrateOneShot(int ms, int amplitude) {
        if (vibrator == null) {
            Logger.error("TGPA_AACHapticHe", "Please call the init method");
            return;
        }

        if (!this.richTapEnabled) {
            vibrator.cancel();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms, Math.max(1, Math.min(amplitude, 255))));
        } else {
            vibrator.vibrate(ms);
        }
    }

    /**
     * Decodes an .act file for the standard Vibrator: 5 skipped bytes, a 1-byte sampling-rate
     * code, 2 skipped bytes, a 4-byte point count, a 4-byte segment count, 16 skipped bytes, then
     * that many point bytes, a 4-byte marker, and 2-byte time plus 2-byte amplitude pairs, one
     * pair per segment.
     */
    private void playWaveformFile(String acttFilePath, int strength) {
        Logger.warn("TGPA_AACHapticHe", "The system doesn't integrate richtap software");
        FileInputStream in = null;
        try {
            in = new FileInputStream(acttFilePath);
            in.read(new byte[5]);
            int samplingRate = in.read();
            in.read(new byte[2]);

            byte[] dataLength = new byte[4]; //dataLength
            in.read(dataLength);
            int pointNumberInt = (int) bytesToLong(dataLength);
            if (this.verbose) {
                Logger.debug("TGPA_AACHapticHe", "data point number = " + pointNumberInt);
            }

            dataLength = new byte[4]; //sin count
            in.read(dataLength);
            int sincount = (int) bytesToLong(dataLength);
            // A zero segment count means there is nothing to play, and returning here also avoids
            // building empty arrays.
            if (sincount == 0) {
                return;
            }
            if (this.verbose) {
                Logger.debug("TGPA_AACHapticHe", "google sin count = " + sincount);
            }

            byte[] unknown = new byte[16];
            in.read(unknown);

            long[] pwmtimes = new long[sincount];
            int[] amplitudes = new int[sincount];
            // The point data is read only so the stream reaches the marker that follows it; its
            // contents are not used.
            byte[] pvpdata = new byte[pointNumberInt];
            in.read(pvpdata);

            byte[] fmtFlag = new byte[4];
            in.read(fmtFlag);
            // stop when the block marker does not match
            if (bytesToLong(fmtFlag) != 538968870L) {
                return;
            }
            for (int i = 0; i < pwmtimes.length; i++) {
                //parse time
                byte[] eventtime = new byte[2];
                in.read(eventtime);
                if (this.verbose) {
                    Logger.debug("TGPA_AACHapticHe", "time[" + i + "] = " + bytesToLong(eventtime));
                }
                pwmtimes[i] = bytesToLong(eventtime);

                //parse amplitude
                byte[] amp = new byte[2];
                in.read(amp);
                if (this.verbose) {
                    Logger.debug("TGPA_AACHapticHe", "amplitude[" + i + "] = " + bytesToLong(amp));
                }
                // Scales each amplitude by strength over 255 in integer math. Example: raw 200
                // with strength 128 gives 25600/255 = 100.
                amplitudes[i] = (int) (bytesToLong(amp) * strength / 0xff);
            }

            // The duration uses the same rounding as parseRtpDuration and is only logged, but an
            // unknown sampling-rate code still aborts before anything vibrates.
            int duration;
            if (samplingRate == 0) { //48k
                duration = (int) (1.0f * pointNumberInt / 48 + 0.5);
            } else if (samplingRate == 1) { //24k
                duration = (int) (1.0f * pointNumberInt / 24 + 0.5);
            } else {
                Logger.error("TGPA_AACHapticHe", "rtp samplerate is invalid");
                return;
            }
            if (this.verbose) {
                Logger.debug("TGPA_AACHapticHe", "rtp data duration(ms) = " + duration);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Repeat index -1 plays the timings once. The pre-26 call takes timings only, so
                // amplitudes are dropped there.
                vibrator.vibrate(VibrationEffect.createWaveform(pwmtimes, amplitudes, -1));
            } else {
                vibrator.vibrate(pwmtimes, -1);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The comparison lowercases only the path, so extension must already be lowercase; for example
     * "Clip.ACT " matches ".act".
     */
    private boolean matchesExtension(String filePath, String extension) {
        return !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(filePath.trim())
                && (filePath.trim().toLowerCase().endsWith(extension));
    }

    /**
     * Closing releases the previous region before playFile allocates a new one, so at most one
     * copy is held at a time.
     */
    private void freeSharedMemory() {
        if (this.sharedMemory != null) {
            Logger.debug("TGPA_AACHapticHe", "freeSharedMemory, length:" + this.sharedMemory.length());
            this.sharedMemory.close();
            this.sharedMemory = null;
        }
    }

    /**
     * Returns the singleton field rather than this; the two are the same object when init is
     * called on getInstance's result. Passing false asks for the extended path, which
     * setUseNonRichTap still overrides when the device lacks it.
     */
    public RichTapHaptics init(Context context) {
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        Logger.info("TGPA_AACHapticHe", "init ,version: 1.1.20201104");

        setUseNonRichTap(false);
        this.context = context;
        this.worker = new HapticWorker(this.context);
        this.worker.start();

        return instance;
    }

    @Override
    public void vibrate(int duration, int amplitude) {
        // The two paths take the same values in different argument orders: playOneShot gets
        // amplitude then duration, while PlayRequest gets them after a null and -1.
        if (this.richTapEnabled) {
            HapticPlayerBase.getInstance(this.context).playOneShot(amplitude, duration, 0);
        } else {
            PlayRequest request = new PlayRequest(null, -1, amplitude, duration, -1);
            worker.playOneShot(request);
        }
    }

    @Override
    public void playEffect(HapticEffects.Effect effect, int strength) {
        String message;
        if (vibrator == null) {
            message = "Please call the init method";
        } else if (effect == null) {
            message = "Effect is null";
        } else if (strength < 1 || strength > 100) {
            message = "Strength must be between 1 and 100 inclusive (strength=" + strength + ")";
        } else {
            // The fallback can reproduce only the effect's length, so it plays one pulse; strength
            // 50 maps to 255*50/100 = 127 in integer math.
            int nonRichtapDuration = effect.getDuration();
            if (!this.richTapEnabled) {
                int nonRichtapAmplitude = 255 * strength / 100;
                vibrateOneShot(nonRichtapDuration, nonRichtapAmplitude);
            } else {
                try {
                    // createExtPrebaked is looked up at run time because the platform class may
                    // lack it; a missing method only logs a warning and plays nothing.
                    Method method = VibrationEffect.class.getMethod(
                            "createExtPrebaked", String.class, int.class);
                    VibrationEffect vibrationEffect = (VibrationEffect) method.invoke(null, effect.getName(), strength);
                    vibrator.vibrate(vibrationEffect);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Logger.warn("TGPA_AACHapticHe", "The system doesn't integrate richtap software");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Reached only when one of the checks above failed, because the success branch returns
        // early.
        Logger.error("TGPA_AACHapticHe", message);
    }

    @Override
    public void playFile(String fileFullName, int strength) {
        if (vibrator == null) {
            Logger.error("TGPA_AACHapticHe", "Please call the init method");
            return;
        }

        // Wrong extensions and missing files return silently with no log.
        if (!isFileWithExtension(fileFullName, ".act")) {
            return;
        }

        if (!this.richTapEnabled) {
            playWaveformFile(fileFullName, strength);
            return;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(fileFullName);
            // available() is used as the whole file length, and a single read fills the buffer.
            int totalLen = in.available();
            byte[] buffer = new byte[totalLen];
            in.read(buffer);
            // The parsed duration is discarded; the call serves only for its verbose log.
            parseRtpDuration(buffer);

            // copy the file into shared memory and hand its descriptor to the vibrator
            freeSharedMemory();
            this.sharedMemory = new MemoryFile("run-act", totalLen);
            this.sharedMemory.writeBytes(buffer, 0, 0, totalLen);
            Logger.debug("TGPA_AACHapticHe", "memory file buffer length:" + totalLen);

            ParcelFileDescriptor pfd = null;
            try {
                // MemoryFile.getFileDescriptor is hidden, so it is called via reflection
                Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
                FileDescriptor fileDescriptorPre = (FileDescriptor) method.invoke(this.sharedMemory);
                // dup gives a descriptor separate from the MemoryFile's own. If reflection fails,
                // pfd stays null and is still passed on below.
                pfd = ParcelFileDescriptor.dup(fileDescriptorPre);
            } catch (Exception fd) {
                Logger.warn("TGPA_AACHapticHe", "Failed to get file descriptor.");
                fd.printStackTrace();
            }

            try {
                Method method;
                VibrationEffect vibrationEffect;
                // From API 29 createStream takes a ParcelFileDescriptor; earlier releases take a
                // raw FileDescriptor. This split matches the signature isRichTapSupported probes,
                // and strength is passed through without scaling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    method = VibrationEffect.class.getMethod(
                            "createStream", ParcelFileDescriptor.class, String.class, int.class);
                    vibrationEffect = (VibrationEffect) method.invoke(null, pfd, fileFullName, strength);
                    vibrator.vibrate(vibrationEffect);
                } else {
                    method = VibrationEffect.class.getMethod(
                            "createStream", FileDescriptor.class, String.class, int.class);
                    vibrationEffect = (VibrationEffect) method.invoke(null, pfd.getFileDescriptor(), fileFullName, strength);
                    vibrator.vibrate(vibrationEffect);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Logger.warn("TGPA_AACHapticHe", "The system doesn't integrate richtap software");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } finally {
                // the vibrator holds its own copy once the effect is sent, so the dup is closed here
                if (pfd != null) {
                    pfd.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void playLoop(String effectNumbers, int loopCount, int strength) {
        // A loop count of zero or less is rejected before either path is touched.
        if (loopCount < 1) {
            Logger.error("TGPA_AACHapticHe", "The minimum count of loop pattern is 1");
            return;
        }
        if (this.richTapEnabled) {
            HapticPlayerBase.getInstance(this.context).playPattern(effectNumbers, loopCount, 0, strength, 0);
        } else {
            // On the fallback path the current playback is stopped first, so the new loop does not
            // overlap the old one.
            stop();
            PlayRequest request = new PlayRequest(effectNumbers, loopCount, 0, strength, 0);
            worker.playLoop(request);
        }
    }

    /**
     * true forces the fallback path; false chooses the extended path only when isRichTapSupported
     * passes, otherwise the fallback is forced anyway. The logs print the negated flag, so they
     * show whether the fallback is in use.
     */
    public void setUseNonRichTap(boolean state) {
        if (this.verbose) {
            Logger.debug("TGPA_AACHapticHe", "useNonRichTap start nonRichTap = " + !this.richTapEnabled);
        }
        boolean useRichTap;
        if (isRichTapSupported()) {
            useRichTap = !state;
        } else {
            Logger.warn("TGPA_AACHapticHe", "the system doesn't integrate richtap software");
            useRichTap = false;
        }
        this.richTapEnabled = useRichTap;
        if (this.verbose) {
            Logger.debug("TGPA_AACHapticHe", "useNonRichTap end nonRichTap = " + !this.richTapEnabled);
        }
    }

    @Override
    public void stop() {
        Logger.debug("TGPA_AACHapticHe", "stop");
        // Stops whichever player the current flag routes to, then cancels the Vibrator in both
        // cases so any one-shot or waveform started directly on it also ends.
        if (richTapEnabled) {
            HapticPlayerBase.getInstance(this.context).stop();
        } else {
            worker.stopPlayback();
        }
        vibrator.cancel();
    }

    /**
     * Support is all-or-nothing: every probed factory method must exist, and the first one missing
     * makes the result false. The createStream signature is chosen by the same API-29 test that
     * playFile uses, so both agree on the expected parameters.
     */
    @Override
    public boolean isRichTapSupported() {
        boolean supported;
        try {
            Class vibrationEffectClass = Class.forName("android.os.VibrationEffect");

            vibrationEffectClass.getMethod("createOneShot", long.class, int.class);
            vibrationEffectClass.getMethod("createWaveform", long[].class, int.class);
            vibrationEffectClass.getMethod("createWaveform", long[].class, int[].class, int.class);
            vibrationEffectClass.getMethod("createExtPrebaked", String.class, int.class);
            vibrationEffectClass.getMethod("createEnvelope", int[].class, int[].class, int[].class,
                    boolean.class, int.class);
            vibrationEffectClass.getMethod("createStream", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    new Class[]{ParcelFileDescriptor.class, String.class, int.class} :
                    new Class[]{FileDescriptor.class, String.class, int.class});
            vibrationEffectClass.getMethod("createPattern", int[].class, int[].class, int[].class,
                    String[].class, int[].class, int[].class, int.class, int[].class);
            vibrationEffectClass.getMethod("createLoopPattern", int[].class, int[].class, int[].class,
                    String[].class, int[].class, int[].class, int.class, int[].class);
            vibrationEffectClass.getMethod("createLoopParameter", int.class);

            supported = true;
        } catch (ClassNotFoundException exception) {
            supported = false;
            exception.printStackTrace();
        } catch (NoSuchMethodException e) {
            supported = false;
            Logger.error("TGPA_AACHapticHe", "The system doesn't integrate richtap software");
        }
        return supported;
    }

    @Override
    public boolean isFallbackActive() {
        // Probes by reflection again on every call instead of caching, then reports the fallback
        // when support is missing or the extended path has been switched off.
        return !isRichTapSupported() || !this.richTapEnabled;
    }
}
