/*
 * Keeps the wired and Bluetooth headphone states in two static flags that the setters write and
 * the getters read.
 */
package com.tencent.tmgp.headphonedetectlib;

/**
 * Headphone flags set from the headset broadcasts.
 */
public class AudioSetStatus {
    /**
     * volatile lets a read on any thread see the latest write; both flags start false.
     */
    private static volatile boolean wiredHeadphoneOn;
    private static volatile boolean bluetoothHeadsetOn;

    public static void setWiredHeadphoneState(boolean on) {
        wiredHeadphoneOn = on;
    }

    public static void setBluetoothHeadsetState(boolean on) {
        bluetoothHeadsetOn = on;
    }

    public static boolean isWiredHeadphoneOn() {
        return wiredHeadphoneOn;
    }

    public static boolean isBluetoothHeadsetOn() {
        return bluetoothHeadsetOn;
    }
}
