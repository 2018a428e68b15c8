package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The home's endpoints (seed key "home"): today's takings of the merchant (from its account book
 * trades of today, seed finance.accounts), the notices newer than the client's since_timestamp,
 * the marquee of a field, the operation cards, the quick entries, whether swiping cards is
 * offered, the rate pop-up's configuration and the gray switches (experiments: app_id -> merchants);
 * the home start's configs (home.config by key), device profile, login info, points store tab
 * (tab_display), bank account verify status and coupon checks (coupons, coupon_replace, coupon_upgrade). Cards, notices and marquee items are only offered
 * while online (online_time <= now <= offline_time) and to the roles they name.
 */
class HomeEndpoints implements StubServer.Endpoints {

    @Override
    public JsonObject answer(StubServer server, String path, Map<String, String> params, String body, String token) {
        JsonObject home = server.seed.getAsJsonObject("home");
        switch (path) {
            case "/v4/tradeAnalysis/getStoresTodayTradeInfoAccountFromKafka":
                return todayTrades(server, token, params);
            case "/v4/aop/v1/getNotices":
                return notices(home, params);
            case "/v4/aop/v1/getMarquee":
                return marquee(home, params.get("field"));
            case "/v4/aop/v1/getOperationCardList":
                return operationCards(server, home, token);
            case "/v4/module/findFieldOfQuickEntry":
                return StubServer.ok(home.getAsJsonArray("quick_entries"));
            case "/v4/upay-swipe/open-api/checkSupportsSwipe":
                return swipe(server, home, token);
            case "/V2/Complaint/getPopUpConfig":
                return StubServer.ok(home.getAsJsonObject("rate_popup"));
            case "/v4/aop/v1/getUpstair":
                return upstair(home);
            case "/v4/experiment/getPayload":
                return experiment(server, home, token, params.get("app_id"));
            case "/V2/Users/logout":
                return logout(server, params.get("field"));
            case "/V2/Config/getDomainProperty":
            case "/V2/Config/getRouteProperty":
                return config(home, params, "list");
            case "/V2/Config/getTracerouteConfig":
                return config(home, params, "map");
            case "/V2/Config/getCustomerServiceConfig":
                return customerService(server, token);
            case "/V2/Users/drawPersonas":
                return drawPersonas(server, params, token);
            case "/v5/appUser/getLoginInfo":
                return loginInfo(server, token);
            case "/v4/point/display/getTabDisplay":
                return tabDisplay(server, home, token);
            case "/V2/Withdraw/getBankAccountVerifyStatus":
                return verifyStatus(server, token);
            case "/V2/Withdraw/replaceWithCoupon":
                return changeCoupons(server, home, token, "coupon_replace", "replaced");
            case "/V2/Withdraw/upgradeCoupon":
                return changeCoupons(server, home, token, "coupon_upgrade", "upgraded");
            default:
                return null;
        }
    }

    /** The device profiles reported per uc user (model, OS version, brand), newest last. */
    private final Map<String, JsonArray> personas = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A configuration item (home.config) by its key; the type asked must be the item's type
     * ("list" answers its list, "map" its object).
     */
    private static JsonObject config(JsonObject home, Map<String, String> params, String type) {
        JsonObject item = home.getAsJsonObject("config").getAsJsonObject(String.valueOf(params.get("key")));
        if (item == null || !type.equals(params.get("type")) || !type.equals(item.get("type").getAsString())) {
            return StubServer.error("404", "配置不存在");
        }
        return StubServer.ok(item.get("value").deepCopy());
    }

