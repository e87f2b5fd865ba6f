/*
 * Robolectric tests of HeVibrator: pattern durations, waveform playback on the platform Vibrator,
 * and the warning given by RichTap-only calls.
 */
package com.belmeno.mgpa.richtap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HeVibratorTest {
    /**
     * Four curve points spread over 0 to 100 ms.
     */
    private static final String CURVE = "[{Time:0,Intensity:0,Frequency:0},{Time:10,Intensity:0.5,Frequency:0},"
            + "{Time:50,Intensity:0.8,Frequency:0},{Time:100,Intensity:0,Frequency:0}]";
    /**
     * A 100 ms continuous event at time 0 and a transient event at 300 ms.
     */
    private static final String TWO_EVENTS = "{Pattern:["
            + "{Event:{Type:'continuous',RelativeTime:0,Duration:100,Parameters:{Intensity:80,Frequency:50,Curve:" + CURVE + "}}},"
            + "{Event:{Type:'transient',RelativeTime:300,Parameters:{Intensity:50,Frequency:40}}}]}";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts the TGPA_HeImpl warnings that end with the RichTap message.
     */
    private static long warnings() {
        return ShadowLog.getLogsForTag("TGPA_HeImpl").stream()
                .filter(l -> l.msg.endsWith("The system doesn't integrate richtap software")).count();
    }

    @Test
    public void durationsFollowTheGapAndLengthRules() {
        HeVibrator player = new HeVibrator(context);
        // 300 ms for the transient's start plus 65 ms for the transient itself gives 365, so a
        // transient counts as 65 ms.
        assertEquals(365, player.getPatternDuration(TWO_EVENTS));
        // A transient at 20 ms with a different intensity still counts as 65 ms: 20 + 65 = 85.
        assertEquals(85, player.getPatternDuration(
                "{Pattern:[{Event:{Type:'transient',RelativeTime:20,Parameters:{Intensity:9}}}]}"));
        // Unparsable text counts as a pattern of 0 ms.
        assertEquals(0, player.getPatternDuration("not json"));
    }

    @Test
    public void waveformPlaysTheDerivedTimings() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        HeVibrator player = new HeVibrator(context);
        player.playPatternWaveform(TWO_EVENTS, 1, 0, 255, 0);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The timings alternate off and on: 0 off, 100 on for the continuous event, 200 off until
        // 300 ms, then 65 on for the transient.
        assertArrayEquals(new long[] {0, 100, 200, 65}, shadowOf(vibrator).getPattern());

        vibrator.cancel();
        player.playPatternWaveform("not json", 1, 0, 255, 0);
        player.playPatternWaveform(TWO_EVENTS, 0, 0, 255, 0);
        // Neither unparsable text nor a loop count of 0 starts a vibration.
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void richTapOnlyPlaybackIsNotSupportedHere() {
        HeVibrator player = new HeVibrator(context);
        player.playPatternWithParams(TWO_EVENTS, 1, 0, 100, 0);
        assertEquals(1, warnings());
        player.playPatternWithParams("{Pattern:[]}", 1, 0, 100, 0);
        // An empty pattern adds no warning, while stop adds one.
        assertEquals(1, warnings());
        player.stop();
        assertEquals(2, warnings());
    }
}
