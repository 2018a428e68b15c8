/*
 * Reads a response body whole as UTF-8 and checks its code field with org.json. Only when the code
 * passes is the same text mapped by FastJson onto the type Retrofit declared for the call.
 */
package app.http.json;

import com.alibaba.fastjson.JSON;
import com.brisatix.http.exception.NetworkResponseException;

import java.io.IOException;
import java.lang.reflect.Type;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Type valueType;

    public JsonResponseBodyConverter(Type type) {
     valueType = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is drained into one string so it can be parsed twice, once for the check and
        // once for the mapping; the source is closed after reading.
        BufferedSource bufferedSource = Okio.buffer(value.source());
        String content = bufferedSource.readUtf8();
        bufferedSource.close();

        // Any code other than "10000" is reported as an error; unparsable bodies become code "5000"
        try {
            JSONObject json = new JSONObject(content);
            // A body without a code field, or a failing one without msg, also raises JSONException
            // and so is reported as code 5000 carrying the raw text.
            if (!json.getString("code").equals("10000")) {
                throw new NetworkResponseException(json.getString("code"), json.getString("msg"));
            }
        } catch (JSONException e) {
            throw new NetworkResponseException("5000", content);
        }

        return JSON.parseObject(content, valueType);
    }
}
