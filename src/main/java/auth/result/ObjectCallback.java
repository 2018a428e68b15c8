package auth.result;

/**
 * 结果回调
 */
public interface ObjectCallback {

    /**
     * 成功时回调
     *
     * @param result 回调结果参数，为Object
     */
    void onSuccess(Object result);

    /**
     * 失败时回调
     *
     * @param result 回调错误结果参数，为String
     */
    void onError(String result);

}
