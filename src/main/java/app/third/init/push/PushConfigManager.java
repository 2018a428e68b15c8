package app.third.init.push;

import app.notify.PushService2;

/**
 * Switch for the push channel: once enabled, start() binds this device's push client to the
 * signed-in user (MQTT) and reports the push status.
 */
public class PushConfigManager {

    public static final PushConfigManager instance = new PushConfigManager();

    public boolean enabled = false;

    public static PushConfigManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void start() {
        if (enabled) {
            PushService2.registerPushClient();
        }
    }
}
