/*
 * Application base class that installs the bundled "secondary.dex" asset as soon as its base
 * context is attached.
 */
package com.tencent.imsdk.android.multidex.imsdk;

import android.app.Application;
import android.content.Context;

public class IMSDKMultiDexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done after super so this application has a context to open assets with.
        IMSDKMultiDex.install(this, "secondary.dex");
    }

    // falls back to this application while no application context is set yet
    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext() != null ? super.getApplicationContext() : this;
    }
}
