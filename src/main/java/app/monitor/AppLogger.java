/*
 * Builds enriched application event records for the Aliyun SLS base logger. Constructing a logger
 * starts a one-shot location request, and its success callback stores the fix in LocationCache.
 * logEventDetails later reads that cache, so records written before the first fix, or after a
 * failed one, carry no location section. Each call to logEventDetails fills a caller-supplied Log
 * with JSON-encoded location, device, user and app sections plus the caller's event data, then
 * hands it to addLog. logEvent is the short form with no result, message or subtype.
 */
package app.monitor;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.aliyun.sls.android.sdk.model.Log;
import com.amap.api.location.AMapLocation;
import com.brisatix.log.BrisatixAliyunSlsLogger;
import com.brisatix.service.config.ServiceEnv;
import com.brisatix.service.data.model.UserData;

import java.util.HashMap;
import java.util.Map;

import app.device.DeviceInfo2;
import app.device.NetworkUtils;
import app.device.ui.AppInfoUtils;
import app.location.LocationCache;
import app.location.LocationCallback;
import app.location.LocationRequester;
import app.session.UserSession;
import app.util2.StringUtils;

public class AppLogger extends BrisatixAliyunSlsLogger {

    /**
     * Used for the network, version and foreground/screen lookups in logEventDetails; it is the
     * same Context passed to the base constructor.
     */
    public Context context;

    /**
     * The topic is "app-prod" only when ServiceEnv.currentEnv equals PROD; any other environment logs to
     * "app-test".
     */
    public AppLogger(Context applicationContext) {
        this(applicationContext,
                BrisatixAliyunSlsLogger.LogEvent.APP.name(),
                ServiceEnv.currentEnv.equals(ServiceEnv.Env.PROD) ? "app-prod" : "app-test");
    }

