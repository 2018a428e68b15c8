/*
 * Narrows OkHttp's Callback to an app type that HttpHelper.post accepts for asynchronous results.
 */
package app.net.http2;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

public interface HttpCallback extends Callback {

    @Override
    void onFailure(Call call,IOException e);

    @Override
    void onResponse(Call call,Response response);

}
