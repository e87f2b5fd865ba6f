/*
 * Posts a local notification when WorkManager runs this worker, building its title, text, icons,
 * vibration, lights and sound from the worker's input Data. Tapping the notification opens
 * FirebasePushActivity with the push fields and the app's process state as extras. On Android O
 * and later, the worker registers a notification channel before posting; the channel's id and name
 * come from manifest meta-data. After posting, if MSDKPlatform reports a current activity, the
 * same fields are sent as JSON to the interface stored by setLocalPushInterface. The context,
 * channel strings, sequence id and interface are static, so every worker instance in the process
 * shares them.
 */
package com.syrotro.gcloud.msdk.pixui.firebase.push.localpush;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.syrotro.gcloud.msdk.pixui.core.MSDKPlatform;
import com.syrotro.gcloud.msdk.pixui.core.tools.MSDKLog;
import com.syrotro.gcloud.msdk.pixui.firebase.push.FirebasePushActivity;
import com.syrotro.gcloud.msdk.pixui.firebase.push.FirebasePushInterface;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LocalPushWorker extends Worker {
    /**
     * Keys read from the worker's input Data. TITLE, CONTENT, ACTIVITY and CUSTOMCONTENT also name
     * the intent extras and the JSON fields sent to the callback. PUSHFLAG and TARGETACTIVITY name
     * intent extras only.
     */
    private final String LIGHTS = "lights";
    private final String VIBRATE = "vibrate";
    private final String TITLE = "title";
    private final String CONTENT = "content";
    private final String ACTIVITY = "activity";
    private final String CUSTOMCONTENT = "customContent";
    private final String TARGETACTIVITY = "targetActivity";
    private final String PUSHFLAG = "pushFlag";
    private final String ICONID = "iconId";
    private final String SMALLICON = "smallIcon";
    private final String RINGRAWID = "ringRawId";


    /**
     * Manifest meta-data keys for the channel's visible name and its id. getMetaData falls back to
     * "MSDK-Firebase" for either one when the key is absent.
     */
    private static final String LOCAL_PUSH_CHANNEL = "LOCAL_PUSH_CHANNEL";
    private static final String LOCAL_PUSH_CHANNEL_ID = "LOCAL_PUSH_CHANNEL_ID";

    /**
     * These are static and each constructor rewrites them, so the last worker built decides the
     * channel that every later notification uses.
     */
    private static String CHANNELIDSTR = "MSDK-Firebase";
    private static String CHANNELID = "MSDK-Firebase";
    private NotificationManager notificationManager;
    /**
     * Passed as the first argument of every MSDKLog call here. Only AddLocalPushRequest assigns
     * it, so it stays null until a request has been added in this process.
     */
    private static String mSeqID;
    /**
     * Static: only the first worker's context is kept. Later workers reach the constructor with
     * their own context but keep using this stored one.
     */
    private static Context context;
    private static FirebasePushInterface msdkFirebasePushInterface;


    /**
     * Until this is called, handleLocalCallback still builds its JSON but has nowhere to deliver
     * it.
     */
    public static void setLocalPushInterface(FirebasePushInterface _msdkFirebasePushInterface) {
        msdkFirebasePushInterface = _msdkFirebasePushInterface;
    }

    public LocalPushWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        // this.context refers to the static field, so this only fills it when it is still null.
        if (this.context == null) {
            this.context = context;
        }
        CHANNELIDSTR = getMetaData(this.context, LOCAL_PUSH_CHANNEL, "MSDK-Firebase");
        CHANNELID = getMetaData(this.context, LOCAL_PUSH_CHANNEL_ID, "MSDK-Firebase");
        // Held per instance and used only by createChannel.
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    private static void AddLocalPushRequest(String seqID, Context context, Data data, long seconds) {
        mSeqID = seqID;
        //创建一个执行一次的后台任务
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(LocalPushWorker.class)
                .setInputData(
                        data
                ).setInitialDelay(seconds, TimeUnit.MINUTES);

        OneTimeWorkRequest request = builder.build();
        //加入到队列
        WorkManager.getInstance(context).enqueue(request);
    }


    @SuppressLint("NewApi")
    @NonNull
    @Override
    public Result doWork() {
        // Any exception from building or posting the notification becomes Result.failure, so
        // WorkManager marks the work failed instead of retrying it.
        try {

            triggerNotification(context);

            return Result.success();
        } catch (Exception e) {
            MSDKLog.d(mSeqID, "triggerNotification exception" + e.getMessage());
            return Result.failure();
        }
    }

    /**
     * The context parameter shadows the static field; doWork passes that static context in.
     */
    private void triggerNotification(Context context) {
        Intent intent = new Intent(context, FirebasePushActivity.class);
        // The target activity extra is added only for a non-empty ACTIVITY value, while the
        // ACTIVITY extra itself is always put below, possibly as null.
        if (this.getInputData().getString(ACTIVITY) != null && this.getInputData().getString(ACTIVITY).length() > 0) {
            intent.putExtra(TARGETACTIVITY, this.getInputData().getString(ACTIVITY));
        }

        // 给客户返回Push的状态
        // -1 = 未运行, 2 = 在前台, 3 = 在后台
        int appStatus = -1;
        // Both checks match a process whose name equals the package name exactly. A process not
        // named exactly after the package is not counted. The result: not running gives -1,
        // running in the foreground gives 2, and running otherwise gives 3.
        boolean isRunning = isAppRunning(context, context.getPackageName());
        if (isRunning) {
            boolean isForeground = isAppForeground(context, context.getPackageName());
            if (isForeground) {
                appStatus = 2;
            } else {
                appStatus = 3;
            }
        }

        // The same value is later sent to the callback as "type".
        intent.putExtra("appStatus", appStatus);

        intent.putExtra(PUSHFLAG, true);
        intent.putExtra(TITLE, this.getInputData().getString(TITLE));
        intent.putExtra(CONTENT, this.getInputData().getString(CONTENT));
        intent.putExtra(ACTIVITY, this.getInputData().getString(ACTIVITY));
        intent.putExtra(CUSTOMCONTENT, this.getInputData().getString(CUSTOMCONTENT));
        // Restricts the intent to this app's package.
        intent.setPackage(context.getPackageName());

        NotificationCompat.Builder b = null;
        // The notification id, epoch milliseconds truncated to int, is also the request code, so
        // each local push keeps its own PendingIntent and extras.
        int notifyId = Long.valueOf(System.currentTimeMillis()).intValue();
        // FLAG_UPDATE_CURRENT makes a PendingIntent that already matches this intent and request
        // code carry the new extras instead of the old ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // The channel is set separately through setChannelId. On O and later, the channel must
        // exist by the time notify runs, which createChannel ensures.
        b = new NotificationCompat.Builder(context);
        b.setContentTitle(this.getInputData().getString(TITLE))
                .setTicker(this.getInputData().getString(TITLE))
                .setContentText(this.getInputData().getString(CONTENT))

                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setChannelId(CHANNELID)
                .setContentIntent(pendingIntent);

        // Both flags default to 1 when the key is absent, so vibration and lights are on unless
        // the input sets another value. For example, vibrate=0 with no lights key gives
        // DEFAULT_LIGHTS only.
        int build_defaults = 0;
        if (this.getInputData().getInt(VIBRATE, 0x01) == 0x01) {
            build_defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (this.getInputData().getInt(LIGHTS, 0x01) == 0x01) {
            build_defaults |= Notification.DEFAULT_LIGHTS;
        }
        b.setDefaults(build_defaults);

        // A positive smallIcon value is used as a drawable resource id. An absent value (-1) or 0
        // falls back to the application icon.
        if (this.getInputData().getInt(SMALLICON, -1) > 0) {
            b.setSmallIcon(this.getInputData().getInt(SMALLICON, -1));
        } else {
            b.setSmallIcon(context.getApplicationInfo().icon);
        }

        // A positive iconId is decoded as a bitmap resource. Otherwise, the app icon drawable is
        // drawn onto an ARGB_8888 bitmap of its intrinsic size. A drawable reporting no intrinsic
        // size (-1) makes createBitmap throw, which doWork turns into failure.
        if (this.getInputData().getInt(ICONID, -1) > 0) {
            b.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    this.getInputData().getInt(ICONID, -1)));

        } else {
            Drawable d = context.getDrawable(context.getApplicationInfo().icon);
            Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
            b.setLargeIcon(bitmap);
        }

        // Below O, the sound URI is set on the notification itself. From O on, the sound comes
        // from the channel, set in createChannel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (this.getInputData().getString(RINGRAWID) != null && this.getInputData().getString(RINGRAWID).length() > 0) {
                b.setSound(Uri.parse(this.getInputData().getString(RINGRAWID)));
            }
        }
        Notification notification = b.build();
        // The channel is created after build but before notify, so the CHANNELID the notification
        // names exists when it is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        NotificationManagerCompat.from(this.getApplicationContext()).notify(notifyId, notification);


        //  当前 Activity 不为空时，主动回调
        if (MSDKPlatform.getActivityCur() != null) {
            // The callback fires only while MSDKPlatform reports a current activity; otherwise the
            // notification alone informs the user.
            handleLocalCallback(appStatus);
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        // Argument order is id, then name: CHANNELID, which the notification is posted to, is the
        // channel id and CHANNELIDSTR the visible name. Once a channel with this id exists,
        // recreating it does not change its sound.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNELID, CHANNELIDSTR, NotificationManager.IMPORTANCE_DEFAULT);
        // Badges are turned off for this channel.
        notificationChannel.setShowBadge(false);
        String ringRawId = this.getInputData().getString(RINGRAWID);
        if (ringRawId != null && ringRawId.length() > 0) {
            try {
                // Keeps the channel's default audio attributes and only swaps the sound URI. If
                // this throws, the error is logged and the channel is still created with its
                // default sound.
                notificationChannel.setSound(Uri.parse(ringRawId),
                        notificationChannel.getAudioAttributes());
            } catch (Exception e) {
                MSDKLog.e(mSeqID, "createChannel exception: " + e.getMessage());
            }
        }
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Returns the meta-data value's toString, or defValue when the context is null, the key is
     * absent, or a lookup throws. For example, an app with no meta-data at all has null metaData,
     * and the resulting exception is caught and yields defValue.
     */
    private static String getMetaData(Context context, String key, String defValue) {
        try {
            if (context != null) {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                if (applicationInfo != null) {
                    Object objVal = applicationInfo.metaData.get(key);

                    return objVal != null ? objVal.toString() : defValue;
                }
            }
        } catch (Exception e) {
            MSDKLog.e(mSeqID, "getMetaData exception: " + e.getMessage());
        }

        return defValue;
    }


    /**
     * Sends the input fields plus "notification" (a copy of the content) and "type" (the appStatus
     * value) as a JSON string. If a put throws, the fields added so far are still sent.
     */
    private void handleLocalCallback(int appStatus) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(TITLE, this.getInputData().getString(TITLE));
            obj.put(CONTENT, this.getInputData().getString(CONTENT));
            obj.put(ACTIVITY, this.getInputData().getString(ACTIVITY));
            obj.put(CUSTOMCONTENT, this.getInputData().getString(CUSTOMCONTENT));
            obj.put("notification", this.getInputData().getString(CONTENT));
            obj.put("type", appStatus);
        } catch (Exception e) {
            MSDKLog.e(mSeqID, "handleLocalCallback exception: " + e.getMessage());
        }
        if (msdkFirebasePushInterface != null) {
            msdkFirebasePushInterface.onLocalPushCallback(obj.toString(), 518);
        }
    }

    /**
     * 判断App是否是 Foreground
     */
    public static boolean isAppForeground(Context context, String packageName) {
        // True only for a process named exactly packageName whose importance is
        // IMPORTANCE_FOREGROUND. A null process list gives false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * App是否在运行
     */
    public static boolean isAppRunning(Context context, String packageName) {
        // True for any process named exactly packageName, whatever its importance. A null process
        // list gives false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

}
