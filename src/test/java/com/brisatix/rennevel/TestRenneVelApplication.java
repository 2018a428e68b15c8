package com.brisatix.rennevel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.brisatix.rennevel.push.SoundNotificationService;

import org.robolectric.Robolectric;

/**
 * The app's Application as the tests start it: Android's part for the bound service the app binds
 * from its background jobs (a bind of SoundNotificationService gets the created service's binder, as
 * on a device; Robolectric hands out none unless told).
 */
public class TestRenneVelApplication extends RenneVelApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Intent sound = new Intent(this, SoundNotificationService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(sound, new ComponentName(this, SoundNotificationService.class),
                Robolectric.buildService(SoundNotificationService.class, sound).create().get().onBind(sound));
    }
}
