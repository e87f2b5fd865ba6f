/*
 * Tests LocalPushWorker by calling doWork directly with built Data and checking the posted
 * notifications through Robolectric's notification manager shadow. Application metadata supplies
 * the channel name and id, and a recording callback interface captures what the worker reports.
 * The test then follows the newest notification's content intent into FirebasePushActivity and
 * checks that it starts the target activity with that push's extras and finishes. Last, it checks
 * that a bad icon id makes the work fail.
 */
package com.syrotro.gcloud.msdk.pixui.firebase.push.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;
import com.syrotro.gcloud.msdk.pixui.firebase.push.FirebasePushActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalPushWorkerTest {

    private static Worker.Result run(Application app, Data data) {
        return new LocalPushWorker(app, new WorkerParameters(data)).doWork();
    }

    private static Data push(String title, String content) {
        return new Data.Builder().putString("title", title).putString("content", content)
                .putString("activity", UNOTarget.class.getName()).build();
    }

    /**
     * Target activity named in the push data; the test only checks that FirebasePushActivity
     * starts it.
     */
    public static class UNOTarget extends Activity {
    }

    @Test
    public void workerPostsNotificationsThatOpenTheTargetAndCallsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> callbacks = new ArrayList<>();
        LocalPushWorker.setLocalPushInterface((json, code) -> callbacks.add(code + json));
        // Sets MSDKPlatform's shared current activity, which is reset to null at the end of the
        // test.
        MSDKPlatform.setActivityCur(Robolectric.buildActivity(Activity.class).setup().get());
        Bundle channel = new Bundle();
        channel.putString("LOCAL_PUSH_CHANNEL", "Game news");
        channel.putString("LOCAL_PUSH_CHANNEL_ID", "news-id");
        // Writes the metadata straight into the package info, so the worker reads this channel
        // name and id.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = channel;

        assertEquals(Worker.Result.success(), run(app, push("first", "one")));
        Thread.sleep(2); // the notification id is epoch milliseconds
        assertEquals(Worker.Result.success(), run(app, push("second", "two")));

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        // The test does not rely on the manager's ordering; the title decides which notification
        // is the second post.
        boolean secondFirst = posted.get(0).extras.getString(Notification.EXTRA_TITLE).equals("second");
        Notification second = posted.get(secondFirst ? 0 : 1);
        Intent older = shadowOf(posted.get(secondFirst ? 1 : 0).contentIntent).getSavedIntent();
        assertEquals("first", older.getStringExtra("title"));
        assertEquals("two", second.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Game news", manager.getNotificationChannel(second.getChannelId()).getName());
        assertEquals(2, callbacks.size());
        // Each callback string is the code followed by the JSON; the first post reported code 518
        // with its title inside the JSON.
        assertTrue(callbacks.get(0), callbacks.get(0).startsWith("518{") && callbacks.get(0).contains("\"title\":\"first\""));

        // The content intent opens FirebasePushActivity rather than the target, and that activity
        // forwards the extras and finishes.
        Intent open = shadowOf(second.contentIntent).getSavedIntent();
        assertEquals(FirebasePushActivity.class.getName(), open.getComponent().getClassName());
        FirebasePushActivity activity = Robolectric.buildActivity(FirebasePushActivity.class, open).setup().get();
        Intent target = shadowOf(activity).getNextStartedActivity();
        assertEquals(UNOTarget.class.getName(), target.getComponent().getClassName());
        assertEquals("second", target.getStringExtra("title"));
        assertTrue(activity.isFinishing());

        // Data holding only a title and this iconId must make doWork return failure.
        Data badIcon = new Data.Builder().putString("title", "x").putInt("iconId", 0x7f999999).build();
        assertEquals(Worker.Result.failure(), run(app, badIcon));
        // Clears the shared static so later tests do not see this activity.
        MSDKPlatform.setActivityCur(null);
    }
}
