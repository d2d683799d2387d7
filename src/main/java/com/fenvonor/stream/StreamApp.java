/*
 * Application subclass whose process-start hook readies the shared preferences for every later
 * component, after super.onCreate.
 */
package com.fenvonor.stream;

import android.app.Application;

import unnamed.AppPrefs;

/** Opens the preferences and sets the API base URL before any screen starts. */
public final class StreamApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppPrefs.init(this);
    }
}
