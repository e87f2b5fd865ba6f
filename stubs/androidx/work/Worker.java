/* Stand-in for androidx.work.Worker (Google's AAR is not served here): a unit of work run by WorkManager. */
package androidx.work;

import android.content.Context;

public abstract class Worker {
    private final Context appContext;
    private final WorkerParameters params;

    public Worker(Context context, WorkerParameters params) {
        this.appContext = context.getApplicationContext();
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return params.getInputData();
    }

    public abstract Result doWork();

    /**
     * Offers no retry and no output data, unlike WorkManager's Result.
     */
    public static class Result {
        private static final Result SUCCESS = new Result();
        private static final Result FAILURE = new Result();

        public static Result success() {
            return SUCCESS;
        }

        public static Result failure() {
            return FAILURE;
        }
    }
}
