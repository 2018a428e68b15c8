package auth.result;

/**
 * 结果回调
 */
public interface StringCallback {

    /**
     * 成功时回调
     *
     * @param jsonResult 回调结果参数
     */
    void onSuccess(String jsonResult);

    /**
     * 失败时回调
     *
     * @param errorResult 回调结果参数
     */
    void onError(String errorResult);

}
