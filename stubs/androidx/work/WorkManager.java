/*
 * Stand-in for androidx.work.WorkManager (Google's AAR is not served here): runs each enqueued
 * request once, after its delay, on the main looper, by building the worker with its data.
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class WorkManager {
    private final Context context;

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WorkManager getInstance(Context context) {
        return new WorkManager(context);
    }

    public void enqueue(OneTimeWorkRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters(request.inputData)).doWork();
            } catch (ReflectiveOperationException e) {
                Log.e("WorkManager", "cannot run " + request.workerClass.getName(), e);
            }
        }, request.delayMillis);
    }
}
