/* Stand-in for androidx.work.OneTimeWorkRequest (Google's AAR is not served here): one run of a worker class. */
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class OneTimeWorkRequest {
    final Class<? extends Worker> workerClass;
    final Data inputData;
    final long delayMillis;

    OneTimeWorkRequest(Class<? extends Worker> workerClass, Data inputData, long delayMillis) {
        this.workerClass = workerClass;
        this.inputData = inputData;
        this.delayMillis = delayMillis;
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        private Data inputData = new Data.Builder().build();
        private long delayMillis;

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        public Builder setInputData(Data inputData) {
            this.inputData = inputData;
            return this;
        }

        public Builder setInitialDelay(long duration, TimeUnit unit) {
            this.delayMillis = unit.toMillis(duration);
            return this;
        }

        /**
         * The request has no id, whereas each androidx request carries a new random UUID, returned
         * by getId.
         */
        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass, inputData, delayMillis);
        }
    }
}
