package app.net.http2;

import java.io.IOException;

import y.d0_2;
import y.e;
import y.f;

/**
 * HttpHelper.post takes this type and hands it to the call, so implementers supply both callbacks.
 */
public interface HttpCallback extends f {

    @Override
    void onFailure(e call,IOException e);

    @Override
    void onResponse(e call,d0_2 response);

}
