package app.net.core;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Turns a response body into the result type, unwrapping the server's envelope and mapping its
 * error codes to exceptions.
 */
public interface Converter2<T> {
    T convert(Gson gson, TypeAdapter<T> adapter, ResponseBody body) throws IOException;
}
