/* Stand-in for androidx.work.WorkerParameters (Google's AAR is not served here): what a worker is built with. */
package androidx.work;

public final class WorkerParameters {
    private final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
