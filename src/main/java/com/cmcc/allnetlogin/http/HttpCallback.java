package com.cmcc.allnetlogin.http;

import java.io.IOException;

import y.Call;
import y.Callback;
import y.Response;

/**
 * HttpHelper's asynchronous get and post take this type as their callback.
 */
public interface HttpCallback extends Callback {
    @Override
    void onFailure(Call call, IOException e);

    @Override
    void onResponse(Call call, Response response) ;
}
