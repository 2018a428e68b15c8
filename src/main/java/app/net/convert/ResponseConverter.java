/*
 * Turns an okhttp body of the form {code, msg, data} into T. It checks the code, unwraps data and
 * parses it with the Gson adapter, with fallbacks for payloads the adapter rejects. A failed code
 * check becomes a typed exception, and the finally block closes the body on every path through the
 * try.
 */
package app.net.convert;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.brisatix.http.exception.NetworkResponseException;
import com.brisatix.service.http.exception.ReturnCode;
import com.brisatix.service.http.exception.TokenInvalidResponseException;
import com.brisatix.service.http.exception.UnauthorizedResponseException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import app.net.core.Converter2;
import app.monitor.MonitorFacade;
import app.util.log.AppLog;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

public class ResponseConverter<T> implements Converter2<T> {

    @Override
    public T convert(Gson gson, TypeAdapter<T> adapter, ResponseBody body) throws IOException {
        String response = body.string();
        String result = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            String   code     = jsonObject.optString("code");
            String message = jsonObject.optString("msg");
            // Without a data key the whole response is parsed, so payloads without the wrapper
            // still reach the adapter.
            if (jsonObject.has("data")) {
                result = jsonObject.optString("data");
            } else {
                result = response;
            }
            // The code check runs only when the key exists. A present but empty code, or any value
            // other than the success code, throws NetworkResponseException carrying code and msg.
            if (jsonObject.has("code")) {
                if (!TextUtils.isEmpty(code) && code.equals(ReturnCode.UNAUTHORIZED.getCode())) {
                    throw new UnauthorizedResponseException(message);
                } else if (!TextUtils.isEmpty(code) && code.equals(ReturnCode.TOKEN_INVALID.getCode())) {
                    throw new TokenInvalidResponseException(message);
                } else if (TextUtils.isEmpty(code) || !code.equals(ReturnCode.SUCCESS.getCode())) {
                    throw new NetworkResponseException(code, message);
                }
            }

            // empty result
            if (result.equals("null") || TextUtils.isEmpty(result)) {
                // A missing or null data value becomes "{}" and is parsed as an empty object
                // instead of failing.
                result = new JSONObject().toString();
            }
            return adapter.fromJson(result);
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
            throw new NetworkResponseException(ReturnCode.UNKNOWN_CONVERT.getCode(), ReturnCode.UNKNOWN_CONVERT.getMessage());
        } catch (JsonSyntaxException e) {
            // A data value that is not an object, for example [1,2], is reported to monitoring and
            // retried as {"result":[1,2]}.
            logJsonError(response, e);
            //对于无包裹的json也兼容
            return adapter.fromJson("{\"result\":" + result + "}");
        } catch (MalformedJsonException e) {
            // Malformed text gets the same wrapping but is read in lenient mode.
            com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(new StringReader("{\"result\":" + result + "}"));
            jsonReader.setLenient(true);
            return adapter.read(jsonReader);
        } catch (IllegalStateException e) {
            AppLog.error(e);
            logJsonError(response, e);
            return adapter.fromJson(new JSONObject().toString());
        } finally {
            body.close();
        }
    }

    private void logJsonError(String response, Exception e) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("response", response);
        MonitorFacade.reportBizMonitor("jsonException", params, e.getMessage());
    }
}
