/*
 * ClientLogger bound to the PUSH tag. It logs to app-push-ack-prod only in the PROD environment
 * and to app-push-ack-test otherwise.
 */
package app.monitor;

import android.content.Context;

import com.brisatix.log.BrisatixAliyunSlsLogger;
import com.brisatix.service.config.ServiceEnv;

public class PushAckLogger  extends ClientLogger {

    public static final String TAG4 = "h";

    public PushAckLogger(Context context) {
        super(context, BrisatixAliyunSlsLogger.LogEvent.PUSH.name(),
                ServiceEnv.currentEnv.equals(ServiceEnv.Env.PROD) ? "app-push-ack-prod" : "app-push-ack-test");
    }
}
