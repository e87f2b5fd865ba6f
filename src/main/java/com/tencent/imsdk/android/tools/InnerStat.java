/*
 * Builds a statistics event from a context, a version and a result, and writes it as one info line
 * to the IMSDK log.
 */
package com.tencent.imsdk.android.tools;

import android.content.Context;

import com.tencent.imsdk.android.tools.log.IMLogger;

/**
 * An inner statistics event: the SDK version and the result it reports, written to the log.
 */
public class InnerStat {
    private final String mPackageName;
    private final String mVersion;
    private final String mResult;

    private InnerStat(Builder builder) {
        // The package name is read when create runs, so the builder's Context must not be null at
        // that point.
        mPackageName = builder.mContext.getPackageName();
        mVersion = builder.mVersion;
        mResult = builder.mResult;
    }

    public void reportEvent() {
        IMLogger.i("inner stat event, package : " + mPackageName + ", version : " + mVersion
                + ", result : " + mResult);
    }

    public static class Builder {
        private final Context mContext;
        private final String mVersion;
        /**
         * The result is an empty string when setResult is never called.
         */
        private String mResult = "";

        public Builder(Context context, String version) {
            mContext = context;
            mVersion = version;
        }

        public Builder setResult(String result) {
            mResult = result;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values.
         */
        public InnerStat create() {
            return new InnerStat(this);
        }
    }
}
