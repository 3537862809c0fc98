/*
 * Sets up process-wide services in onCreate. It first publishes the instance in a static field,
 * then prepares preferences, runs the startup initializer, and sets up the icon library before
 * registering the custom font. WorkManager asks getWorkManagerConfiguration when it first starts,
 * and gets the package name as the default process name.
 */
package com.quabenix.mobile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.mikepenz.iconics.Iconics;
import com.quabenix.mobile.utils.custom.customFonts.UpsideIconFont;

import app.startup.AppInitializer;
import app.util.PrefsManager;

/**
 * Runs once per process, before any screen: preferences, time-zone data and the icon font. WorkManager starts on
 * first use with this configuration (the library's startup provider is not merged into the manifest).
 */
public class MobileApplication extends Application implements Configuration.Provider {
    public static MobileApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers run, so any code they call can reach the Application through
        // instance.
        instance = this;
        PrefsManager.initializeInstance(this);
        AppInitializer.initialize(this);
        Iconics.init(this);
        Iconics.registerFont(new UpsideIconFont());
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
