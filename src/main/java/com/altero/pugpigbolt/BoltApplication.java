package com.altero.pugpigbolt;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * The application: boots {@link App}, which registers the activity lifecycle callbacks through
 * its Session. Files are shared through {@link com.altero.pugpigbolt.android.ShareProvider}, whose
 * authority is the share key. WorkManager starts on demand with the default configuration.
 */
public class BoltApplication extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        // The framework's setup runs before App is initialised.
        super.onCreate();
        // The share key is the package name plus ".share", which is the ShareProvider authority.
        App.INSTANCE.init(this, getPackageName() + ".share");
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // A Builder with nothing set gives WorkManager's default configuration.
        return new Configuration.Builder().build();
    }
}
