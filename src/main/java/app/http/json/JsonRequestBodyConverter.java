/*
 * Serializes any outgoing Retrofit value to JSON bytes with FastJson and wraps them in a request
 * body labelled as UTF-8 JSON.
 */
package app.http.json;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(JSON_MEDIA_TYPE, JSON.toJSONBytes(value));
    }

}
