/*
 * Builds H5CallBack results for sending back to pages, with code 200 for success and 500 for
 * error. Every shortcut funnels into create through newError or newSuccessResult, using an empty
 * message or a new Object as data when none is given.
 */
package app.bridge.core;

import com.brisatix.webview.bean.H5CallBack;

public class ResultFactory {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_ERROR = 500;

    public static <T> H5CallBack create(int code, String message, T data) {
        return new H5CallBack(code, message, data);
    }

    public static H5CallBack newEmptyError() {
        return newError("", new Object());
    }

    public static <T> H5CallBack newErrorWithData(T data) {
        return newError("", data);
    }

    public static H5CallBack newErrorMessage(String errorMessage) {
        return newError(errorMessage, new Object());
    }

    /**
     * The errorCode argument becomes the callback's message: newErrorMessage("x") yields
     * create(500, "x", new Object()).
     */
    public static <T> H5CallBack newError(String errorCode, T data) {
        return create(CODE_ERROR, errorCode, data);
    }

    public static H5CallBack newSuccess() {
        return newSuccessResult("", new Object());
    }

    public static <T> H5CallBack newSuccessWithData(T data) {
        return newSuccessResult("", data);
    }

    public static H5CallBack newSuccessMessage(String successMessage) {
        return newSuccessResult(successMessage, new Object());
    }

    public static <T> H5CallBack newSuccessResult(String successMessage, T data) {
        return create(CODE_SUCCESS, successMessage, data);
    }
}
