package com.brisatix.upay.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brisatix.upay.bean.UpayOrder;
import com.brisatix.upay.bean.UpayResult;
import com.brisatix.upay.enumerate.ErrorCode;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.alipay.config.UpayCallback;
import app.alipay.model.ApiResult;
import app.http.RequestBuilder;

/**
 * Entry of the payment SDK: pays (B scans C, with the customer's dynamic id), refunds and
 * queries orders of the current terminal, one request at a time on a background thread, and
 * answers on the main thread with an {@link UpayResult}.
 * <p>
 * A payment still in progress is queried every 3 seconds for up to 60 seconds.
 */
public class UpayTask {

    /** Register the app without app_id, client_sn and name. */
    public static boolean skipAppInfo = false;

    private static final long QUERY_INTERVAL_MS = 3000L;
    private static final int QUERY_MAX_TIMES = 20;

    private static volatile UpayTask instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Bumped by release(), so answers of released requests are dropped. */
    private final AtomicInteger generation = new AtomicInteger();
    private Context context;
    private String terminalSn;
    private String terminalKey;

    public static UpayTask getInstance() {
        if (instance == null) {
            synchronized (UpayTask.class) {
                if (instance == null) {
                    instance = new UpayTask();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        init(context, skipAppInfo);
    }

    /** @param skipAppInfo see {@link #skipAppInfo} */
    public void init(Context context, boolean skipAppInfo) {
        this.context = context == null ? null : context.getApplicationContext();
        UpayTask.skipAppInfo = skipAppInfo;
    }

    public Context getContext() {
        return context;
    }

    /** The terminal whose serial and key sign the following requests. */
    public void setTerminal(String terminalSn, String terminalKey) {
        this.terminalSn = terminalSn;
        this.terminalKey = terminalKey;
    }

    /** Pays the order with its dynamic id; the callback gets the final state of the payment. */
    public void pay(final UpayOrder order, final UpayCallback callback) {
        prepare(order);
        final int gen = generation.get();
        executor.execute(() -> {
            UpayResult result;
            try {
                result = toResult(RequestBuilder.createDynamicOrder(order));
                if (isInProgress(result)) {
                    result = pollUntilFinal(order, result, gen);
                }
            } catch (Exception e) {
                result = error(ErrorCode.PARAM_ERROR, e);
            }
            deliver(callback, result, gen);
        });
    }

    /**
     * Runs the request the order describes: a refund when it has a refund_request_no, a payment
     * when it has a dynamic_id, else a query of the order by sn or client_sn.
     *
     * @throws UpayException when no terminal is set
     */
    public void execute(final UpayOrder order, final UpayCallback callback) throws UpayException {
        if (TextUtils.isEmpty(terminalSn) || TextUtils.isEmpty(terminalKey)) {
            throw new UpayException("terminal_sn和terminal_key未设置!");
        }
        if (!TextUtils.isEmpty(order.getDynamic_id()) && TextUtils.isEmpty(order.getRefund_request_no())) {
            pay(order, callback);
            return;
        }
        prepare(order);
        final int gen = generation.get();
        executor.execute(() -> {
            UpayResult result;
            try {
                ApiResult apiResult = TextUtils.isEmpty(order.getRefund_request_no())
                        ? RequestBuilder.queryOrder(order)
                        : RequestBuilder.refundOrder(order);
                result = toResult(apiResult);
            } catch (Exception e) {
                result = error(ErrorCode.PARAM_ERROR, e);
            }
            deliver(callback, result, gen);
        });
    }

    /** Drops the terminal and the answers of requests still running. */
    public void release() {
        generation.incrementAndGet();
        terminalSn = null;
        terminalKey = null;
    }

    private void prepare(UpayOrder order) {
        if (TextUtils.isEmpty(order.getTerminal_sn())) {
            order.setTerminal_sn(terminalSn);
        }
        if (TextUtils.isEmpty(order.getTerminal_key())) {
            order.setTerminal_key(terminalKey);
        }
    }

    private UpayResult pollUntilFinal(UpayOrder order, UpayResult last, int gen) throws Exception {
        UpayOrder query = new UpayOrder();
        query.setTerminal_sn(order.getTerminal_sn());
        query.setTerminal_key(order.getTerminal_key());
        query.setClient_sn(order.getClient_sn());
        query.setSn(last.getSn());
        for (int i = 0; i < QUERY_MAX_TIMES && gen == generation.get(); i++) {
            Thread.sleep(QUERY_INTERVAL_MS);
            UpayResult queried = toResult(RequestBuilder.queryOrder(query));
            if (!isInProgress(queried) && !isNetworkError(queried)) {
                return queried;
            }
        }
        return error(ErrorCode.QUERY_TIMEOUT, null);
    }

    private static boolean isInProgress(UpayResult result) {
        String code = result.getResult_code();
        String status = result.getOrder_status();
        return "PAY_IN_PROGRESS".equals(code) || "CREATED".equals(status) || "IN_PROG".equals(status);
    }

    private static boolean isNetworkError(UpayResult result) {
        return ErrorCode.NETWORK_ERROR.code().equals(result.getResult_code());
    }

    /**
     * Maps the gateway answer {"result_code": "200", "biz_response": {"result_code",
     * "error_message", "data": {...}}} to a result; other answers become errors.
     */
    static UpayResult toResult(ApiResult apiResult) {
        if (apiResult == null || TextUtils.isEmpty(apiResult.getBody())) {
            return error(ErrorCode.NETWORK_ERROR, null);
        }
        UpayResult result = new UpayResult();
        try {
            JSONObject json = new JSONObject(apiResult.getBody());
            JSONObject biz = json.optJSONObject("biz_response");
            if (biz == null && apiResult.getResultCode() == 200) {
                // JsonParser hands over the biz_response itself as the body of a 200 answer
                biz = json;
            }
            if (biz == null) {
                result.setResult_code(json.optString("result_code", String.valueOf(apiResult.getResultCode())));
                result.setError_message(json.optString("error_message", apiResult.getResultMsg()));
                return result;
            }
            result.setResult_code(biz.optString("result_code"));
            result.setError_message(biz.optString("error_message", null));
            JSONObject data = biz.optJSONObject("data");
            if (data != null) {
                result.setSn(data.optString("sn", null));
                result.setTotal_amount(data.optString("total_amount", null));
                result.setOrder_status(data.optString("order_status", null));
                result.setFinish_time(data.optString("finish_time", null));
                result.setSub_payway(data.optString("sub_payway", null));
            }
            return result;
        } catch (Exception e) {
            return error(ErrorCode.RESPONSE_PARSE_FAIL, e);
        }
    }

    private static UpayResult error(ErrorCode code, Exception e) {
        UpayResult result = new UpayResult();
        result.setResult_code(code.code());
        result.setError_message(e != null && !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : code.msg());
        return result;
    }

    private void deliver(final UpayCallback callback, final UpayResult result, int gen) {
        if (callback == null || gen != generation.get()) {
            return;
        }
        mainHandler.post(() -> callback.onResult(result));
    }
}
