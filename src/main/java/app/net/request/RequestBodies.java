/*
 * Static helpers that build OkHttp form, JSON and multipart bodies from JSON text, maps, files and
 * strings. Other helpers render a request body as text and parse a response body with Gson. Build
 * failures are printed and turned into an empty form or a null part instead of being thrown.
 */
package app.net.request;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import com.brisatix.util.collection.CollectionUtils;
import app.json.FastJsonUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class RequestBodies {

    /**
     * Only top-level keys become fields, and values go through String.valueOf. For example,
     * {"a":1,"b":{"c":2}} yields a=1 and b={"c":2}, and a JSON null becomes the text null.
     * Malformed JSON gives a body with no fields.
     */
    public static RequestBody formBodyFromJson(String json) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (!TextUtils.isEmpty(json)){
            try {
                JSONObject jobj = new JSONObject(json);
                Iterator<String> iterator = jobj.keys();
                while(iterator.hasNext()){
                    String key = iterator.next();
                    formBuilder.add(key, String.valueOf(jobj.get(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return formBuilder.build();
    }

    public static RequestBody formBodyFromMap(Map<String, Object> params) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (CollectionUtils.isNotEmpty(params)) {
            for (String key : params.keySet()) {
                formBuilder.add(key, String.valueOf(params.get(key)));
            }
        }
        return formBuilder.build();
    }

    public static RequestBody jsonBodyFromMap(Map<String, Object> params) {
        return jsonBody(FastJsonUtils.toJson(params));
    }

    public static RequestBody jsonBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public static MultipartBody.Part createFilePart(File file) {
        return createNamedFilePart("file", file);
    }

    /**
     * The filename is URL-encoded, so "my photo.jpg" is sent as "my+photo.jpg". Every Java
     * platform must support UTF-8, so the encoding exception cannot occur here.
     */
    public static MultipartBody.Part createNamedFilePart(String name, File file) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        try {
            return MultipartBody.Part.createFormData(name, URLEncoder.encode(file.getName(), "UTF-8"), fileBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static MultipartBody.Part createImagePart(File file) {
        return createTypedFilePart(file, "image/jpeg");
    }

    /**
     * The field is named image_upload whatever the mime type is.
     */
    public static MultipartBody.Part createTypedFilePart(File file, String mime) {
        RequestBody fileBody = RequestBody.create(MediaType.parse(mime), file);
        try {
            return MultipartBody.Part.createFormData("image_upload", URLEncoder.encode(file.getName(), "UTF-8"), fileBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends value as a text/plain field named path, with no filename.
     */
    public static MultipartBody.Part createTextPart(String value) {
        return MultipartBody.Part.createFormData("path", null, RequestBody.create(MediaType.parse("text/plain"), value));
    }

    /**
     * Only the body of the built part is returned: the file content typed image/jpeg.
     */
    public static RequestBody imageBodyFromPath(String path) {
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        try {
            return MultipartBody.Part.createFormData("image_upload", URLEncoder.encode(file.getName(), "UTF-8"), fileBody).body();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the whole body into an in-memory buffer and decodes it as UTF-8, so a file body is
     * read completely. A null body gives an empty string, and an IOException gives the fixed text
     * did not work.
     */
    public static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final okio.Buffer buffer = new okio.Buffer();
            if(copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();

        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Unlike the other helpers, this needs an instance. The Gson adapter is chosen from the
     * runtime Type, and any parse failure gives null. Because the cast is unchecked, a wrong T
     * fails only at the caller.
     */
    public <T> T parseResponse(ResponseBody responseBody, Type type) {
        Gson parser = new Gson();
        JsonReader reader = parser.newJsonReader(responseBody.charStream());
        TypeAdapter<?> adapter = parser.getAdapter(TypeToken.get(type));
        try {
            return (T) adapter.read(reader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
