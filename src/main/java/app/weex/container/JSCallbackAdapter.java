/*
 * Turns a Weex JSCallback into a typed onResult: invoke and invokeAndKeepAlive both cast the
 * payload to T without a check and forward it.
 */
package app.weex.container;

import com.taobao.weex.bridge.JSCallback;

public abstract class JSCallbackAdapter<T> implements JSCallback {

    public abstract void onResult(T result);

    @Override
    public void invoke(Object data) {
        this.onResult((T) data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        this.onResult((T) data);
    }
}
