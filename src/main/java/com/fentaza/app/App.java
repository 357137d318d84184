/*
 * On process start, installs the crash reporter, then initialises Analytics and calls its launch.
 */
package com.fentaza.app;

import android.app.Application;

import com.fentaza.app.util.Analytics;
import com.fentaza.app.util.CrashReporter;

public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporter.INSTANCE.install(this);
        Analytics.INSTANCE.init(this);
        Analytics.INSTANCE.launch();
    }
}
