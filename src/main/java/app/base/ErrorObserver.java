/*
 * Default error handling for API callbacks: every throwable is logged. All except
 * UnauthorizedResponseException are shown as a short toast of their user message; subclasses
 * supply the success path.
 */
package app.base;

import com.brisatix.service.http.exception.UnauthorizedResponseException;

import async.task.ApiCall;
import app.display.ToastManager;
import app.net.error.ErrorMessages;
import app.util.log.AppLog;

public abstract class ErrorObserver<R> implements ApiCall.Callback<R> {

    @Override
    public void onError(Throwable throwable) {
        AppLog.error(throwable);
        if (throwable instanceof UnauthorizedResponseException) {
            // 未授权异常不提示
        } else {
            ToastManager.getInstance().showShortText(ErrorMessages.toUserMessage(throwable));
        }
    }
}
