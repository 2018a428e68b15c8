/*
 * Builds recognizer instances, currently only the fingerprint one: as a map keyed by type, as a
 * single instance for a given type, or by probing the device.
 */
package auth;

import android.content.Context;

import com.brisatix.biometric.RecognitionType;

import java.util.HashMap;
import java.util.Map;

import auth.fingerprint.FingerprintController;
import app.fingerprint.crypto.AndroidFingerprint;

public class RecognizerFactory {

    /** 产生所有的识别工具实例 */
    public static Map<RecognitionType, BaseRecognizer> createRecognizers(Context context) {
        // Holds one entry, TOUCH, mapped to the FingerprintController singleton.
        Map<RecognitionType, BaseRecognizer> recognizers = new HashMap<>();
        // 产生指纹识别实例
        recognizers.put(RecognitionType.TOUCH, FingerprintController.getInstance(context));
        return recognizers;
    }

    public static Recognizer createRecognizer(Context context, RecognitionType type) {
        Recognizer recognizer = null;
        // Types other than TOUCH fall to the empty default and return null.
        switch (type) {
            case TOUCH:
                recognizer = FingerprintController.getInstance(context);
                break;
            default:
        }
        return recognizer;
    }

    /**
     * 不通过传入 RecognitionType 类型的参数，自动创建目前系统可用的识别方式，目前只创建指纹识别
     * */
    public static Recognizer createAvailableRecognizer(Context context) {
        // Creates a new AndroidFingerprint on each call and returns null when the device reports
        // no support.
        AndroidFingerprint fingerprint = new AndroidFingerprint(context);
        if (fingerprint.isSupported()) {
            // 手机支持指纹
            return fingerprint;
        }
        return null;
    }

}
