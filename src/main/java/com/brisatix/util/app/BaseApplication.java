package com.brisatix.util.app;

import android.app.Application;

/**
 * Base of the app's Application: keeps the running instance so code without a Context can reach
 * the application context, resources and files.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
