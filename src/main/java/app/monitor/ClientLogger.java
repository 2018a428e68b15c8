/*
 * Attaches flat string fields describing the signed-in user, the device and the app state to a
 * Log, then hands it to the SLS base logger. Unlike AppLogger, values go in as separate top-level
 * keys rather than JSON sections, and no location is requested or added. addContent is the single
 * entry point. Callers put their own fields first, and an event key they set is kept.
 */
package app.monitor;

import android.content.Context;

import com.aliyun.sls.android.sdk.model.Log;
import com.brisatix.log.BrisatixAliyunSlsLogger;
import com.brisatix.service.data.model.UserData;
import com.brisatix.util.app.BaseApplication;

import app.device.DeviceInfo2;
import app.device.ui.AppInfoUtils;
import app.session.UserSession;
import app.util2.StringUtils;

public class ClientLogger extends BrisatixAliyunSlsLogger {

    public Context context;

    public ClientLogger(Context applicationContext, String logTag, String logTopicTest) {
        super(applicationContext, logTag, logTopicTest);
        this.context = applicationContext;
    }

    public void addContent(Log log) {
        UserData userData = UserSession.getInstance().getUserData();
        // Without a session user, only device and app fields are written; empty identifiers are
        // skipped one by one.
        if (userData != null) {
            if (StringUtils.isNotEmpty(userData.userId)) {
                log.PutContent("user_id", userData.userId);
            }
            if (StringUtils.isNotEmpty(userData.merchantId)) {
                log.PutContent("merchant_id", userData.merchantId);
            }
            if (StringUtils.isNotEmpty(userData.merchantSn)) {
                log.PutContent("merchant", userData.merchantSn);
            }
            if (StringUtils.isNotEmpty(userData.merchant_user_id)) {
                log.PutContent("merchant_user_id", userData.merchant_user_id);
            }
            if (StringUtils.isNotEmpty(userData.uc_user_id)) {
                log.PutContent("uc_user_id", userData.uc_user_id);
            }
        }
        // device_model is "2" when isMt6580Device returns true and "1" otherwise; the model name
        // goes under device_type.
        log.PutContent("device_model", DeviceInfo2.isMt6580Device() ? "2" : "1");
        log.PutContent("os_type", "0");
        log.PutContent("client_version", AppInfoUtils.getVersionName(BaseApplication.getInstance()));
        log.PutContent("client_build", AppInfoUtils.getVersionCode(BaseApplication.getInstance()));
        log.PutContent("device_brand", DeviceInfo2.getBrand());
        log.PutContent("device_type", DeviceInfo2.getModel());
        log.PutContent("system_version", DeviceInfo2.getOsVersion());
        // 1 前台，0 后台
        log.PutContent("app_status", String.valueOf(AppInfoUtils.isAppForeground(context) ? 1 : 0));
        // 1 亮屏，0 灭屏
        log.PutContent("screen_status", String.valueOf(AppInfoUtils.isScreenOff(context) ? 0 : 1));
        // The topic name fills event only when the caller has not set it, so a caller's own event
        // value survives.
        if (!log.GetContent().containsKey("event")) {
            log.PutContent("event", getTopicName());
        }
        addLog(log);
    }
}
