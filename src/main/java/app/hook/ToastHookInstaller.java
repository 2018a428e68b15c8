package app.hook;

import android.app.Application;

public class ToastHookInstaller {

    /**
     * Installs the toast hook using the application's base context.
     */
    public static void install(Application application) {
        ToastHooker.install(application.getBaseContext());
    }
}
