/*
 * Holds the string values used as event types in monitoring records. MonitorReporter passes them
 * to MonitorFacade, where they become logInfo.type, or to SoundEventLogger. The nested classes are
 * inner classes, but their fields are compile-time constants, so they are read statically without
 * any instance.
 */
package app.monitor;

public class MonitorEvents {

    public class CommonEvents {
        public static final String HTTP = "http";
        public static final String MQTT = "mqtt";
        // 网络诊断监控
        public static final String SQB_PING = "SQBPing";
        public static final String SQB_TRACE_ROUTE = "SQBTraceRoute";
        // h5 container 监控
        public static final String H5_CONTAINER = "h5container";
        // camera 监控
        public static final String CAMERA = "camera";
        // 异常监控
        public static final String EXCEPTION = "exception";
        public static final String UPAY = "upay";
        // sound
        public static final String SOUND = "sound";
        // 推送到达统计
        public static final String PUSH_RECEIVER = "push_receiver";
        public static final String PUSH_RECEIVER_ARRIVED = "push_receiver_arrived";
        // APP_NATIVE 上报
        public static final String APP_NATIVE_CLICK = "app_native_click";

        public static final String DISPLAY_METRICS = "displayMetrics";

        public static final String FACE_RECOGNITION = "faceRecognition";
        // 声音成功播放
        public static final String SOUND_SUCC = "sound_succ";
        // 播放诊断
        public static final String SOUND_DIAGNOSIS = "sound_diagnosis";
    }


    public class ScanEvents {
        // 扫码统计
        public static final String SCAN = "scan";
    }

}
