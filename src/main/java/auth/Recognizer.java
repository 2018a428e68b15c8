package auth;

/**
 * State queries plus start and stop. These calls return no outcome.
 */
public interface Recognizer {
    /** 当前是否正在进行识别操作 */
    boolean isRunning();
    /** 当前设备是否支持该识别 */
    boolean isSupported();
    /** 当前识别是否处于忙碌状态 */
    boolean isBusy();
    /** 开始识别 */
    void start();;
    /** 停止识别 */
    void stop();
}
