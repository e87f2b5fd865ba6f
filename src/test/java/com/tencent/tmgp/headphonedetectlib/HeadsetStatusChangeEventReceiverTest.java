/*
 * Tests the headset broadcast receiver. Each broadcast is sent through the application, the main
 * looper is run, and AudioSetStatus is read. A wired plug broadcast with state 1 turns the wired
 * flag on, and state 0 turns it off. A Bluetooth connection-state broadcast with STATE_CONNECTED
 * turns the Bluetooth flag on, and the older headset STATE_CHANGED action with STATE_DISCONNECTED
 * turns it off.
 */
package com.tencent.tmgp.headphonedetectlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeadsetStatusChangeEventReceiverTest {

    private static void send(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent);
        // Runs the registered receivers on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plugAndBluetoothBroadcastsSetTheStates() {
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertTrue(AudioSetStatus.isWiredHeadphoneOn());
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(AudioSetStatus.isWiredHeadphoneOn());

        send(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        assertTrue(AudioSetStatus.isBluetoothHeadsetOn());
        // The older action and extra names are written as literal strings, so the receiver must
        // handle both the old and the new form.
        send(new Intent("android.bluetooth.headset.action.STATE_CHANGED")
                .putExtra("android.bluetooth.headset.extra.STATE", BluetoothHeadset.STATE_DISCONNECTED));
        assertFalse(AudioSetStatus.isBluetoothHeadsetOn());
    }
}
