package app.mqtt;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.brisatix.pushservice.pushsdk.service.BrisatixMqttService;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * Plays Android's part for the two bound services of the MQTT push: Robolectric creates a bound
 * service only when told which binder a bind gets, so this creates the app's push service
 * (BrisatixMqttService) and Paho's MqttService, hands out their binders and lists the push
 * service among the running services.
 */
public final class PushServiceBinding {

    public final ServiceController<BrisatixMqttService> push;
    public final ServiceController<MqttService> paho;

    public PushServiceBinding(Application app) {
        Intent pushIntent = new Intent(app, BrisatixMqttService.class);
        push = Robolectric.buildService(BrisatixMqttService.class, pushIntent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pushIntent,
                new ComponentName(app, BrisatixMqttService.class), push.get().onBind(pushIntent));
        Intent pahoIntent = new Intent().setClassName(app, MqttService.class.getName());
        paho = Robolectric.buildService(MqttService.class, pahoIntent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pahoIntent,
                new ComponentName(app, MqttService.class), paho.get().onBind(pahoIntent));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BrisatixMqttService.class);
        running.process = app.getPackageName();
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
    }

    /** The push service's connection to the broker is up. */
    public boolean connected() {
        return push.get().connectionManager != null && push.get().connectionManager.isConnected();
    }

    public void destroy() {
        push.destroy();
        paho.destroy();
    }
}
