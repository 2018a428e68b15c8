package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finance endpoints (paths, parameters and JSON names from the app's FinanceService, WithdrawService
 * and their models): each merchant's balances and fund records, kept in memory from the seed's
 * "finance" accounts. Amounts are in cents. A request must carry a live session token.
 */
class FinanceEndpoints implements StubServer.Endpoints {

    static final String NOT_LOGGED_IN = "40001";
    /** Records per page of v4/finance/appEdge/findUserAmountRecords (the app's page loader shows 20). */
    static final int RECORDS_PAGE = 20;

    /** merchant id -> account state (a deep copy of the seed's, changed by the requests). */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();

    @Override
    public JsonObject answer(StubServer server, String path, Map<String, String> params, String body, String token) {
        if (!path.startsWith("/v3/finance/") && !path.startsWith("/v4/finance/") && !path.startsWith("/v3/balance/")) {
            return null;
        }
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        JsonObject account = account(server, user.get("merchant_id").getAsString());
        synchronized (account) {
            switch (path) {
                case "/v4/finance/appEdge/findUserAmountRecords":
                    return records(account, params);
                default:
                    return null;
            }
        }
    }

    private JsonObject account(StubServer server, String merchantId) {
        return accounts.computeIfAbsent(merchantId, id -> {
            for (JsonElement e : server.seed.getAsJsonObject("finance").getAsJsonArray("accounts")) {
                if (id.equals(e.getAsJsonObject().get("merchant_id").getAsString())) {
                    JsonObject copy = e.getAsJsonObject().deepCopy();
                    // seed records give their age in days: their times follow the clock
                    long now = System.currentTimeMillis();
                    for (JsonElement r : copy.getAsJsonArray("records")) {
                        JsonObject rec = r.getAsJsonObject();
                        rec.addProperty("ctime", now - rec.get("days_ago").getAsLong() * 86_400_000L);
                    }
                    return copy;
                }
            }
            JsonObject empty = new JsonObject();
            empty.addProperty("merchant_id", id);
            empty.addProperty("balance", 0);
            empty.addProperty("finance_balance", 0);
            empty.add("records", new JsonArray());
            return empty;
        });
    }

    /**
     * Fund records, newest first, of business_change_type (all when absent) with
     * date_start <= ctime < date_end, page (from 1) of {@value #RECORDS_PAGE}.
     */
    private JsonObject records(JsonObject account, Map<String, String> params) {
        String type = params.get("business_change_type");
        long start = longParam(params, "date_start", Long.MIN_VALUE);
        long end = longParam(params, "date_end", Long.MAX_VALUE);
        int page = (int) longParam(params, "page", 1);
        if (page < 1) {
            return StubServer.error(StubServer.PARAM_INVALID, "页码错误");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            long ctime = r.get("ctime").getAsLong();
            if ((type == null || type.isEmpty() || type.equals(r.get("type").getAsString())) && ctime >= start && ctime < end) {
                hits.add(r);
            }
        }
        hits.sort((a, b) -> Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * RECORDS_PAGE; i < Math.min(hits.size(), page * RECORDS_PAGE); i++) {
            JsonObject r = hits.get(i);
            JsonObject out = new JsonObject();
            for (String k : new String[]{"id", "ctime", "sign", "balance_change", "balance_after", "change_type_desc"}) {
                out.add(k, r.get(k));
            }
            list.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("records", list);
        data.addProperty("total", hits.size());
        return StubServer.ok(data);
    }

    static long longParam(Map<String, String> params, String name, long fallback) {
        String v = params.get(name);
        try {
            return v == null || v.isEmpty() ? fallback : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
