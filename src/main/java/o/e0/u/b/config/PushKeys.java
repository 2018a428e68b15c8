/*
 * Shared constants for the push code. They cover intent-extra keys, manifest meta-data names for
 * the app id and app key, the log project, path and store names, field names for log records, and
 * the integer action codes stored in a bundle under ACTION_KEY.
 */
package o.e0.u.b.config;

public class PushKeys {
    // intent extras key
    public static final String CLIENT_ID_KEY = "clientIdKey";
    public static final String CHANNEL_KEY = "channelKey";
    public static final String TRACE_ID_KEY = "traceIdKey";
    /**
     * In the bundle built by PushUtils.reportReceivedMessage, this key holds the trace id.
     */
    public static final String TASK_ID_KEY = "taskIdKey";
    public static final String INTENT_SERVICE_KEY = "intentServiceKey";
    public static final String JOB_INTENT_SERVICE_KEY = "jobIntentServiceKey";
    public static final String PUSH_CALLBACK_KEY = "pushCallbackKey";
    public static final String DELETE_MSG_KEY = "deleteMsgKey";

    /**
     * Meta-data names looked up in the application's manifest; PushUtils.getAppId reads the app id
     * through APP_ID_META_KEY and gives up when it is empty.
     */
    public static final String APP_ID_META_KEY = "WOSAIPUSH_APPID";
    public static final String APP_KEY_META_KEY = "WOSAIPUSH_APPKEY";


    // internal project, path, and logger
    public static final String INTERNAL_PROJECT = "c.w.p.internal";
    public static final String PUSH_PATH = "/push";
    /**
     * PUSH_LOG_STORE is the MMKV id that LogStore opens and may clear. The message store has a
     * different name, so clearing the log store does not touch it.
     */
    public static final String PUSH_LOG_STORE = "push_log";
    public static final String PUSH_MESSAGE_STORE = "push_message";

    // logger key
    public static final String READ_STATUS = "read";
    public static final String RECV_CLIENT_ID = "recv_clientId";
    public static final String RECV_3RD_ID = "recv_3rd_id";
    public static final String RECV_3RD_CLIENT_ID = "recv_3rd_clientId";
    public static final String RECV_FROM = "recv_from";
    public static final String RECV_MSG_ID = "recv_msgId";
    public static final String SERV_STATUS = "serv_status";
    public static final String PUSH_SERV_STATUS = "push_serv_status";
    public static final String CUR_TIME= "cur_time";
    public static final String INTERVAL_TIME= "interval_time";
    public static final String AWAKEN= "awaken";
    public static final String PUSH_EVENTS= "push_events";
    public static final String CLIENT_VERSION="client_version";
    public static final String CLIENT_BUILD="client_build";
    public static final String DEVICE_BRAND="device_brand";
    public static final String DEVICE_TYPE="device_type";
    public static final String SYSTEM_VERSION="system_version";

    // action keys
    public static final String ACTION_KEY = "actionkey";
    /**
     * Action codes stored under ACTION_KEY by PushUtils.buildBundle. In PushUtils, ACTION_4 marks
     * a client-id report and ACTION_3 a received message.
     */
    public static final int ACTION_1 = 1;
    public static final int ACTION_2 = 2;
    public static final int ACTION_3 = 3;
    public static final int ACTION_4 = 4;
    public static final int ACTION_5 = 5;
    public static final int ACTION_6 = 6;

    public static final String MSG_ID_KEY = "msgid";


    public static final String PLATFORM_ANDROID = "ANDROID";

    /**
     * Holds the raw message payload in the bundle built for a received message, next to the trace
     * id under TASK_ID_KEY.
     */
    public static final String PUSH_MSG_KEY = "pushmsgkey";
}
