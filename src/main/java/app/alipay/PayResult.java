/*
 * Copies the three known entries of the map into fields once, in the constructor; other keys are
 * ignored. A null map leaves every field null.
 */
package app.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result map of the Alipay SDK's payV2: resultStatus ("9000" paid, "8000" processing,
 * "6001" cancelled, ...), the raw result and the memo (the SDK's message).
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // Joins all three fields in one line for logging; an absent field appears as null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