    /** The customer service page (mode 2: the app opens its link), for the session's merchant. */
    private static JsonObject customerService(StubServer server, String token) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        JsonObject config = new JsonObject();
        config.addProperty("mode", 2);
        config.addProperty("link", server.baseUrl() + "/h5/customer-service?merchant_id=" + user.get("merchant_id").getAsString());
        config.addProperty("image", "");
        return StubServer.ok(config);
    }

    /** Records the device profile of the session's user: the app sends model, OS version and brand. */
    private JsonObject drawPersonas(StubServer server, Map<String, String> params, String token) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("model", params.get("requestId"));
        profile.addProperty("os_version", params.get("ucUserId"));
        profile.addProperty("brand", params.get("blueTooth"));
        JsonArray list = personas.computeIfAbsent(user.get("uc_user_id").getAsString(), k -> new JsonArray());
        list.add(profile);
        JsonObject data = new JsonObject();
        data.addProperty("result", String.valueOf(list.size()));
        return StubServer.ok(data);
    }

    /** The session's login: its token and the user's merchant logins (one per "merchants", else its own). */
    private static JsonObject loginInfo(StubServer server, String token) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        JsonObject tokenInfo = new JsonObject();
        tokenInfo.addProperty("token", token);
        JsonObject info = new JsonObject();
        info.addProperty("uc_user_id", user.get("uc_user_id").getAsString());
        info.add("mchUserTokenInfo", tokenInfo);
        info.add("loginUserInfos", LoginEndpoints.merchantLogins(user));
        return StubServer.ok(info);
    }

    /** The points store tab (home.tab_display): shown to the merchants it names. */
    private static JsonObject tabDisplay(StubServer server, JsonObject home, String token) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        JsonObject tab = home.getAsJsonObject("tab_display");
        JsonObject data = new JsonObject();
        data.addProperty("display", tab.getAsJsonArray("merchants").contains(user.get("merchant_id")));
        for (String key : new String[]{"tab_name", "tab_url", "tab_icon_normal", "tab_icon_checked"}) {
            data.add(key, tab.get(key));
        }
        return StubServer.ok(data);
    }

    /** The verify status of the session merchant's bank account ("2" verified); "0" without an account. */
    private static JsonObject verifyStatus(StubServer server, String token) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        JsonObject account = user.has("bank_account") ? user.getAsJsonObject("bank_account") : null;
        JsonObject data = new JsonObject();
        data.addProperty("status", account != null && account.has("verify_status")
                ? account.get("verify_status").getAsString() : "0");
        data.addProperty("withTradeParams", false);
        return StubServer.ok(data);
    }

    /**
     * Changes the session merchant's coupons (home.coupons) whose type the rule (home.coupon_replace
     * or home.coupon_upgrade: old type -> new type) names; answers how many were changed.
     */
    private static JsonObject changeCoupons(StubServer server, JsonObject home, String token, String rule, String count) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        JsonObject types = home.getAsJsonObject(rule);
        JsonArray coupons = home.getAsJsonObject("coupons").getAsJsonArray(user.get("merchant_id").getAsString());
        int changed = 0;
        for (JsonElement e : coupons == null ? new JsonArray() : coupons) {
            JsonObject coupon = e.getAsJsonObject();
            String type = coupon.get("type").getAsString();
            if (types.has(type)) {
                coupon.add("type", types.get(type));
                changed++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty(count, changed);
        return StubServer.ok(data);
    }

    /** The logout of the session token sent as "field": the token is no longer valid. */
    private static JsonObject logout(StubServer server, String token) {
        if (server.userOf(token) == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        server.revoke(token);
        return StubServer.ok(new com.google.gson.JsonPrimitive(true));
    }

    /** Trades of today of the session's merchant, newest first, before lastRecordTime, pageSize of them; totals over all of today's. */
    private static JsonObject todayTrades(StubServer server, String token, Map<String, String> params) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        long before = parseLong(params.get("lastRecordTime"), Long.MAX_VALUE);
        int pageSize = (int) parseLong(params.get("pageSize"), 15);
        LocalDate today = LocalDate.now();
        long dayStart = today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray records = new JsonArray();
        long amount = 0;
        int count = 0;
        Set<String> buyers = new HashSet<>();
        JsonArray trades = new JsonArray();
        for (JsonElement a : server.seed.getAsJsonObject("finance").getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject();
            if (account.get("merchant_id").getAsString().equals(user.get("merchant_id").getAsString())) {
                trades = account.getAsJsonArray("accountbook");
            }
        }
        for (JsonElement t : trades) {
            JsonObject tx = t.getAsJsonObject();
            if (tx.get("days_ago").getAsInt() != 0) {
                continue;
            }
            String[] at = tx.get("at").getAsString().split(":");
            long ctime = dayStart + (Long.parseLong(at[0]) * 60 + Long.parseLong(at[1])) * 60_000L;
            amount += tx.get("actualReceiveAmount").getAsLong();
            count++;
            buyers.add(tx.has("payer") ? tx.get("payer").getAsString() : tx.get("transactionSn").getAsString());
            if (ctime < before) {
                JsonObject r = new JsonObject();
                r.addProperty("transactionSn", tx.get("transactionSn").getAsString());
                r.addProperty("orderSn", tx.get("orderSn").getAsString());
                r.addProperty("ctime", ctime);
                r.addProperty("status", tx.get("status").getAsInt());
                r.addProperty("type", tx.get("type").getAsInt());
                r.addProperty("payWay", tx.get("payWay").getAsString());
                r.addProperty("totalFee", tx.get("totalFee").getAsLong());
                r.addProperty("actualReceiveAmount", tx.get("actualReceiveAmount").getAsLong());
                r.addProperty("operatorName", tx.get("operatorName").getAsString());
                r.add("discountIconList", new JsonArray());
                records.add(r);
            }
        }
        JsonArray page = new JsonArray();
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
        records.forEach(r -> sorted.add(r.getAsJsonObject()));
        sorted.sort((x, y) -> Long.compare(y.get("ctime").getAsLong(), x.get("ctime").getAsLong()));
        for (int i = 0; i < sorted.size() && i < pageSize; i++) {
            page.add(sorted.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("tradeNum", count);
        data.addProperty("tradeAmount", amount);
        data.addProperty("buyerCount", buyers.size());
        data.add("accountRecords", page);
        data.add("payWayIcons", server.seed.getAsJsonObject("finance").get("pay_way_icons"));
        return StubServer.ok(data);
    }

    /** Notices newer than since_timestamp (all when absent), newest first, count of them. */
    private static JsonObject notices(JsonObject home, Map<String, String> params) {
        long since = parseLong(params.get("since_timestamp"), 0);
        int count = (int) parseLong(params.get("count"), 10);
        java.util.List<JsonObject> shown = new java.util.ArrayList<>();
        for (JsonElement e : home.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("ctime").getAsLong() > since && online(n)) {
                shown.add(n);
            }
        }
        shown.sort((x, y) -> Long.compare(y.get("ctime").getAsLong(), x.get("ctime").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < shown.size() && i < count; i++) {
            list.add(shown.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("notices", list);
        return StubServer.ok(data);
    }

    /** The online marquee items of a field ("0" is the home's). */
    private static JsonObject marquee(JsonObject home, String field) {
        JsonArray records = new JsonArray();
        JsonObject byField = home.getAsJsonObject("marquee");
        if (field != null && byField.has(field)) {
            for (JsonElement e : byField.getAsJsonArray(field)) {
                if (online(e.getAsJsonObject())) {
                    records.add(e);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        return StubServer.ok(data);
    }

    /** The online cards whose roles include the session user's role. */
    private static JsonObject operationCards(StubServer server, JsonObject home, String token) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        String role = user.has("role") ? user.get("role").getAsString() : "super_admin";
        JsonArray cards = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("operation_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (online(card) && card.getAsJsonArray("roles").contains(new com.google.gson.JsonPrimitive(role))) {
                cards.add(card);
            }
        }
        JsonObject data = new JsonObject();
        data.add("cards", cards);
        return StubServer.ok(data);
    }

    private static JsonObject swipe(StubServer server, JsonObject home, String token) {
        JsonObject user = server.userOf(token);
        boolean offered = user != null && home.getAsJsonArray("swipe_merchants").contains(user.get("merchant_id"));
        JsonObject data = new JsonObject();
        data.addProperty("result", offered);
        return StubServer.ok(data);
    }

    /** A gray switch (app_id): on for the merchants it names. */
    private static JsonObject experiment(StubServer server, JsonObject home, String token, String appId) {
        JsonObject user = server.userOf(token);
        JsonObject switches = home.getAsJsonObject("experiments");
        boolean enabled = user != null && appId != null && switches.has(appId)
                && switches.getAsJsonArray(appId).contains(user.get("merchant_id"));
        JsonObject data = new JsonObject();
        data.addProperty("enabled", enabled);
        return StubServer.ok(data);
    }

    /** The second floor's topic: the first online one of home.upstairs, or none. */
    private static JsonObject upstair(JsonObject home) {
        JsonObject answer = new JsonObject();
        for (JsonElement e : home.getAsJsonArray("upstairs")) {
            if (online(e.getAsJsonObject())) {
                answer.add("upstair", e);
                break;
            }
        }
        return StubServer.ok(answer);
    }

    private static boolean online(JsonObject item) {
        long now = System.currentTimeMillis();
        return (!item.has("online_time") || item.get("online_time").getAsLong() <= now)
                && (!item.has("offline_time") || now <= item.get("offline_time").getAsLong());
    }

    private static long parseLong(String s, long otherwise) {
        try {
            return s == null || s.isEmpty() ? otherwise : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
