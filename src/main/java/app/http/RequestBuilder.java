/*
 * Builds signed JSON requests for a payment terminal service and posts them through HttpUtil. Each
 * static method first checks the fields it needs and throws UpayException with a message naming
 * the missing one. It then fills an org.json object with the required fields and with any optional
 * fields that are non-empty. Next it signs the serialized body with a secret appended and sends an
 * auth string made of an id, a space and that signature. The methods keep no state of their own
 * and read only the static endpoints in Env and the UpayTask.skipAppInfo flag.
 */
package app.http;

import com.brisatix.upay.bean.UpayOrder;
import com.brisatix.upay.common.UpayException;
import com.brisatix.upay.common.UpayTask;
import com.brisatix.upay.http.Env;

import java.io.File;
import java.util.List;

import app.alipay.model.ApiResult;
import app.util.ParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    /**
     * Registers an app using vendor credentials rather than terminal ones. vendor_id and
     * vendor_key are checked but never placed in the body; they serve only to build the auth
     * string.
     */
    public static ApiResult registerApp(String code, String vendor_id, String vendor_key, String device_id, String os_info, String sdk_version, String app_id, String client_sn, String name) throws Exception {
        JSONObject params = new JSONObject();

        // A JSONException raised while filling params is printed and swallowed, so the method
        // still signs and posts whatever params holds at that point.
        try {
            if (!ParamUtil.isNotEmpty(code)) {
                throw new UpayException("code参数不能为空!");
            }
            params.put("code", code);
            if (ParamUtil.isEmpty(vendor_id)) {
                throw new UpayException("vendor_id参数不能为空!");
            }
            if (ParamUtil.isEmpty(vendor_key)) {
                throw new UpayException("vendor_key参数不能为空!");
            }
            if (!ParamUtil.isNotEmpty(device_id)) {
                throw new UpayException("device_id参数不能为空!");
            }
            params.put("device_id", device_id);
            if (ParamUtil.isNotEmpty(os_info)) {
                params.put("os_info", os_info);
            }
            // sdk_version is put without a check; org.json's put with a null value removes the
            // key, so a null version is simply left out of the body.
            params.put("sdk_version", sdk_version);
            // When UpayTask.skipAppInfo is set, app_id, client_sn and name are all skipped, and
            // app_id is no longer required.
            if (!UpayTask.skipAppInfo) {
                if (!ParamUtil.isNotEmpty(app_id)) {
                    throw new UpayException("app_id参数不能为空!");
                }
                params.put("app_id", app_id);
                if (ParamUtil.isNotEmpty(client_sn)) {
                    params.put("client_sn", client_sn);
                }
                if (ParamUtil.isNotEmpty(name)) {
                    params.put("name", name);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Authorization value: the id, a space, then the signature of the body followed by the key
        String auth = vendor_id + " " + ParamUtil.sign(params.toString().concat(vendor_key));
        // The body posted here is the same serialization of the unchanged params that was signed,
        // so the server can recompute the signature from the exact bytes it receives. Any put
        // after the auth line would make body and signature disagree.
        return HttpUtil.postJson(Env.activateUrl, params.toString(), auth, true);
    }

    /**
     * Looks up one order for a terminal. At least one of sn and client_sn must be present, and
     * both are sent when both are set.
     */
    public static ApiResult queryTerminalOrder(UpayOrder upayOrder) throws Exception {
        JSONObject params = new JSONObject();

        try {
            if (!ParamUtil.isNotEmpty(upayOrder.getTerminal_sn())) {
                throw new UpayException("terminal_sn参数不能为空!");
            }
            params.put("terminal_sn", upayOrder.getTerminal_sn());
            // The check needs both identifiers to be empty before it fails; for example, sn "S1"
            // with a blank client_sn passes and the body carries only sn.
            if (ParamUtil.isEmpty(upayOrder.getSn()) && ParamUtil.isEmpty(upayOrder.getClient_sn())) {
                throw new UpayException("sn和client_sn参数不能同时为空!");
            }
            if (ParamUtil.isNotEmpty(upayOrder.getSn())) {
                params.put("sn", upayOrder.getSn());
            }

            if (ParamUtil.isNotEmpty(upayOrder.getClient_sn())) {
                params.put("client_sn", upayOrder.getClient_sn());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The signing secret is the terminal key, appended to the body text; for a body
        // {"terminal_sn":"T1","sn":"S1"} the signed input is that JSON followed directly by the
        // key, and the header reads "T1 " plus the signature. The terminal key itself is never put
        // in the body.
        String auth = upayOrder.getTerminal_sn() + " " + ParamUtil.sign(params.toString().concat(upayOrder.getTerminal_key()));
        return HttpUtil.postJson(Env.queryUrl, params.toString(), auth, true);
    }

    /**
     * Creates an order against a dynamic_id and posts it to Env.payUrl. Here payway is optional
     * and dynamic_id is required, while createPayOrder requires payway and takes no dynamic_id.
     */
    public static ApiResult createDynamicOrder(UpayOrder upayOrder) throws Exception {
        JSONObject params = new JSONObject();

        try {
            if (!ParamUtil.isNotEmpty(upayOrder.getTerminal_sn())) {
                throw new UpayException("terminal_sn参数不能为空!");
            }
            params.put("terminal_sn", upayOrder.getTerminal_sn());
            if (!ParamUtil.isNotEmpty(upayOrder.getClient_sn())) {
                throw new UpayException("client_sn参数不能为空!");
            }
            params.put("client_sn", upayOrder.getClient_sn());
            // The error text says the amount must be an integer in the smallest currency unit, so
            // 10 yuan is passed as the string "1000". Empty and non-integer values are rejected
            // before anything else below is checked.
            if (!ParamUtil.isNotEmpty(upayOrder.getTotal_amount())) {
                throw new UpayException("total_amount参数不能为空!");
            } else if (!ParamUtil.isInteger(upayOrder.getTotal_amount())) {
                throw new UpayException("total_amount金额必须为整数，以分为单位!");
            } else {
                params.put("total_amount", upayOrder.getTotal_amount());
                if (ParamUtil.isNotEmpty(upayOrder.getPayway())) {
                    params.put("payway", upayOrder.getPayway());
                }

                if (!ParamUtil.isNotEmpty(upayOrder.getDynamic_id())) {
                    throw new UpayException("dynamic_id参数不能为空!");
                }
                params.put("dynamic_id", upayOrder.getDynamic_id());
                if (!ParamUtil.isNotEmpty(upayOrder.getSubject())) {
                    throw new UpayException("subject参数不能为空!");
                }
                params.put("subject", upayOrder.getSubject());
                if (!ParamUtil.isNotEmpty(upayOrder.getOperator())) {
                    throw new UpayException("operator参数不能为空!");
                }
                params.put("operator", upayOrder.getOperator());
                if (ParamUtil.isNotEmpty(upayOrder.getDescription())) {
                    params.put("description", upayOrder.getDescription());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getLongitude())) {
                    params.put("longitude", upayOrder.getLongitude());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getLatitude())) {
                    params.put("latitude", upayOrder.getLatitude());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getDevice_id())) {
                    params.put("device_id", upayOrder.getDevice_id());
                }

                // The extended value is wrapped in a new JSONObject here, so its entries are
                // serialized as a nested JSON object; createPayOrder puts the same value in
                // without wrapping.
                if (upayOrder.getExtended() != null && !upayOrder.getExtended().isEmpty()) {
                    params.put("extended", new JSONObject(upayOrder.getExtended()));
                }

                if (ParamUtil.isNotEmpty(upayOrder.getReflect())) {
                    params.put("reflect", upayOrder.getReflect());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getNotify_url())) {
                    params.put("notify_url", upayOrder.getNotify_url());
                }

                // goods_details is converted to a JSONArray and added only when the collection is
                // non-null and has at least one element, so an empty list leaves the key out
                // rather than sending [].
                if (upayOrder.getGoods_details() != null && !upayOrder.getGoods_details().isEmpty()) {
                    params.put("goods_details", new JSONArray(upayOrder.getGoods_details()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String auth = upayOrder.getTerminal_sn() + " " + ParamUtil.sign(params.toString().concat(upayOrder.getTerminal_key()));
        return HttpUtil.postJson(Env.payUrl, params.toString(), auth, true);
    }

    /**
     * Builds a precreate order for Env.precreateUrl with the same field rules as
     * createDynamicOrder, except that payway is required and no dynamic_id is read.
     */
    public static ApiResult createPayOrder(UpayOrder upayOrder) throws Exception {
        JSONObject params = new JSONObject();

        try {
            if (!ParamUtil.isNotEmpty(upayOrder.getTerminal_sn())) {
                throw new UpayException("terminal_sn参数不能为空!");
            }
            params.put("terminal_sn", upayOrder.getTerminal_sn());
            if (!ParamUtil.isNotEmpty(upayOrder.getClient_sn())) {
                throw new UpayException("client_sn参数不能为空!");
            }
            params.put("client_sn", upayOrder.getClient_sn());
            if (!ParamUtil.isNotEmpty(upayOrder.getTotal_amount())) {
                throw new UpayException("total_amount参数不能为空!");
            } else if (!ParamUtil.isInteger(upayOrder.getTotal_amount())) {
                throw new UpayException("total_amount金额必须为整数，以分为单位!");
            } else {
                params.put("total_amount", upayOrder.getTotal_amount());
                // payway is mandatory here, unlike in createDynamicOrder where an empty payway is
                // just omitted.
                if (!ParamUtil.isNotEmpty(upayOrder.getPayway())) {
                    throw new UpayException("payway参数不能为空!");
                }
                params.put("payway", upayOrder.getPayway());
                if (!ParamUtil.isNotEmpty(upayOrder.getSubject())) {
                    throw new UpayException("subject参数不能为空!");
                }
                params.put("subject", upayOrder.getSubject());
                if (!ParamUtil.isNotEmpty(upayOrder.getOperator())) {
                    throw new UpayException("operator参数不能为空!");
                }
                params.put("operator", upayOrder.getOperator());
                if (ParamUtil.isNotEmpty(upayOrder.getDescription())) {
                    params.put("description", upayOrder.getDescription());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getLongitude())) {
                    params.put("longitude", upayOrder.getLongitude());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getLatitude())) {
                    params.put("latitude", upayOrder.getLatitude());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getDevice_id())) {
                    params.put("device_id", upayOrder.getDevice_id());
                }

                if (upayOrder.getExtended() != null && !upayOrder.getExtended().isEmpty()) {
                    // The extended value is put into params as returned by the getter, without a
                    // JSONObject wrapper; how org.json serializes it depends on the type
                    // getExtended returns.
                    params.put("extended", upayOrder.getExtended());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getReflect())) {
                    params.put("reflect", upayOrder.getReflect());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getNotify_url())) {
                    params.put("notify_url", upayOrder.getNotify_url());
                }

                if (upayOrder.getGoods_details() != null && !upayOrder.getGoods_details().isEmpty()) {
                    params.put("goods_details", new JSONArray(upayOrder.getGoods_details()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String auth = upayOrder.getTerminal_sn() + " " + ParamUtil.sign(params.toString().concat(upayOrder.getTerminal_key()));
        return HttpUtil.postJson(Env.precreateUrl, params.toString(), auth, true);
    }

    /**
     * Queries an order by sn or client_sn. Its checks and body match queryTerminalOrder, and it
     * also posts to Env.queryUrl.
     */
    public static ApiResult queryOrder(UpayOrder upayOrder) throws Exception {
        JSONObject params = new JSONObject();

        try {
            if (!ParamUtil.isNotEmpty(upayOrder.getTerminal_sn())) {
                throw new UpayException("terminal_sn参数不能为空!");
            }
            params.put("terminal_sn", upayOrder.getTerminal_sn());
            if (ParamUtil.isEmpty(upayOrder.getSn()) && ParamUtil.isEmpty(upayOrder.getClient_sn())) {
                throw new UpayException("sn和client_sn参数不能同时为空!");
            }
            if (ParamUtil.isNotEmpty(upayOrder.getSn())) {
                params.put("sn", upayOrder.getSn());
            }

            if (ParamUtil.isNotEmpty(upayOrder.getClient_sn())) {
                params.put("client_sn", upayOrder.getClient_sn());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String auth = upayOrder.getTerminal_sn() + " " + ParamUtil.sign(params.toString().concat(upayOrder.getTerminal_key()));
        return HttpUtil.postJson(Env.queryUrl, params.toString(), auth, true);
    }

    /**
     * Requests a refund of an order found by sn or client_sn. refund_request_no and an integer
     * refund_amount are required, while operator, location, device and reflect are optional.
     */
    public static ApiResult refundOrder(UpayOrder upayOrder) throws Exception {
        JSONObject params = new JSONObject();

        try {
            if (!ParamUtil.isNotEmpty(upayOrder.getTerminal_sn())) {
                throw new UpayException("terminal_sn参数不能为空!");
            }
            params.put("terminal_sn", upayOrder.getTerminal_sn());
            if (ParamUtil.isEmpty(upayOrder.getSn()) && ParamUtil.isEmpty(upayOrder.getClient_sn())) {
                throw new UpayException("sn和client_sn参数不能同时为空!");
            }
            if (ParamUtil.isNotEmpty(upayOrder.getSn())) {
                params.put("sn", upayOrder.getSn());
            }

            if (ParamUtil.isNotEmpty(upayOrder.getClient_sn())) {
                params.put("client_sn", upayOrder.getClient_sn());
            }
            // refund_request_no is checked after the order identifiers, so a request missing both
            // sn and client_sn reports that error first, even if the refund number is also absent.
            if (!ParamUtil.isNotEmpty(upayOrder.getRefund_request_no())) {
                throw new UpayException("refund_request_no参数不能为空!");
            }
            params.put("refund_request_no", upayOrder.getRefund_request_no());
            // operator is optional for refunds, while both order-creating methods reject an empty
            // operator.
            if (ParamUtil.isNotEmpty(upayOrder.getOperator())) {
                params.put("operator", upayOrder.getOperator());
            }
            // As with total_amount, the refund amount is an integer string in the smallest unit;
            // half of a 1000 order would be passed as "500".
            if (!ParamUtil.isNotEmpty(upayOrder.getRefund_amount())) {
                throw new UpayException("refund_amount参数不能为空!");
            } else if (!ParamUtil.isInteger(upayOrder.getRefund_amount())) {
                throw new UpayException("refund_amount金额必须为整数，以分为单位!");
            } else {
                // The optional fields below are added only after the refund amount passes both
                // checks.
                params.put("refund_amount", upayOrder.getRefund_amount());
                if (ParamUtil.isNotEmpty(upayOrder.getLongitude())) {
                    params.put("longitude", upayOrder.getLongitude());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getLatitude())) {
                    params.put("latitude", upayOrder.getLatitude());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getDevice_id())) {
                    params.put("device_id", upayOrder.getDevice_id());
                }

                if (ParamUtil.isNotEmpty(upayOrder.getReflect())) {
                    params.put("reflect", upayOrder.getReflect());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String auth = upayOrder.getTerminal_sn() + " " + ParamUtil.sign(params.toString().concat(upayOrder.getTerminal_key()));
        return HttpUtil.postJson(Env.refundUrl, params.toString(), auth, true);
    }

    /**
     * Sends location, device and reflect data for an order identified by sn or client_sn, using
     * the same identifier rule as the query methods. Every field after the identifiers is
     * optional.
     */
    public static ApiResult reportLocation(UpayOrder upayOrder) throws Exception {
        JSONObject params = new JSONObject();

        try {
            if (!ParamUtil.isNotEmpty(upayOrder.getTerminal_sn())) {
                throw new UpayException("terminal_sn参数不能为空!");
            }
            params.put("terminal_sn", upayOrder.getTerminal_sn());
            if (ParamUtil.isEmpty(upayOrder.getSn()) && ParamUtil.isEmpty(upayOrder.getClient_sn())) {
                throw new UpayException("sn和client_sn参数不能同时为空!");
            }
            if (ParamUtil.isNotEmpty(upayOrder.getSn())) {
                params.put("sn", upayOrder.getSn());
            }

            if (ParamUtil.isNotEmpty(upayOrder.getClient_sn())) {
                params.put("client_sn", upayOrder.getClient_sn());
            }
            if (ParamUtil.isNotEmpty(upayOrder.getLongitude())) {
                params.put("longitude", upayOrder.getLongitude());
            }

            if (ParamUtil.isNotEmpty(upayOrder.getLatitude())) {
                params.put("latitude", upayOrder.getLatitude());
            }

            if (ParamUtil.isNotEmpty(upayOrder.getDevice_id())) {
                params.put("device_id", upayOrder.getDevice_id());
            }
            if (ParamUtil.isNotEmpty(upayOrder.getReflect())) {
                params.put("reflect", upayOrder.getReflect());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String auth = upayOrder.getTerminal_sn() + " " + ParamUtil.sign(params.toString().concat(upayOrder.getTerminal_key()));
        // The endpoint used is Env.cancelAltUrl, and the signing and auth format match the other
        // terminal-keyed calls.
        return HttpUtil.postJson(Env.cancelAltUrl, params.toString(), auth, true);
    }

    /**
     * Checks a terminal in with its sn and key taken as plain arguments rather than from an
     * UpayOrder. The key is used only for the signature.
     */
    public static ApiResult registerTerminal(String terminal_sn, String terminal_key, String deviceId, String osInfo, String sdkVersion) throws Exception {
        JSONObject params = new JSONObject();

        try {
            if (!ParamUtil.isNotEmpty(terminal_sn)) {
                throw new UpayException("terminal_sn参数不能为空!");
            }
            params.put("terminal_sn", terminal_sn);
            if (!ParamUtil.isNotEmpty(deviceId)) {
                throw new UpayException("device_id参数不能为空!");
            }
            params.put("device_id", deviceId);
            if (ParamUtil.isNotEmpty(osInfo)) {
                params.put("os_info", osInfo);
            }
            // As in registerApp, a null sdkVersion drops the key from the body instead of failing.
            params.put("sdk_version", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String auth = terminal_sn + " " + ParamUtil.sign(params.toString().concat(terminal_key));
        // This is the only call in the class that passes false as the last postJson argument;
        // every other JSON request passes true.
        return HttpUtil.postJson(Env.checkinUrl, params.toString(), auth, false);
    }

    /**
     * Uploads the given files straight to Env.uploadLogUrl without building a JSON body or an auth
     * string, so no id or key is involved.
     */
    public static ApiResult uploadFiles(List<File> files) throws Exception {

        // The list goes to HttpUtil unchanged; this method does no check for a null or empty list.
        return HttpUtil.uploadFiles(Env.uploadLogUrl, files);
    }
}
