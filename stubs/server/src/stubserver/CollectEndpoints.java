package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collect-domain endpoints: the pay gateway's pre-create (upay/v2/precreate, the app's UpayService
 * through app.jaltalio.pay.ApiClient, answered in the gateway's {"result_code", "biz_response"} form)
 * and the plugin address lookup V2/Finance/getPluginUrl (FinanceService, used by the coupon page's
 * CouponListPlugin). Plugins and the WeChat app ids come from the seed's "collect". The cashier desk
 * (/page/cashier/desk) signs a web page's order (V2/JaltaLio/getSignTradeParam, by client_sn and
 * payway) or pre-creates it by its module (V2/PaySdk/payWithModuleName); its orders are the seed's
 * "cashierDesk".
 */
class CollectEndpoints implements StubServer.Endpoints {

    /** client_sn -> the pre-created order (one per client serial). */
    private final Map<String, JsonObject> precreated = new ConcurrentHashMap<>();

    @Override
    public JsonObject answer(StubServer server, String path, Map<String, String> params, String body, String token) {
        switch (path) {
            case "/upay/v2/precreate":
                return precreate(server, body, token);
            case "/V2/Finance/getPluginUrl":
                return pluginUrl(server, params.get("pluginCode"), token);
            case "/V2/JaltaLio/getSignTradeParam":
                return cashierSign(server, token, params.get("terminalSn"), params.get("authCode"));
            case "/V2/PaySdk/payWithModuleName":
                return payWithModule(server, token, params.get("moduleName"), params.get("orderSn"), params.get("payway"));
            default:
                return null;
        }
    }

