/*
 * Unwraps a BaseRes response: a code of exactly "10000" passes the data to handleData, and any
 * other code goes to onError with the response message.
 */
package app.net.callback;

import android.text.TextUtils;

import com.brisatix.valnoro.model.BaseRes;

public abstract class BaseResObserver<T> extends CallbackObserver<BaseRes<T>> {

    public BaseResObserver() {

    }

    @Override
    public void onNext(BaseRes<T> res) {
        if (TextUtils.equals("10000", res.getCode())) {
            handleData(res.getData());
        } else {
            onError(new Throwable(res.getMsg()));
        }
    }

    public abstract void handleData(T data);
}
