/*
 * Wraps one shared OkHttpClient for synchronous and asynchronous GET requests and JSON POST
 * requests. instance() lazily creates both the helper and the static client, and the request
 * methods use that client, so instance() must run first. The synchronous methods return the body
 * as a string, or null on error. The asynchronous methods enqueue the call and report setup errors
 * through onFailure with a null Call.
 */
package com.cmcc.allnetlogin.http;

import com.cmcc.allnetlogin.utils.Logger;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {
    public static final String TAG = "HttpHelper";
    public static HttpHelper instance;
    public static OkHttpClient client;
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    public static HttpHelper instance() {
        // If either field is null, both are rebuilt, which replaces any existing client.
        if (instance == null || client == null) {
            synchronized (HttpHelper.class) {
                instance = new HttpHelper();
                client = new OkHttpClient();
            }
        }
        return instance;
    }

    /**
     * 同步get
     * @param url
     * @return
     */
    public String get(String url){
        try {
            Request request= new Request.Builder().url(url).build();
            Response response=client.newCall(request).execute();
            // The body is returned whatever the status code, unlike the synchronous post.
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 异步get
     * @param url
     */
    public void get(String url, HashMap<String,String> headers, HttpCallback callback){
     // A null url returns silently and the callback is never invoked.
     if(url==null){
         return;
     }
        try {
            Request.Builder builder= new Request.Builder();
           builder.url(url);
            // Headers with null values are skipped. header() replaces any earlier value under the
            // same name.
            if (headers != null && !headers.isEmpty()) {
                for(String key:headers.keySet()){
                    if(headers.get(key)!=null){
                        builder.header(key, headers.get(key));
                    }
                }
            }
           Request request =  builder.build();
            Logger.d(TAG, "request:\n" + request.toString());
            Logger.d(TAG, "" + request.headers());
            // The callback later runs on OkHttp's dispatcher thread, not on the caller's thread.
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // Setup errors, such as a malformed url, are wrapped in an IOException and
                // delivered on the calling thread with a null Call.
                callback.onFailure(null, new IOException(e));
            }
        }


    }

    /**
     * 同步post
     * @param url
     * @param json
     * @return
     */
    public String post(String url,String json){
        try {
            RequestBody body = RequestBody.create(JSON,json);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            Logger.w(TAG, "response code:" + response.code());
            // The body is returned only when isSuccessful() is true. Otherwise the result is null,
            // just as on an exception.
            if (response.isSuccessful()) {
                return response.body().string();
            }
            // Closing releases the connection held by the unread response.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 异步post
     * @param url
     * @param json
     * @param headers
     * @param callback
     */
    public void post(String url,String json,HashMap<String,String> headers, HttpCallback callback){
        try {
            // Unlike the async get, a null url is not filtered out; the builder's exception
            // reaches onFailure instead.
            RequestBody body = RequestBody.create(JSON,json);
            Request.Builder builder= new Request.Builder();
            builder.url(url);
            if (headers != null && !headers.isEmpty()) {
                for(String key:headers.keySet()){
                    if(headers.get(key)!=null){
                        builder.header(key, headers.get(key));
                    }
                }
            }
            Request request =  builder.post(body).build();
            Logger.d(TAG, "request:" + request.toString());
            Logger.d(TAG, "header:" + request.headers());
            // The full JSON payload goes to the debug log.
            Logger.d(TAG, "body:" + json);
            client.newCall(request).enqueue(callback);

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(null, new IOException(e));
            }
        }

    }

}
