/*
 * Contract a push channel implements. It names itself, builds a bundle for an action, reports
 * whether its service is healthy, and receives client ids and message payloads.
 */
package o.e0.u.b.config;

import android.content.Context;
import android.os.Bundle;

public interface PushChannel2 {

    String TAG();

    String channelName();

    Bundle getBasicBundleWithAction(int action);

    boolean serviceHealthCheck(Context context);

    void onReceiveClientId(Context context, String clientId);

    void onReceiveMessage(Context context, String payload, String taskId);
}
