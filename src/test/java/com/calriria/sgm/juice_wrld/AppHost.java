package com.calriria.sgm.juice_wrld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/**
 * The host's part of running the app under Robolectric: what the system does on a device.
 */
final class AppHost {

    /** Starts Picasso's provider and registers MusicService's real binder, as the system does. */
    static void startHost() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(app, MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(intent));
    }

    /** Starts the app from its launcher screen and delivers the connectivity broadcast. */
    static MainActivity startMain() {
        startHost();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return activity;
    }
}