    /**
     * This form sets the tag and topic explicitly; the one-argument constructor routes here with
     * the APP tag and the environment's topic.
     */
    public AppLogger(Context applicationContext, String logTag, String logTopicTest) {
        super(applicationContext, logTag, logTopicTest);

        this.context = applicationContext;

        // 定位成功后缓存位置，供业务日志使用
        LocationRequester.create(applicationContext).withOnceLocation(new LocationCallback() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                LocationCache.getInstance().update(location);
            }

            // Errors and exceptions are ignored and nothing is written to the cache, so
            // logEventDetails omits the location section while the cache holds nothing.
            @Override
            public void onLocationError(AMapLocation location) {

            }

            @Override
            public void onLocationException() {

            }
        }).startLocation();
    }

    /**
     * Delegates with a null result, message and subtype, so the record gets no event or message
     * field and logInfo has no subType.
     */
    public void logEvent(Log log, String event, Map<String, Object> data) {
        logEventDetails(log, event, data, null, null, null);
    }

    /**
     * A record with a null log or a null event is dropped silently, and addLog is not called. The
     * section keys are location, device, userInfo, appInfo and logInfo, and each value is a JSON
     * string rather than a nested object.
     */
    public void logEventDetails(Log log, String event, Map<String, Object> data, String result, String message, String subType) {
        if (log != null && event != null) {
            // location
            AMapLocation location = LocationCache.getInstance().getLocation();
            if (location != null) {
                Map<String, Object> locationMap = new HashMap<>();
                locationMap.put("address", location.getAddress());
                locationMap.put("province", location.getProvince());
                locationMap.put("city", location.getCity());
                locationMap.put("street", location.getStreet());
                locationMap.put("district", location.getDistrict());
                locationMap.put("latitude", LocationCache.getInstance().getGpsLatitude());
                locationMap.put("longitude", LocationCache.getInstance().getGpsLongitude());
                // Longitude comes first: a longitude of 120.1 and a latitude of 30.2 give
                // "120.1,30.2". The coordinates come from LocationCache getters, not from the
                // location object itself.
                locationMap.put("client_geo", LocationCache.getInstance().getGpsLongitude() + "," + LocationCache.getInstance().getGpsLatitude());
                log.PutContent("location", JSON.toJSONString(locationMap));
            }
            // 设备信息
            Map<String, Object> deviceInfo = new HashMap<>();
            // os_type is fixed at 0 for every record.
            deviceInfo.put("os_type", 0);
            deviceInfo.put("device_brand", DeviceInfo2.getBrand());
            deviceInfo.put("device_model", DeviceInfo2.getModel());
            deviceInfo.put("device_id", DeviceInfo2.getAppDeviceId());
            deviceInfo.put("network_type", NetworkUtils.getNetworkType(context));
            deviceInfo.put("client_ip", NetworkUtils.getClientIp(context));
            deviceInfo.put("system_version", DeviceInfo2.getOsVersion());
            // This is 1 when isRooted returns false, otherwise 0.
            deviceInfo.put("system_security", !AppInfoUtils.isRooted() ? 1 : 0);

            log.PutContent("device", JSON.toJSONString(deviceInfo));

            // 用户信息
            UserData userData = UserSession.getInstance().getUserData();
            // With no session user, the userInfo section is left out entirely; empty fields are
            // skipped one by one.
            if (userData != null) {
                Map<String, Object> userInfo = new HashMap<>();
                // operator和group各自处理
                if ("group_super_admin".equals(userData.getRole())) {
                    // For group_super_admin, account_id is taken from uc_user_id, so it repeats
                    // the uc_user_id value added after the branch.
                    if (StringUtils.isNotEmpty(userData.getGroupId())) {
                        userInfo.put("group_id", userData.getGroupId());
                    }
                    if (StringUtils.isNotEmpty(userData.getGroupUserId())) {
                        userInfo.put("group_user_id", userData.getGroupUserId());
                    }
                    if (StringUtils.isNotEmpty(userData.getUc_user_id())) {
                        userInfo.put("account_id", userData.getUc_user_id());
                    }
                } else {
                    // Every other role, including a null role, reports operator and merchant
                    // identifiers from the public fields instead.
                    if (StringUtils.isNotEmpty(userData.userId)) {
                        userInfo.put("operator_id", userData.userId);
                    }
                    if (StringUtils.isNotEmpty(userData.accountId)) {
                        userInfo.put("account_id", userData.accountId);
                    }
                    if (StringUtils.isNotEmpty(userData.merchantSn)) {
                        userInfo.put("merchant", userData.merchantSn);
                    }
                    if (StringUtils.isNotEmpty(userData.merchantId)) {
                        userInfo.put("merchant_id", userData.merchantId);
                    }
                    if (StringUtils.isNotEmpty(userData.merchant_user_id)) {
                        userInfo.put("merchant_user_id", userData.merchant_user_id);
                    }
                }
                // uc_user_id and role are added in both branches.
                if (StringUtils.isNotEmpty(userData.getUc_user_id())) {
                    userInfo.put("uc_user_id", userData.getUc_user_id());
                }
                if (StringUtils.isNotEmpty(userData.getRole())) {
                    userInfo.put("role", userData.getRole());
                }

                log.PutContent("userInfo", JSON.toJSONString(userInfo));
            }

            // appInfo
            Map<String, Object> appInfo = new HashMap<>();
            appInfo.put("app_version", AppInfoUtils.getVersionName(context));
            appInfo.put("app_build", AppInfoUtils.getVersionCode(context));
            // app_status is 1 in the foreground. screen_status is the inverse of isScreenOff, so 1
            // means the screen is on.
            appInfo.put("app_status", AppInfoUtils.isAppForeground(context) ? 1 : 0);
            appInfo.put("screen_status", AppInfoUtils.isScreenOff(context) ? 0 : 1);
            appInfo.put("sub_appid", "lkl");
            log.PutContent("appInfo", JSON.toJSONString(appInfo));

            // The event key holds the caller's result, such as succ or bizmonit from
            // MonitorFacade; the event type itself goes into logInfo.type.
            if (result != null) {
                log.PutContent("event", result);
            }
            if (message != null) {
                log.PutContent("message", message);
            }

            // 业务数据统一用logInfo包裹
            Map<String, Object> logInfo = new HashMap<>();
            logInfo.put("type", event);
            if (subType != null) {
                logInfo.put("subType", subType);
            }
            // data is nested as given under logData and serialized together with type and subType.
            logInfo.put("logData", data);
            log.PutContent("logInfo", JSON.toJSONString(logInfo));

            // addLog is inherited from the base logger and receives the fully populated record.
            addLog(log);
        }
    }
}
