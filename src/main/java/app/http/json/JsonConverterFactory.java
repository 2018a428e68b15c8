/*
 * Supplies Retrofit with JSON converters. Every request body gets a JsonRequestBodyConverter, and
 * every response gets a JsonResponseBodyConverter that carries the declared type. Parameter and
 * method annotations play no part in the choice.
 */
package app.http.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * @see retrofit2.Converter.Factory
 * 基于FastJson实现的JsonConverterFactory
 *
 */
public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A new converter is made on each call. The type argument is unused because serialization
        // works from the runtime value.
        return new JsonRequestBodyConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(type);
    }


}
