/*
 * Contract for creating recognizers, either one for a given type or all of them keyed by type.
 */
package auth;

import android.content.Context;

import com.brisatix.biometric.RecognitionType;

import java.util.Map;

public interface RecognizerProvider {
    Recognizer createRecognizer(RecognitionType recognitionType, Context context);
    Map<RecognitionType, Recognizer> createRecognizers(Context context);
}
