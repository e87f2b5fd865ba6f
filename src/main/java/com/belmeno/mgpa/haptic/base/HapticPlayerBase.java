package com.belmeno.mgpa.haptic.base;

/**
 * A player of haptic patterns given as HE JSON text.
 */
public abstract class HapticPlayerBase {

  /** Total duration in ms of the pattern. */
  public abstract int getPatternDuration(String pattern);

  public abstract void stop();

  public abstract void playEffect(int amplitude, int frequency, int duration);

  public abstract void playPatternWithParams(String pattern, int loopCount, int interval,
      int amplitudeFactor, int frequencyFactor);

  public abstract void playPatternWaveform(String pattern, int loopCount, int interval,
      int amplitudeFactor, int frequencyFactor);
}
