/*
 * Turns headset broadcast intents into headphone flags held by AudioSetStatus. onReceive matches
 * the action against the three HEADPHONE_ACTIONS entries and reads that action's integer state
 * extra. It then passes a boolean to the wired setter or the Bluetooth setter, and both Bluetooth
 * actions set the same flag.
 */
package com.tencent.tmgp.headphonedetectlib;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetStatusChangeEventReceiver extends BroadcastReceiver {

    /**
     * onReceive picks the setter by array index, so reordering these entries changes which flag
     * each action updates.
     */
    public static final String[] HEADPHONE_ACTIONS = {Intent.ACTION_HEADSET_PLUG, "android.bluetooth.headset.action.STATE_CHANGED", BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED};

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        TMALogger.v("HeadsetStatusChangeEventReceiver.onReceive " + intent.getAction());

        if (intent.getAction().equals(HEADPHONE_ACTIONS[0])) {
            // A missing extra defaults to 0 and counts as unplugged, while any positive value
            // counts as plugged.
            int state = intent.getIntExtra("state", 0);
            AudioSetStatus.setWiredHeadphoneState(state >0);
        }

        if (intent.getAction().equals(HEADPHONE_ACTIONS[1])) {
            int state = intent.getIntExtra("android.bluetooth.headset.extra.STATE", 0);
            AudioSetStatus.setBluetoothHeadsetState(state == BluetoothHeadset.STATE_CONNECTED);

        }

        if (intent.getAction().equals(HEADPHONE_ACTIONS[2])) {
            // A missing extra defaults to 0, which is not STATE_CONNECTED, so the Bluetooth flag
            // is set to false.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
            AudioSetStatus.setBluetoothHeadsetState(state == BluetoothProfile.STATE_CONNECTED);
        }
    }
}
