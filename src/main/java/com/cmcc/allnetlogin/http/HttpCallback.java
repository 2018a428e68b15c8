/*
 * Redeclares OkHttp's Callback methods so that HttpHelper's asynchronous calls take this package's
 * callback type.
 */
package com.cmcc.allnetlogin.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public interface HttpCallback extends Callback {
    @Override
    void onFailure(Call call, IOException e);

    @Override
    void onResponse(Call call, Response response) ;
}
