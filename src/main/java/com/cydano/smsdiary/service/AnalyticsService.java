/*
 * Application subclass whose onCreate runs before any activity, so the tracker it builds is ready
 * by the time a screen asks for it.
 */
package com.cydano.smsdiary.service;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application. It makes the analytics tracker once, when the app starts, and hands it out to
 * the screens.
 */
public class AnalyticsService extends Application {
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        tracker = new Tracker();
    }

    public static Tracker tracker() {
        return tracker;
    }
}
