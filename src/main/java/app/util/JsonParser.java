package app.util;

import org.json.JSONException;
import org.json.JSONObject;

import app.alipay.model.ApiResult;

/**
 * Parses an Upay gateway response: {"result_code": "200", "error_code": "...",
 * "error_message": "...", "biz_response": {...}}. The body is the biz_response text (the whole
 * response when it has none).
 */
public class JsonParser {

    public static ApiResult parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        ApiResult result = new ApiResult();
        result.setResultCode(object.optInt("result_code", ApiResult.STATUS_SERVER_ERROR));
        String message = object.optString("error_message", "");
        if (message.isEmpty()) {
            message = object.optString("error_code", "");
        }
        result.setResultMsg(message);
        Object biz = object.opt("biz_response");
        result.setBody(biz == null ? json : biz.toString());
        return result;
    }
}
