/*
 * The constructor does all the parsing: first it reads the three top-level map entries, then it
 * splits the result string into key=value fields. Getters return those values, and null for
 * anything absent.
 */
package app.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result map of the Alipay SDK's authV2: resultStatus, memo and the result string, whose
 * "&"-separated fields carry result_code, auth_code and alipay_open_id.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets strip the double quotes the SDK puts around field values
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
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
        if (result == null) {
            return;
        }
        // Example: result_code=200&auth_code="ab" with removeBrackets gives resultCode 200 and
        // authCode ab. A key that appears twice keeps its last value.
        for (String field : result.split("&")) {
            int eq = field.indexOf('=');
            // Fields with no '=' or an empty key ("=x") are skipped. The value runs from the first
            // '=' to the end, so it may itself contain '='.
            if (eq <= 0) {
                continue;
            }
            String key = field.substring(0, eq);
            String value = field.substring(eq + 1);
            // A value needs at least two characters, so a lone quote is kept as it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            switch (key) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "alipay_open_id":
                    alipayOpenId = value;
                    break;
                default:
                    break;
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

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }
}
