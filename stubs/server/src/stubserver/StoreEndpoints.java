package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part store: stores, departments and group merchants (StoreService), staff (StaffService) and
 * terminal binding, from the seed's "store" key; staff changes are kept in memory.
 * <p>
 * The caller is the seed user of the session token. The app's main HTTP client sends no token yet
 * (see the README's known gaps): a request without one is taken as the seed's first user; an
 * unknown token is refused.
 */
class StoreEndpoints implements StubServer.Endpoints {

    static final String LOGIN_INVALID = "40001";

    @Override
    public JsonObject answer(StubServer server, String path, Map<String, String> params, String body, String token) {
        JsonObject store = server.seed.getAsJsonObject("store");
        if (store == null) {
            return null;
        }
        JsonObject user = caller(server, token);
        switch (path) {
            case "/V2/Merchant/getUserAuthStoreExcludeClosedStore":
            case "/v4/upay-swipe/open-api/getSwipeStoreList":
            case "/v5/user/getStoreByDepartmentId":
            case "/v5/user/getAllStoreByParentDepartmentId":
            case "/v5/user/getStoreByGroupMerchant":
            case "/v5/user/getGroupMerchant":
            case "/v5/user/getAllDepartment":
                return user == null ? StubServer.error(LOGIN_INVALID, "登录已失效，请重新登录")
                        : stores(store, path, params, merchantId(user));
            case "/V2/Staff/getStaffs":
            case "/V2/Staff/invite":
            case "/V2/Staff/bindStaff":
            case "/V2/Staff/updateCashier":
            case "/V2/Staff/deleteCashier":
            case "/V2/Staff/sendInviteCode":
                return user == null ? StubServer.error(LOGIN_INVALID, "登录已失效，请重新登录")
                        : staff(store, path, params, merchantId(user));
            case "/v5/multiMerchant/updateLoginPassword":
                return updateLoginPassword(server, params);
            case "/V2/Scan/getScanDeviceData": {
                JsonObject data = new JsonObject();
                data.addProperty("url", str(store, "terminalHelpUrl"));
                return StubServer.ok(data);
            }
            case "/V2/Scan/getScanInfo":
                return scanInfo(store, params.get("query"));
            case "/V2/PushVoice/getTerminalConfig":
            case "/V2/PushVoice/setTerminalConfig":
            case "/V2/PushVoice/getTerminalType":
                return user == null ? StubServer.error(LOGIN_INVALID, "登录已失效，请重新登录")
                        : terminalConfig(store, path, params, body, merchantId(user));
            case "/V2/BankAccountAudit/query":
                return user == null ? StubServer.error(LOGIN_INVALID, "登录已失效，请重新登录") : storeAudit(server, user, params);
            default:
                return null;
        }
    }

    /**
     * The audit record of the store step (scenario 2) of the caller's merchant: the "storeAuditStatus"
     * of its verification state (the one the merchant information page reads), 0 when not submitted.
     */
    private static JsonObject storeAudit(StubServer server, JsonObject user, Map<String, String> params) {
        if (!"2".equals(params.get("scenario"))) {
            return StubServer.error(StubServer.PARAM_INVALID, "参数错误");
        }
        JsonObject state = LoginEndpoints.merchantState(server, merchantId(user));
        JsonObject record = new JsonObject();
        synchronized (state) {
            record.addProperty("status", state.has("storeAuditStatus") ? state.get("storeAuditStatus").getAsInt() : 0);
        }
        return StubServer.ok(record);
    }

    /**
     * A forced password reset: the session "token" form field names the user, whose login password
     * becomes new_password (8 to 20 characters, letters and digits).
     */
    private static JsonObject updateLoginPassword(StubServer server, Map<String, String> params) {
        JsonObject user = server.sessionUser(params.get("token"));
        if (user == null) {
            return StubServer.error(StubServer.TOKEN_INVALID, "登录信息已过期，请重新登录");
        }
        String password = String.valueOf(params.get("new_password"));
        if (!password.matches("(?=.*[A-Za-z])(?=.*\\d).{8,20}")) {
            return StubServer.error(StubServer.PARAM_INVALID, "密码须为8-20位字母和数字组合");
        }
        user.addProperty("password", password);
        // the reset was the step the login asked for (userStatus bit 1)
        user.addProperty("userStatus", user.has("userStatus") ? user.get("userStatus").getAsInt() & ~1 : 0);
        return StubServer.ok(new JsonObject());
    }

    /**
     * A scanned code: a known terminal's code opens its bind page in the app's web container
     * (/page/x5container?url=...); any other code is refused.
     */
    private static JsonObject scanInfo(JsonObject store, String code) {
        for (JsonObject t : each(store, "terminals")) {
            if (!str(t, "code").isEmpty() && str(t, "code").equals(code)) {
                JsonObject params = new JsonObject();
                String page = str(store, "terminalBindUrl") + "?device_sn=" + str(t, "sn");
                params.addProperty("url", "/page/x5container?url=" + java.net.URLEncoder.encode(page, java.nio.charset.StandardCharsets.UTF_8));
                JsonObject data = new JsonObject();
                data.addProperty("action", "bind_terminal");
                data.add("params", params);
                return StubServer.ok(data);
            }
        }
        return StubServer.error(StubServer.PARAM_INVALID, "无法识别的二维码");
    }

    // ------------------------------------------------------------------ terminal broadcast settings

    /**
     * The merchant's terminals with their payment sound switch (PushVoiceService): a page of them,
     * optionally of one store or type, as {records, total}; the types it has terminals of; or a
     * terminal's saved switch (push_sound 0 or 1), kept in the seed's "terminals" list.
     */
    private static synchronized JsonObject terminalConfig(JsonObject store, String path, Map<String, String> params, String body, String merchantId) {
        if (path.endsWith("/setTerminalConfig")) {
            JsonObject config = body == null || body.isEmpty() ? new JsonObject()
                    : com.google.gson.JsonParser.parseString(body).getAsJsonObject();
            String terminalId = str(config, "terminal_id");
            int sound = config.has("push_sound") ? config.get("push_sound").getAsInt() : -1;
            if (sound != 0 && sound != 1) {
                return StubServer.error(StubServer.PARAM_INVALID, "提示音设置有误");
            }
            for (JsonObject t : each(store, "terminals")) {
                if (merchantId.equals(str(t, "merchant_id")) && !terminalId.isEmpty() && terminalId.equals(str(t, "terminal_id"))) {
                    t.addProperty("push_sound", sound);
                    return StubServer.ok(new JsonObject());
                }
            }
            return StubServer.error(StubServer.PARAM_INVALID, "终端不存在");
        }
        if (path.endsWith("/getTerminalType")) {
            // the types the merchant has terminals of
            JsonArray types = new JsonArray();
            for (JsonObject type : each(store, "terminalTypes")) {
                for (JsonObject t : each(store, "terminals")) {
                    if (merchantId.equals(str(t, "merchant_id")) && str(type, "type").equals(str(t, "type"))) {
                        types.add(type.deepCopy());
                        break;
                    }
                }
            }
            return StubServer.ok(types);
        }
        String storeId = params.get("store_id");
        String type = params.get("type");
        int page = Math.max(1, intOf(params.get("page"), 1));
        int size = Math.max(1, intOf(params.get("page_size"), 20));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject t : each(store, "terminals")) {
            if (merchantId.equals(str(t, "merchant_id")) && !str(t, "terminal_id").isEmpty()
                    && (storeId == null || storeId.isEmpty() || storeId.equals(str(t, "store_id")))
                    && (type == null || type.isEmpty() || type.equals(str(t, "type")))) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"terminal_id", "name", "store_id"}) {
                    o.addProperty(key, str(t, key));
                }
                o.addProperty("type", t.get("type").getAsInt());
                o.addProperty("push_sound", t.get("push_sound").getAsInt());
                hits.add(o);
            }
        }
        return StubServer.ok(StubServer.page(hits, page, size));
    }

    private static JsonObject caller(StubServer server, String token) {
        if (token == null) {
            return server.seed.getAsJsonArray("users").get(0).getAsJsonObject();
        }
        return server.userOf(token);
    }

    private static String merchantId(JsonObject user) {
        return user.get("merchant_id").getAsString();
    }

    // ------------------------------------------------------------------ stores

    private static JsonObject stores(JsonObject store, String path, Map<String, String> params, String merchantId) {
        JsonArray out = new JsonArray();
        switch (path) {
            case "/V2/Merchant/getUserAuthStoreExcludeClosedStore":
                out = openStores(store, merchantId);
                break;
            case "/v4/upay-swipe/open-api/getSwipeStoreList":
                // the merchant's stores with card swiping configured, closed ones included
                for (JsonObject s : each(store, "stores")) {
                    if (merchantId.equals(str(s, "merchant_id")) && s.has("swipe") && s.get("swipe").getAsBoolean()) {
                        out.add(asStore(s));
                    }
                }
                break;
            case "/v5/user/getStoreByDepartmentId":
                for (JsonObject s : each(store, "stores")) {
                    if (str(s, "department_id").equals(params.get("department_id"))) {
                        out.add(asStore(s));
                    }
                }
                break;
            case "/v5/user/getAllStoreByParentDepartmentId": {
                // the department and every department below it
                Set<String> ids = new HashSet<>();
                ids.add(String.valueOf(params.get("department_id")));
                for (boolean grew = true; grew; ) {
                    grew = false;
                    for (JsonObject d : each(store, "departments")) {
                        if (ids.contains(str(d, "parent_id")) && ids.add(str(d, "department_id"))) {
                            grew = true;
                        }
                    }
                }
                for (JsonObject s : each(store, "stores")) {
                    if (ids.contains(str(s, "department_id"))) {
                        out.add(asStore(s));
                    }
                }
                break;
            }
            case "/v5/user/getStoreByGroupMerchant": {
                Set<String> merchants = new HashSet<>();
                for (JsonObject m : each(store, "merchants")) {
                    if (str(m, "group_merchant_id").equals(params.get("group_merchant_id"))
                            || str(m, "merchant_id").equals(params.get("group_merchant_id"))) {
                        merchants.add(str(m, "merchant_id"));
                    }
                }
                for (JsonObject s : each(store, "stores")) {
                    if (merchants.contains(str(s, "merchant_id"))) {
                        out.add(asStore(s));
                    }
                }
                break;
            }
            case "/v5/user/getGroupMerchant": {
                // the merchants of the caller's group
                String group = null;
                for (JsonObject m : each(store, "merchants")) {
                    if (merchantId.equals(str(m, "merchant_id"))) {
                        group = str(m, "group_merchant_id");
                    }
                }
                for (JsonObject m : each(store, "merchants")) {
                    if (group != null && group.equals(str(m, "group_merchant_id"))) {
                        out.add(m.deepCopy());
                    }
                }
                break;
            }
            default:
                // "/v5/user/getAllDepartment": the caller's merchant's departments
                for (JsonObject d : each(store, "departments")) {
                    if (merchantId.equals(str(d, "merchant_id"))) {
                        JsonObject copy = d.deepCopy();
                        boolean parent = false;
                        for (JsonObject c : each(store, "departments")) {
                            parent |= str(d, "department_id").equals(str(c, "parent_id"));
                        }
                        copy.addProperty("children_is_department", parent);
                        out.add(copy);
                    }
                }
                break;
        }
        return StubServer.ok(out);
    }

    /** The merchant's stores that are open (status 1), as the account and the store list give them. */
    static JsonArray openStores(JsonObject store, String merchantId) {
        JsonArray out = new JsonArray();
        for (JsonObject s : each(store, "stores")) {
            if (merchantId.equals(str(s, "merchant_id")) && s.get("status").getAsInt() == 1) {
                out.add(asStore(s));
            }
        }
        return out;
    }

    /** A seed store as the app's Store model reads it. */
    private static JsonObject asStore(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(s, "id"));
        o.addProperty("sn", str(s, "sn"));
        o.addProperty("name", str(s, "name"));
        o.addProperty("merchant_id", str(s, "merchant_id"));
        o.addProperty("status", s.get("status").getAsInt());
        return o;
    }

    // ------------------------------------------------------------------ staff

    static final String STAFF_EXISTS = "20020";
    static final String STAFF_UNKNOWN = "20021";
    static final String STAFF_ACTIVE = "20022";
    static final String BOUND_ELSEWHERE = "80005";

    /** The merchant's cashiers, kept in the seed's "staff" list (changed in memory). */
    private static synchronized JsonObject staff(JsonObject store, String path, Map<String, String> params, String merchantId) {
        JsonArray all = store.getAsJsonArray("staff");
        switch (path) {
            case "/V2/Staff/getStaffs": {
                // one page of the store's (or every store's) cashiers with the given activation
                String storeId = params.get("storeId");
                String status = params.get("status");
                int page = Math.max(1, intOf(params.get("page"), 1));
                int size = Math.max(1, intOf(params.get("pageSize"), 20));
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject p : each(store, "staff")) {
                    if (merchantId.equals(str(p, "merchant_id"))
                            && (storeId == null || storeId.isEmpty() || storeId.equals(str(p, "store_id")))
                            && (status == null || status.isEmpty() || status.equals(str(p, "is_active")))) {
                        hits.add(asStaff(p));
                    }
                }
                return StubServer.ok(StubServer.page(hits, page, size).get("records"));
            }
            case "/V2/Staff/invite": {
                String cellphone = String.valueOf(params.get("cellphone"));
                if (!cellphone.matches("1\\d{10}")) {
                    return StubServer.error(StubServer.PARAM_INVALID, "请输入正确的手机号");
                }
                if (cashierByPhone(store, merchantId, cellphone) != null) {
                    return StubServer.error(STAFF_EXISTS, "该手机号已是收银员");
                }
                for (JsonElement e : store.getAsJsonArray("accountsElsewhere")) {
                    if (cellphone.equals(e.getAsString())) {
                        return StubServer.error(BOUND_ELSEWHERE, "该手机号已关联其他商家");
                    }
                }
                JsonObject storeRow = storeOf(store, merchantId, params.get("storeId"));
                if (storeRow == null) {
                    return StubServer.error(StubServer.PARAM_INVALID, "门店不存在");
                }
                JsonObject added = newCashier(all, merchantId, storeRow, params.get("staffName"), cellphone, 0);
                return StubServer.ok(asStaff(added));
            }
            case "/V2/Staff/bindStaff": {
                // an account registered with another merchant joins this one as it is (activated)
                String cellphone = String.valueOf(params.get("cellphone"));
                boolean elsewhere = false;
                for (JsonElement e : store.getAsJsonArray("accountsElsewhere")) {
                    elsewhere |= cellphone.equals(e.getAsString());
                }
                JsonObject storeRow = storeOf(store, merchantId, params.get("storeId"));
                if (!elsewhere || storeRow == null || cashierByPhone(store, merchantId, cellphone) != null) {
                    return StubServer.error(StubServer.PARAM_INVALID, "无法邀请该手机号");
                }
                newCashier(all, merchantId, storeRow, params.get("username"), cellphone, 1);
                JsonObject res = new JsonObject();
                res.addProperty("actived", true);
                return StubServer.ok(res);
            }
            case "/V2/Staff/updateCashier": {
                JsonObject cashier = cashier(store, merchantId, params.get("operatorId"));
                if (cashier == null) {
                    return StubServer.error(STAFF_UNKNOWN, "收银员不存在");
                }
                String storeId = params.get("storeId");
                if (storeId != null && !storeId.isEmpty()) {
                    JsonObject storeRow = storeOf(store, merchantId, storeId);
                    if (storeRow == null) {
                        return StubServer.error(StubServer.PARAM_INVALID, "门店不存在");
                    }
                    cashier.addProperty("store_id", str(storeRow, "id"));
                    cashier.addProperty("store_name", str(storeRow, "name"));
                }
                String name = params.get("username");
                if (name != null && !name.isEmpty()) {
                    cashier.addProperty("name", name);
                }
                JsonObject res = new JsonObject();
                res.addProperty("actived", cashier.get("is_active").getAsInt() == 1);
                return StubServer.ok(res);
            }
            case "/V2/Staff/deleteCashier": {
                JsonObject cashier = cashier(store, merchantId, params.get("staffId"));
                if (cashier == null) {
                    return StubServer.error(STAFF_UNKNOWN, "收银员不存在");
                }
                all.remove(cashier);
                JsonObject res = new JsonObject();
                res.addProperty("result", "deleted");
                return StubServer.ok(res);
            }
            default: {
                // "/V2/Staff/sendInviteCode": a new invitation to a cashier not yet activated
                JsonObject cashier = cashierByPhone(store, merchantId, String.valueOf(params.get("cellphone")));
                if (cashier == null || !str(cashier, "store_id").equals(params.get("storeId"))) {
                    return StubServer.error(STAFF_UNKNOWN, "收银员不存在");
                }
                if (cashier.get("is_active").getAsInt() == 1) {
                    return StubServer.error(STAFF_ACTIVE, "该收银员已激活");
                }
                cashier.addProperty("invites", intOf(str(cashier, "invites"), 1) + 1);
                JsonObject res = new JsonObject();
                res.addProperty("result", "sent");
                return StubServer.ok(res);
            }
        }
    }

    private static JsonObject newCashier(JsonArray all, String merchantId, JsonObject storeRow, String name, String cellphone, int active) {
        JsonObject added = new JsonObject();
        added.addProperty("operator_id", "op-" + (all.size() + 1) + "-" + cellphone.substring(cellphone.length() - 4));
        added.addProperty("name", name == null ? "" : name);
        added.addProperty("cellphone", cellphone);
        added.addProperty("store_id", str(storeRow, "id"));
        added.addProperty("store_name", str(storeRow, "name"));
        added.addProperty("merchant_id", merchantId);
        added.addProperty("is_active", active);
        added.addProperty("invites", 1);
        all.add(added);
        return added;
    }

    private static JsonObject cashier(JsonObject store, String merchantId, String operatorId) {
        for (JsonObject p : each(store, "staff")) {
            if (merchantId.equals(str(p, "merchant_id")) && str(p, "operator_id").equals(operatorId)) {
                return p;
            }
        }
        return null;
    }

    private static JsonObject cashierByPhone(JsonObject store, String merchantId, String cellphone) {
        for (JsonObject p : each(store, "staff")) {
            if (merchantId.equals(str(p, "merchant_id")) && str(p, "cellphone").equals(cellphone)) {
                return p;
            }
        }
        return null;
    }

    private static JsonObject storeOf(JsonObject store, String merchantId, String storeId) {
        for (JsonObject s : each(store, "stores")) {
            if (merchantId.equals(str(s, "merchant_id")) && str(s, "id").equals(storeId)) {
                return s;
            }
        }
        return null;
    }

    /** A cashier as the app's Staff model reads it. */
    private static JsonObject asStaff(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"operator_id", "store_id", "name", "cellphone", "store_name"}) {
            o.addProperty(key, str(p, key));
        }
        o.addProperty("username", str(p, "cellphone"));
        o.addProperty("is_active", p.get("is_active").getAsInt());
        return o;
    }

    private static int intOf(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ------------------------------------------------------------------ helpers

    static Iterable<JsonObject> each(JsonObject parent, String key) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        if (parent.has(key)) {
            for (JsonElement e : parent.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