    /** pluginCode is the page's parameters as JSON with "plugin_code"; the others go on the page's address. */
    private JsonObject pluginUrl(StubServer server, String pluginCode, String token) {
        if (server.userOf(token) == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(String.valueOf(pluginCode)).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.error(StubServer.PARAM_INVALID, "参数错误");
        }
        String code = request.has("plugin_code") ? request.get("plugin_code").getAsString() : "";
        JsonObject plugin = server.seed.getAsJsonObject("collect").getAsJsonObject("plugins").getAsJsonObject(code);
        if (plugin == null) {
            return StubServer.error(StubServer.PARAM_INVALID, "插件不存在");
        }
        StringBuilder url = new StringBuilder(server.baseUrl()).append(plugin.get("url").getAsString());
        char sep = '?';
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            if (!e.getKey().equals("plugin_code") && e.getValue().isJsonPrimitive()) {
                url.append(sep).append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue().getAsString(), StandardCharsets.UTF_8));
                sep = '&';
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", plugin.get("title").getAsString());
        data.addProperty("url", url.toString());
        // the app's PluginUrl is the envelope's data, holding its own "data"
        JsonObject pluginUrl = new JsonObject();
        pluginUrl.add("data", data);
        return StubServer.ok(pluginUrl);
    }

    /**
     * Authorization "terminal_sn sign" names a seeded terminal and carries a sign; the body's
     * client_sn is new, total_amount whole cents above 0, payway 1 (Alipay) or 3 (WeChat).
     */
    private JsonObject precreate(StubServer server, String body, String authorization) {
        String[] auth = String.valueOf(authorization).split(" ");
        JsonObject terminal = null;
        for (JsonElement e : server.seed.getAsJsonObject("finance").getAsJsonArray("accounts")) {
            JsonObject t = e.getAsJsonObject().getAsJsonObject("terminal");
            if (t != null && t.get("sn").getAsString().equals(auth[0])) {
                terminal = t;
            }
        }
        if (terminal == null) {
            return refused("400", "TERMINAL_NOT_EXIST", "终端不存在");
        }
        if (auth.length < 2 || auth[1].isEmpty() || "null".equals(auth[1])) {
            return refused("401", "ILLEGAL_SIGN", "签名错误");
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return refused("400", "INVALID_PARAMS", "请求格式错误");
        }
        String clientSn = str(req, "client_sn");
        String amount = str(req, "total_amount");
        String payway = str(req, "payway");
        if (!auth[0].equals(str(req, "terminal_sn"))) {
            return refused("401", "ILLEGAL_SIGN", "签名错误");
        }
        if (clientSn.isEmpty() || !amount.matches("[1-9][0-9]*")) {
            return upay("200", "PRECREATE_FAIL", "INVALID_PARAMS", "金额或订单号错误", null);
        }
        if (!payway.equals("1") && !payway.equals("3")) {
            return upay("200", "PRECREATE_FAIL", "UNSUPPORTED_PAYWAY", "不支持的支付方式", null);
        }
        JsonObject order = new JsonObject();
        String sn = "7895" + String.format("%012d", precreated.size() + 1);
        order.addProperty("sn", sn);
        order.addProperty("client_sn", clientSn);
        order.addProperty("total_amount", amount);
        order.addProperty("payway", payway);
        order.addProperty("status", "CREATED");
        if (precreated.putIfAbsent(clientSn, order) != null) {
            return upay("200", "PRECREATE_FAIL", "CLIENT_SN_CONFLICT", "订单号重复", null);
        }
        JsonObject wap = new JsonObject();
        if (payway.equals("1")) {
            wap.addProperty("trade_info", "out_trade_no=" + sn + "&total_amount="
                    + new java.math.BigDecimal(amount).movePointLeft(2).toPlainString() + "&subject=" + str(req, "subject"));
        } else {
            JsonObject collect = server.seed.getAsJsonObject("collect");
            String nonce = Integer.toHexString((sn + clientSn).hashCode());
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            wap.addProperty("appId", collect.get("wxAppId").getAsString());
            wap.addProperty("partnerID", collect.get("wxPartnerId").getAsString());
            wap.addProperty("prepay_id", "wx" + sn);
            wap.addProperty("nonceStr", nonce);
            wap.addProperty("timeStamp", time);
            wap.addProperty("paySign", Integer.toHexString((sn + nonce + time).hashCode()));
        }
        if (!str(req, "notify_url").isEmpty()) {
            wap.addProperty("return_url", str(req, "notify_url"));
        }
        JsonObject data = new JsonObject();
        data.add("wap_pay_request", wap);
        data.add("order", order.deepCopy());
        return upay("200", "PRECREATE_SUCCESS", null, null, data);
    }

    /** The signed trade of the user's terminal for a seeded cashier order; the sign a hash of its fields and the terminal key. */
    private JsonObject cashierSign(StubServer server, String token, String clientSn, String payway) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        JsonObject order = server.seed.getAsJsonObject("cashierDesk").getAsJsonObject("orders").getAsJsonObject(String.valueOf(clientSn));
        JsonObject terminal = null;
        for (JsonElement e : server.seed.getAsJsonObject("finance").getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("merchant_id").equals(user.get("merchant_id"))) {
                terminal = e.getAsJsonObject().getAsJsonObject("terminal");
            }
        }
        if (order == null) {
            return StubServer.error(StubServer.PARAM_INVALID, "订单不存在");
        }
        if (terminal == null) {
            return StubServer.error(StubServer.PARAM_INVALID, "商户没有收款终端");
        }
        JsonObject trade = order.deepCopy();
        trade.remove("moduleName");
        trade.addProperty("terminal_sn", terminal.get("sn").getAsString());
        trade.addProperty("client_sn", clientSn);
        trade.addProperty("payway", payway);
        trade.addProperty("operator", user.get("uc_user_id").getAsString());
        trade.addProperty("return_url", server.baseUrl() + str(order, "return_url"));
        trade.addProperty("sign", Integer.toHexString((trade.toString() + terminal.get("current_secret").getAsString()).hashCode()));
        return StubServer.ok(trade);
    }

    /** Signs the module's order and pre-creates it at the gateway; the answer is its wap_pay_request. */
    private JsonObject payWithModule(StubServer server, String token, String moduleName, String orderSn, String payway) {
        JsonObject order = server.seed.getAsJsonObject("cashierDesk").getAsJsonObject("orders").getAsJsonObject(String.valueOf(orderSn));
        if (order == null || !str(order, "moduleName").equals(moduleName)) {
            return StubServer.error(StubServer.PARAM_INVALID, "订单不存在");
        }
        JsonObject signed = cashierSign(server, token, orderSn, payway);
        if (!signed.has("data")) {
            return signed;
        }
        JsonObject trade = signed.getAsJsonObject("data");
        JsonObject answer = precreate(server, trade.toString(), str(trade, "terminal_sn") + " " + str(trade, "sign"));
        JsonObject biz = answer.getAsJsonObject("biz_response");
        if (biz == null || !str(biz, "result_code").equals("PRECREATE_SUCCESS")) {
            return StubServer.error(StubServer.PARAM_INVALID, biz == null ? str(answer, "error_message") : str(biz, "error_message"));
        }
        JsonObject wap = biz.getAsJsonObject("data").getAsJsonObject("wap_pay_request");
        wap.addProperty("return_url", str(trade, "return_url"));
        return StubServer.ok(wap);
    }

    private static JsonObject upay(String resultCode, String bizCode, String errorCode, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result_code", resultCode);
        JsonObject biz = new JsonObject();
        biz.addProperty("result_code", bizCode);
        if (errorCode != null) {
            biz.addProperty("error_code", errorCode);
            biz.addProperty("error_message", message);
        }
        if (data != null) {
            biz.add("data", data);
        }
        answer.add("biz_response", biz);
        return answer;
    }

    /** The call itself refused (no biz_response): the error is on the outer level. */
    private static JsonObject refused(String resultCode, String errorCode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result_code", resultCode);
        answer.addProperty("error_code", errorCode);
        answer.addProperty("error_message", message);
        return answer;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
