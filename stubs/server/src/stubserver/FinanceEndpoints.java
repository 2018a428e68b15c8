package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finance endpoints (paths, parameters and JSON names from the app's FinanceService, WithdrawService,
 * BankCardManageService, ContentService and their models): each merchant's balances, fund records,
 * account book and bank cards, kept in memory from the seed's "finance" accounts, and the content
 * slots of its pages ("finance.contents"). Amounts are in cents. A request must carry a live session token.
 */
class FinanceEndpoints implements StubServer.Endpoints {

    static final String NOT_LOGGED_IN = "40001";
    static final JsonObject PAGE_INVALID = StubServer.error(StubServer.PARAM_INVALID, "页码错误");
    /** Records per page of v4/finance/appEdge/findUserAmountRecords (the app's page loader shows 20). */
    static final int RECORDS_PAGE = 20;
    /** Trades per page of v4/accountBook/getAccountBookRecords (the app reads fewer than 15 as the last page). */
    static final int BOOK_PAGE = 15;

    /** merchant id -> account state (a deep copy of the seed's, changed by the requests). */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();

    @Override
    public JsonObject answer(StubServer server, String path, Map<String, String> params, String body, String token) {
        JsonObject bankcard = bankcardAnswer(server, path, params, body, token);
        if (bankcard != null) {
            return bankcard;
        }
        if (path.equals("/upay/v2/pay") || path.equals("/upay/v2/query") || path.equals("/upay/v2/refund")) {
            return gateway(server, path, body);
        }
        if (!path.startsWith("/v3/finance/") && !path.startsWith("/v4/finance/") && !path.startsWith("/v3/balance/")
                && !path.startsWith("/v4/accountBook/") && !path.equals("/v4/account_report/getAccountRecordReportProxy")
                && !path.equals("/V2/Terminal/getTerminal") && !path.startsWith("/V2/Withdraw/") && !path.startsWith("/V2/WithdrawSetting/")
                && !path.equals("/V2/BankCardManage/findMerchantBankAccounts") && !path.equals("/V2/Content/getContent")
                && !path.equals("/V2/Wallet/getMerchantWithdrawSplitConfig") && !path.equals("/v4/question/isDisplay")
                && !path.equals("/V2/AccountBookV2/conditions") && !path.startsWith("/V2/Order/")
                && !path.equals("/V2/Users/checkManagerPassword") && !path.equals("/V2/TradeManage/queryAcrossStoreRefundStatus")) {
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
                case "/v4/account_report/getAccountRecordReportProxy":
                    return dayReport(account, params);
                case "/v4/accountBook/getAccountBookRecords":
                    return bookRecords(server, account, params);
                case "/v4/accountBook/getMoreAccountBookRecords":
                    return sortedBook(server, account, params);
                case "/V2/Terminal/getTerminal":
                    return StubServer.ok(account.getAsJsonObject("terminal").deepCopy());
                case "/V2/Withdraw/getBalance":
                    return StubServer.ok(withdrawBalance(account));
                case "/V2/Withdraw/checkWithdrawAble":
                    return withdrawAble(account);
                case "/V2/Withdraw/getMerchantAvailableWithdrawMode":
                    return withdrawModes(account);
                case "/V2/Withdraw/allowWithdraw":
                    return allowWithdraw(account, params.get("amount"), params.get("allowMode"));
                case "/V2/Withdraw/calculateWithdrawFee":
                    return withdrawFee(params.get("amount"), params.get("allowMode"));
                case "/V2/Withdraw/getWithDrawBaseInfo":
                    return splitTip();
                case "/V2/Withdraw/getWithDrawAdvice":
                    return StubServer.ok(new JsonObject());
                case "/V2/Withdraw/withdrawDeposit":
                    return withdrawDeposit(server, account, params);
                case "/V2/Withdraw/getMerchantClearanceDelayNoticeUrl":
                    return StubServer.ok(result(server.baseUrl() + "/h5/withdraw/delay-notice"));
                case "/V2/BankCardManage/findMerchantBankAccounts":
                    return bankcards(account);
                case "/V2/Content/getContent":
                    return content(server, params);
                case "/v3/finance/main/collect":
                    return StubServer.ok(collectMain(server, account));
                case "/v3/finance/balance":
                    return StubServer.ok(longResult(account.get("finance_balance").getAsLong()));
                case "/v3/finance/main/latestincome":
                    return StubServer.ok(latestIncome(account));
                case "/V2/WithdrawSetting/withdrawModeChange":
                    return withdrawModeChange(account, body);
                case "/V2/WithdrawSetting/updateNoticeSetting":
                    return updateNoticeSetting(account, params);
                case "/V2/WithdrawSetting/noticeSetting":
                    return noticeSetting(account, params);
                case "/v4/finance/appEdge/allowPurchase":
                    return allowPurchase(account, params);
                case "/v4/finance/appEdge/submitPurchase":
                    return submitPurchase(account, params);
                case "/V2/Wallet/getMerchantWithdrawSplitConfig":
                    return splitConfig(user, account);
                case "/v3/finance/user":
                    return StubServer.ok(financeUser(account));
                case "/v3/finance/main/statistic":
                    return StubServer.ok(statistic(account));
                case "/v3/finance/user/auto/getamount":
                    return StubServer.ok(result(String.valueOf(account.has("auto_amount") ? account.get("auto_amount").getAsLong() : 0)));
                case "/v3/finance/entrance/text":
                    return StubServer.ok(result(account.get("finance_enabled").getAsBoolean() ? "转入享收益，随时可转出" : "开通后即可转入"));
                case "/v4/question/isDisplay":
                    return questionDisplay(user, account, params);
                case "/V2/Withdraw/getD0Coupons":
                    return d0Coupons(account, params);
                case "/V2/AccountBookV2/conditions":
                    return StubServer.ok(server.seed.getAsJsonObject("finance").get("filter_conditions").deepCopy());
                default:
                    return refundAnswer(server, user, account, path, params, body);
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
                    // account book trades: days_ago and the time of day "at"
                    for (JsonElement t : copy.getAsJsonArray("accountbook")) {
                        JsonObject tx = t.getAsJsonObject();
                        java.time.LocalDateTime at = java.time.LocalDate.now().minusDays(tx.get("days_ago").getAsLong())
                                .atTime(java.time.LocalTime.parse(tx.get("at").getAsString()));
                        tx.addProperty("ctime", at.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                        tx.addProperty("day", at.toLocalDate().toString());
                    }
                    return copy;
                }
            }
            JsonObject empty = new JsonObject();
            empty.addProperty("merchant_id", id);
            empty.addProperty("balance", 0);
            empty.addProperty("finance_balance", 0);
            empty.add("records", new JsonArray());
            empty.add("accountbook", new JsonArray());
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

    /**
     * Day summaries of the account book's trades (storeIds: one store, else all) from startDate to
     * endDate (yyyy-MM-dd, both included), oldest first, days without trades left out.
     */
    private JsonObject dayReport(JsonObject account, Map<String, String> params) {
        String from = params.getOrDefault("startDate", "");
        String to = params.getOrDefault("endDate", "");
        if (from.isEmpty() || to.isEmpty() || from.compareTo(to) > 0) {
            return StubServer.error(StubServer.PARAM_INVALID, "日期范围错误");
        }
        Map<String, JsonObject> days = new java.util.TreeMap<>();
        for (JsonObject tx : trades(account, params.get("storeIds"))) {
            String day = tx.get("day").getAsString();
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                JsonObject d = days.computeIfAbsent(day, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("tradeDate", k);
                    o.addProperty("tradeAmount", 0L);
                    o.addProperty("tradeCount", 0);
                    o.addProperty("storeInTotalAmount", 0L);
                    o.addProperty("storeInTotalCount", 0);
                    return o;
                });
                d.addProperty("tradeAmount", d.get("tradeAmount").getAsLong() + tx.get("actualReceiveAmount").getAsLong());
                d.addProperty("tradeCount", d.get("tradeCount").getAsInt() + 1);
            }
        }
        JsonArray list = new JsonArray();
        days.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("incomeTimeUnitReports", list);
        return StubServer.ok(data);
    }

    /**
     * The account book's trades with startTime <= ctime <= endTime and ctime < lastRecordTime (the
     * cursor: the end of the window on the first page, then the last trade of the page before),
     * newest first, {@value #BOOK_PAGE} a page, grouped by day.
     */
    private JsonObject bookRecords(StubServer server, JsonObject account, Map<String, String> params) {
        long start = longParam(params, "startTime", Long.MIN_VALUE);
        long end = longParam(params, "endTime", Long.MAX_VALUE);
        long cursor = longParam(params, "lastRecordTime", Long.MAX_VALUE);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject tx : trades(account, params.get("storeIds"))) {
            long ctime = tx.get("ctime").getAsLong();
            if (ctime >= start && ctime <= end && ctime < cursor) {
                hits.add(tx);
            }
        }
        hits.sort((a, b) -> Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong()));
        return bookPage(server, hits.subList(0, Math.min(BOOK_PAGE, hits.size())));
    }

    /**
     * The sorted account book (v4/accountBook/getMoreAccountBookRecords): one day's trades
     * (startTime..endTime) in the order orderBy names (1 amount high to low, 2 low to high, 3 newest
     * first, 4 oldest first), page pageNum (from 1) of {@value #BOOK_PAGE}.
     */
    private JsonObject sortedBook(StubServer server, JsonObject account, Map<String, String> params) {
        long start = longParam(params, "startTime", Long.MIN_VALUE);
        long end = longParam(params, "endTime", Long.MAX_VALUE);
        int page = (int) longParam(params, "pageNum", 1);
        String orderBy = params.getOrDefault("orderBy", "3");
        java.util.Comparator<JsonObject> byAmount = java.util.Comparator.comparingLong(t -> t.get("actualReceiveAmount").getAsLong());
        java.util.Comparator<JsonObject> byTime = java.util.Comparator.comparingLong(t -> t.get("ctime").getAsLong());
        java.util.Comparator<JsonObject> order;
        switch (orderBy) {
            case "1": order = byAmount.reversed(); break;
            case "2": order = byAmount; break;
            case "3": order = byTime.reversed(); break;
            case "4": order = byTime; break;
            default: return StubServer.error(StubServer.PARAM_INVALID, "排序方式错误");
        }
        if (page < 1) {
            return StubServer.error(StubServer.PARAM_INVALID, "页码错误");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject tx : trades(account, params.get("storeIds"))) {
            long ctime = tx.get("ctime").getAsLong();
            if (ctime >= start && ctime <= end && chosen(server, tx, params)) {
                hits.add(tx);
            }
        }
        hits.sort(order);
        int from = Math.min(hits.size(), (page - 1) * BOOK_PAGE);
        return bookPage(server, hits.subList(from, Math.min(hits.size(), from + BOOK_PAGE)));
    }

    /** Whether the trade has, for each filter group (seed "finance.filter_conditions") the request names, one of its comma-separated values. */
    private static boolean chosen(StubServer server, JsonObject tx, Map<String, String> params) {
        for (JsonElement g : server.seed.getAsJsonObject("finance").getAsJsonArray("filter_conditions")) {
            String type = g.getAsJsonObject().get("type").getAsString();
            String values = params.getOrDefault(type, "");
            if (!values.isEmpty() && !java.util.Arrays.asList(values.split(",")).contains(str(tx, type))) {
                return false;
            }
        }
        return true;
    }

    /** The balance (V2/Withdraw/getBalance): withdrawable, frozen and waiting-frozen cents. */
    private static JsonObject withdrawBalance(JsonObject account) {
        JsonObject balance = new JsonObject();
        JsonObject w = account.has("withdraw") ? account.getAsJsonObject("withdraw") : new JsonObject();
        for (String k : new String[]{"withdrawable_balance", "frozen_balance", "waiting_frozen_balance"}) {
            balance.addProperty(k, w.has(k) ? w.get(k).getAsLong() : 0L);
        }
        return balance;
    }

    /**
     * Whether the merchant may withdraw now (V2/Withdraw/checkWithdrawAble): not while a delayed
     * clearance is pending (waiting_frozen_balance above 0), nor with nothing withdrawable.
     */
    private static JsonObject withdrawAble(JsonObject account) {
        JsonObject balance = withdrawBalance(account);
        JsonObject able = new JsonObject();
        if (balance.get("waiting_frozen_balance").getAsLong() > 0) {
            able.addProperty("allow", false);
            able.addProperty("message", "资金待延迟结算，暂不可提现");
        } else if (balance.get("withdrawable_balance").getAsLong() <= 0) {
            able.addProperty("allow", false);
            able.addProperty("message", "可提现余额不足");
        } else {
            able.addProperty("allow", true);
        }
        return StubServer.ok(able);
    }

    /** Fee of a fast (mode 1) withdrawal, per mille of the amount, rounded up; mode 0 is free. */
    static final long FAST_FEE_PER_MILLE = 1;

    /**
     * The merchant's withdraw modes (V2/Withdraw/getMerchantAvailableWithdrawMode): 0 (next day,
     * free) always; 1 (fast, with a fee) while nothing is frozen.
     */
    private static JsonObject withdrawModes(JsonObject account) {
        JsonArray modes = new JsonArray();
        for (int type = 0; type <= 1; type++) {
            JsonObject mode = new JsonObject();
            mode.addProperty("type", type);
            mode.addProperty("enabled", type == 0 || withdrawBalance(account).get("frozen_balance").getAsLong() == 0);
            modes.add(mode);
        }
        return StubServer.ok(modes);
    }

    /**
     * Whether amount cents may be withdrawn in this mode (V2/Withdraw/allowWithdraw): a whole number
     * above 0, mode 0 or 1, no pending clearance, no more than the withdrawable balance.
     */
    private static JsonObject allowWithdraw(JsonObject account, String amount, String mode) {
        JsonObject allow = new JsonObject();
        JsonObject balance = withdrawBalance(account);
        String refused = null;
        if (amount == null || !amount.matches("[1-9][0-9]*")) {
            refused = "提现金额必须大于0";
        } else if (!"0".equals(mode) && !"1".equals(mode)) {
            refused = "不支持的提现方式";
        } else if (balance.get("waiting_frozen_balance").getAsLong() > 0) {
            refused = "资金待延迟结算，暂不可提现";
        } else if (Long.parseLong(amount) > balance.get("withdrawable_balance").getAsLong()) {
            refused = "可提现余额不足";
        }
        allow.addProperty("allow", refused == null);
        allow.addProperty("code", refused == null ? StubServer.OK : StubServer.PARAM_INVALID);
        if (refused != null) {
            allow.addProperty("message", refused);
        }
        return StubServer.ok(allow);
    }

    /** Fee in cents of amount cents in this mode (V2/Withdraw/calculateWithdrawFee). */
    private static JsonObject withdrawFee(String amount, String mode) {
        long cents = amount == null || !amount.matches("[0-9]+") ? 0 : Long.parseLong(amount);
        return StubServer.ok(longResult("1".equals(mode) ? (cents * FAST_FEE_PER_MILLE + 999) / 1000 : 0));
    }

    /** When a next-day withdrawal arrives (V2/Withdraw/getWithDrawBaseInfo): tomorrow, 10:00. */
    private static JsonObject splitTip() {
        JsonObject tip = new JsonObject();
        tip.addProperty("arriveTime", java.time.LocalDate.now().plusDays(1).atTime(10, 0)
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        return StubServer.ok(tip);
    }

    /**
     * A withdrawal (V2/Withdraw/withdrawDeposit: amount cents, month = mode, unit = card): allowed as
     * above, the amount plus its fee leaves the withdrawable balance; the answer links its result page.
     */
    private static JsonObject withdrawDeposit(StubServer server, JsonObject account, Map<String, String> params) {
        String amount = params.get("amount");
        String mode = params.get("month");
        JsonObject allow = allowWithdraw(account, amount, mode).getAsJsonObject("data");
        if (!allow.get("allow").getAsBoolean()) {
            return StubServer.error(StubServer.PARAM_INVALID, allow.get("message").getAsString());
        }
        long cents = Long.parseLong(amount);
        long fee = withdrawFee(amount, mode).getAsJsonObject("data").get("result").getAsLong();
        JsonObject w = account.getAsJsonObject("withdraw");
        w.addProperty("withdrawable_balance", w.get("withdrawable_balance").getAsLong() - cents - fee);
        JsonArray done = account.has("withdrawals") ? account.getAsJsonArray("withdrawals") : new JsonArray();
        account.add("withdrawals", done);
        String sn = "wd-" + account.get("merchant_id").getAsString() + "-" + (done.size() + 1);
        JsonObject deposit = new JsonObject();
        deposit.addProperty("sn", sn);
        deposit.addProperty("amount", cents);
        deposit.addProperty("fee", fee);
        deposit.addProperty("card", params.get("unit"));
        done.add(deposit.deepCopy());
        deposit.addProperty("redirect_url", server.baseUrl() + "/h5/withdraw/result?sn=" + sn);
        return StubServer.ok(deposit);
    }

    /** The merchant's bank cards (V2/BankCardManage/findMerchantBankAccounts). */
    private static JsonObject bankcards(JsonObject account) {
        JsonObject data = new JsonObject();
        data.add("records", account.has("bankcards") ? account.getAsJsonArray("bankcards").deepCopy() : new JsonArray());
        return StubServer.ok(data);
    }

    /**
     * Content of a slot (V2/Content/getContent, seed "finance.contents" by code): the records shown
     * now, offset (a page from 1) of limit; other codes have none.
     */
    private static JsonObject content(StubServer server, Map<String, String> params) {
        JsonObject contents = server.seed.getAsJsonObject("finance").getAsJsonObject("contents");
        JsonArray all = contents.has(params.getOrDefault("code", "")) ? contents.getAsJsonArray(params.get("code")) : new JsonArray();
        int page = (int) longParam(params, "offset", 1);
        int limit = (int) longParam(params, "limit", Math.max(1, all.size()));
        JsonArray records = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            JsonObject r = all.get(i).getAsJsonObject().deepCopy();
            r.addProperty("online_date", now - 86_400_000L);
            r.addProperty("offline_date", now + 86_400_000L);
            records.add(r);
        }
        JsonObject data = new JsonObject();
        data.add("records", records);
        data.addProperty("total", all.size());
        return StubServer.ok(data);
    }

    /**
     * The finance entry (v3/finance/main/collect): opened or not (seed "finance_enabled"), and the
     * guide page shown to a merchant who has not opened it.
     */
    private static JsonObject collectMain(StubServer server, JsonObject account) {
        JsonObject main = new JsonObject();
        main.addProperty("finance_enabled", account.has("finance_enabled") && account.get("finance_enabled").getAsBoolean());
        main.addProperty("guide_url", server.baseUrl() + "/h5/finance/guide");
        main.addProperty("help_url", server.baseUrl() + "/h5/finance/help");
        main.addProperty("dialog_show", false);
        return main;
    }

    /** The newest income record (v3/finance/main/latestincome): its cents and yuan text, and its day. */
    private static JsonObject latestIncome(JsonObject account) {
        JsonObject latest = null;
        for (JsonElement e : account.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if ("income".equals(r.get("type").getAsString())
                    && (latest == null || r.get("ctime").getAsLong() > latest.get("ctime").getAsLong())) {
                latest = r;
            }
        }
        JsonObject income = new JsonObject();
        long cents = latest == null ? 0 : latest.get("balance_change").getAsLong();
        income.addProperty("income", cents);
        income.addProperty("income_str", String.format(java.util.Locale.ROOT, "%.2f", cents / 100.0));
        income.addProperty("title", latest == null ? "暂无收益"
                : "最新收益 " + java.time.Instant.ofEpochMilli(latest.get("ctime").getAsLong())
                        .atZone(java.time.ZoneId.systemDefault()).toLocalDate());
        return income;
    }

    /**
     * Whether amount cents may go into finance (v4/finance/appEdge/allowPurchase): a whole number
     * above 0, finance opened, and no more than the withdrawable balance it is taken from.
     */
    private static JsonObject allowPurchase(JsonObject account, Map<String, String> params) {
        String amount = params.getOrDefault("amount", "");
        if (!amount.matches("[1-9][0-9]*")) {
            return StubServer.error(StubServer.PARAM_INVALID, "转入金额必须大于0");
        }
        if (!account.has("finance_enabled") || !account.get("finance_enabled").getAsBoolean()) {
            return StubServer.error(StubServer.PARAM_INVALID, "尚未开通理财");
        }
        if (Long.parseLong(amount) > withdrawBalance(account).get("withdrawable_balance").getAsLong()) {
            return StubServer.error(StubServer.PARAM_INVALID, "可转入余额不足");
        }
        return StubServer.ok(new JsonObject());
    }

    /**
     * A transfer into finance (v4/finance/appEdge/submitPurchase), once per ticket_id: allowed as
     * above, the amount leaves the withdrawable balance, joins the finance balance and is booked as
     * a "purchase" record.
     */
    private static JsonObject submitPurchase(JsonObject account, Map<String, String> params) {
        JsonObject allowed = allowPurchase(account, params);
        if (!StubServer.OK.equals(allowed.get("code").getAsString())) {
            return allowed;
        }
        String ticket = params.getOrDefault("ticket_id", "");
        JsonArray records = account.getAsJsonArray("records");
        for (JsonElement e : records) {
            if (e.getAsJsonObject().has("ticket_id") && ticket.equals(e.getAsJsonObject().get("ticket_id").getAsString())) {
                return StubServer.error(StubServer.PARAM_INVALID, "请勿重复提交");
            }
        }
        long amount = Long.parseLong(params.get("amount"));
        JsonObject w = account.getAsJsonObject("withdraw");
        w.addProperty("withdrawable_balance", w.get("withdrawable_balance").getAsLong() - amount);
        long after = account.get("finance_balance").getAsLong() + amount;
        account.addProperty("finance_balance", after);
        JsonObject record = new JsonObject();
        record.addProperty("id", "fr-" + (records.size() + 1));
        record.addProperty("ticket_id", ticket);
        record.addProperty("ctime", System.currentTimeMillis());
        record.addProperty("type", "purchase");
        record.addProperty("change_type_desc", "转入");
        record.addProperty("sign", 1);
        record.addProperty("balance_change", amount);
        record.addProperty("balance_after", after);
        records.add(record);
        JsonObject result = new JsonObject();
        result.addProperty("amount", amount);
        result.addProperty("finance_balance", after);
        return StubServer.ok(result);
    }

    /** The withdraw page's settings entry (V2/Wallet/getMerchantWithdrawSplitConfig): a super admin of a merchant with finance may open it. */
    private static JsonObject splitConfig(JsonObject user, JsonObject account) {
        JsonObject config = new JsonObject();
        config.addProperty("canOpen", account.has("finance_enabled") && account.get("finance_enabled").getAsBoolean()
                && (!user.has("role") || "super_admin".equals(user.get("role").getAsString())));
        return StubServer.ok(config);
    }

    /** The merchant's withdraw settings (withdraw_mode 1 by hand, 2 automatic; the notice switch). */
    private static JsonObject withdrawSetting(JsonObject account) {
        if (!account.has("withdraw_setting")) {
            JsonObject setting = new JsonObject();
            setting.addProperty("withdraw_mode", 1);
            setting.addProperty("notice", false);
            account.add("withdraw_setting", setting);
        }
        return account.getAsJsonObject("withdraw_setting");
    }

    /**
     * A change of the withdraw mode (V2/WithdrawSetting/withdrawModeChange, a JSON body): of this
     * merchant only, to 1 (by hand) or 2 (automatic).
     */
    private static JsonObject withdrawModeChange(JsonObject account, String body) {
        JsonObject req;
        try {
            req = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.error(StubServer.PARAM_INVALID, "请求格式错误");
        }
        if (!account.get("merchant_id").getAsString().equals(str(req, "merchant_id"))) {
            return StubServer.error(StubServer.PARAM_INVALID, "商户不存在");
        }
        String mode = str(req, "withdraw_mode");
        if (!mode.equals("1") && !mode.equals("2")) {
            return StubServer.error(StubServer.PARAM_INVALID, "提现方式错误");
        }
        withdrawSetting(account).addProperty("withdraw_mode", Integer.parseInt(mode));
        withdrawSetting(account).addProperty("operator_id", str(req, "operator_id"));
        return StubServer.ok(withdrawSetting(account).deepCopy());
    }

    /** The withdraw notice switch (V2/WithdrawSetting/updateNoticeSetting): merchantId must be this merchant. */
    private static JsonObject updateNoticeSetting(JsonObject account, Map<String, String> params) {
        if (!account.get("merchant_id").getAsString().equals(params.get("merchantId"))) {
            return StubServer.error(StubServer.PARAM_INVALID, "商户不存在");
        }
        boolean to = Boolean.parseBoolean(params.get("to"));
        withdrawSetting(account).addProperty("notice", to);
        JsonObject notice = new JsonObject();
        notice.addProperty("show", to);
        notice.addProperty("push", to);
        return StubServer.ok(notice);
    }

    /** The withdraw notice switch as it stands (V2/WithdrawSetting/noticeSetting). */
    private static JsonObject noticeSetting(JsonObject account, Map<String, String> params) {
        if (!account.get("merchant_id").getAsString().equals(params.get("merchantId"))) {
            return StubServer.error(StubServer.PARAM_INVALID, "商户不存在");
        }
        boolean on = withdrawSetting(account).get("notice").getAsBoolean();
        JsonObject notice = new JsonObject();
        notice.addProperty("show", on);
        notice.addProperty("push", on);
        return StubServer.ok(notice);
    }

    private static JsonObject longResult(long value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", value);
        return o;
    }

    private static JsonObject result(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", value);
        return o;
    }

    /** AccountBookRecords of these trades in this order: runs of one day as one order entry. */
    private static JsonObject bookPage(StubServer server, List<JsonObject> trades) {
        JsonArray data = new JsonArray();
        JsonObject order = null;
        long last = 0;
        for (JsonObject tx : trades) {
            String day = tx.get("day").getAsString();
            if (order == null || !day.equals(order.get("day").getAsString())) {
                order = new JsonObject();
                order.addProperty("day", day);
                order.add("transactions", new JsonArray());
                data.add(order);
            }
            JsonObject out = tx.deepCopy();
            out.remove("days_ago");
            out.remove("at");
            out.addProperty("detailUrl", server.baseUrl() + "/h5/accountbook/detail?orderSn=" + tx.get("orderSn").getAsString());
            if (!out.has("discountIconList")) {
                out.add("discountIconList", new JsonArray());
            }
            order.getAsJsonArray("transactions").add(out);
            last = tx.get("ctime").getAsLong();
        }
        JsonObject body = new JsonObject();
        body.addProperty("lastRecordTime", last);
        body.add("payWayIcons", server.seed.getAsJsonObject("finance").get("pay_way_icons"));
        body.add("data", data);
        return StubServer.ok(body);
    }

    /** The account book's trades, of one store when storeIds names one. */
    private static List<JsonObject> trades(JsonObject account, String storeIds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("accountbook")) {
            JsonObject tx = e.getAsJsonObject();
            if (storeIds == null || storeIds.isEmpty() || storeIds.contains(tx.get("storeId").getAsString())) {
                out.add(tx);
            }
        }
        return out;
    }

    /**
     * The pay gateway (the app's pay SDK posts JSON with Authorization "terminal_sn md5(body +
     * terminal key)"): upay/v2/pay charges the payer's dynamic_id (a payment code of 18 digits) with
     * total_amount cents (a whole number above 0) once per client_sn and books the trade in the
     * terminal's account book; upay/v2/query answers an order by sn or client_sn.
     */
    private JsonObject gateway(StubServer server, String path, String body) {
        JsonObject req;
        try {
            req = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return upay("400", "INVALID_PARAMS", "请求格式错误", null);
        }
        String terminalSn = req.has("terminal_sn") ? req.get("terminal_sn").getAsString() : "";
        JsonObject account = null;
        for (JsonElement e : server.seed.getAsJsonObject("finance").getAsJsonArray("accounts")) {
            JsonObject terminal = e.getAsJsonObject().getAsJsonObject("terminal");
            if (terminal != null && terminalSn.equals(terminal.get("sn").getAsString())) {
                String expected = terminalSn + " " + md5(body + terminal.get("current_secret").getAsString());
                JsonObject sent = server.lastRequest(path).getAsJsonObject("headers");
                if (!sent.has("authorization") || !expected.equals(sent.get("authorization").getAsString())) {
                    return upay("401", "ILLEGAL_SIGN", "签名错误", null);
                }
                account = account(server, e.getAsJsonObject().get("merchant_id").getAsString());
            }
        }
        if (account == null) {
            return upay("400", "TERMINAL_NOT_EXIST", "终端不存在", null);
        }
        synchronized (account) {
            if (!account.has("orders")) {
                account.add("orders", new JsonArray());
            }
            JsonArray orders = account.getAsJsonArray("orders");
            if (path.equals("/upay/v2/refund")) {
                return upayRefund(account, req);
            }
            if (path.equals("/upay/v2/query")) {
                for (JsonElement e : orders) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("sn").getAsString().equals(str(req, "sn")) || o.get("client_sn").getAsString().equals(str(req, "client_sn"))) {
                        return upay("200", "SUCCESS", null, o);
                    }
                }
                return upay("200", "FAIL", "订单不存在", null);
            }
            String clientSn = str(req, "client_sn");
            String amount = str(req, "total_amount");
            String code = str(req, "dynamic_id");
            if (clientSn.isEmpty() || !amount.matches("[1-9][0-9]*")) {
                return upay("200", "PAY_FAIL", "金额必须为大于0的整数，以分为单位", null);
            }
            if (!code.matches("[0-9]{18}")) {
                return upay("200", "PAY_FAIL", "付款码无效，请让顾客刷新后重试", null);
            }
            for (JsonElement e : orders) {
                if (clientSn.equals(e.getAsJsonObject().get("client_sn").getAsString())) {
                    return upay("200", "PAY_FAIL", "订单号重复", null);
                }
            }
            long now = System.currentTimeMillis();
            JsonObject order = new JsonObject();
            order.addProperty("sn", "sn-" + (orders.size() + 1) + "-" + now);
            order.addProperty("client_sn", clientSn);
            order.addProperty("total_amount", amount);
            order.addProperty("dynamic_id", code);
            order.addProperty("order_status", "PAID");
            order.addProperty("finish_time", String.valueOf(now));
            order.addProperty("sub_payway", code.startsWith("28") ? "3" : "2");
            orders.add(order);
            // the trade appears in today's account book
            JsonObject tx = new JsonObject();
            tx.addProperty("transactionSn", order.get("sn").getAsString());
            tx.addProperty("orderSn", clientSn);
            tx.addProperty("storeId", account.getAsJsonObject("terminal").get("store_id").getAsString());
            tx.addProperty("ctime", now);
            tx.addProperty("day", java.time.LocalDate.now().toString());
            tx.addProperty("status", 2000);
            tx.addProperty("type", 30);
            tx.addProperty("payWay", order.get("sub_payway").getAsString());
            tx.addProperty("totalFee", Long.parseLong(amount));
            tx.addProperty("actualReceiveAmount", Long.parseLong(amount));
            tx.addProperty("operatorName", str(req, "operator"));
            account.getAsJsonArray("accountbook").add(tx);
            return upay("200", "PAY_SUCCESS", null, order);
        }
    }

    private static JsonObject upay(String resultCode, String bizCode, String message, JsonObject data) {
        JsonObject biz = new JsonObject();
        biz.addProperty("result_code", bizCode);
        if (message != null) {
            biz.addProperty("error_message", message);
        }
        if (data != null) {
            biz.add("data", data.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result_code", resultCode);
        answer.add("biz_response", biz);
        return answer;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static long longParam(Map<String, String> params, String name, long fallback) {
        String v = params.get(name);
        try {
            return v == null || v.isEmpty() ? fallback : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ------------------------------------------------------------------ bank cards: change, banks, setting (fin2)

    static final String CHANGE_ALLOWED = "11000";
    static final String CHANGE_NO_CARD = "10001";
    static final String CHANGE_NOT_ADMIN = "10003";
    static final String CHANGE_IN_PROGRESS = "10009";
    static final String MANAGER_PASSWORD_WRONG = "20013";
    static final String CARD_NOT_FOUND = "30001";

    /**
     * The bank-card management's endpoints (BankCardManageService, and the manager-password check of
     * MerchantService) on the merchant's account state: its cards ("bankcards"), the allowed change
     * types ("card_change": types, license_type, legal_person_name), the latest change application
     * ("card_apply"), the pre-checks asked ("card_prechecks"); banks and branches from the seed's
     * "finance.banks". Null when the path isn't one of these.
     */
    private JsonObject bankcardAnswer(StubServer server, String path, Map<String, String> params, String body, String token) {
        if (!path.startsWith("/V2/BankCardManage/") && !path.equals("/v5/managerPassword/checkPassword")
                && !path.equals("/__bankcard/state") || path.equals("/V2/BankCardManage/findMerchantBankAccounts")) {
            return null;
        }
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        JsonObject account = account(server, user.get("merchant_id").getAsString());
        synchronized (account) {
            switch (path) {
                case "/V2/BankCardManage/getAllowChangeTypes":
                    return allowChangeTypes(account);
                case "/V2/BankCardManage/getLatestApply":
                    return StubServer.ok(account.has("card_apply") ? account.get("card_apply").deepCopy() : new JsonObject());
                case "/V2/BankCardManage/changeBankCardPreCheck":
                    return changePreCheck(account, user, jsonBody(body));
                case "/V2/BankCardManage/checkoutAllowChangeCard":
                    // the app sends the merchant id as storeId and the chosen card as bankCardOwnnerName
                    JsonObject check = new JsonObject();
                    check.addProperty("merchant_id", params.getOrDefault("storeId", ""));
                    check.addProperty("card", params.getOrDefault("bankCardOwnnerName", ""));
                    return changePreCheck(account, user, check);
                case "/V2/BankCardManage/replaceMerchantBankAccount":
                    return makeDefault(account, params.get("oldId"));
                case "/V2/BankCardManage/getPublicBankCardList":
                    return publicBanks(server, params);
                case "/V2/BankCardManage/getBankInfos":
                    return branches(server, jsonBody(body));
                case "/V2/BankCardManage/getDistrictCode":
                    return districtCode(server, params.getOrDefault("districtName", ""));
                case "/V2/BankCardManage/getMerchantBankAccountPre":
                    JsonObject card = cardOf(account, params.get("bankId"));
                    return card == null ? StubServer.error(CARD_NOT_FOUND, "银行卡不存在") : StubServer.ok(card.deepCopy());
                case "/V2/BankCardManage/deletedMerchantBankAccountPre":
                    return deleteCard(account, params.get("bankId"));
                case "/v5/managerPassword/checkPassword":
                    return checkManagerPassword(server, user, jsonBody(body));
                case "/__bankcard/state":
                    JsonObject st = new JsonObject();
                    st.add("bankcards", account.has("bankcards") ? account.get("bankcards").deepCopy() : new JsonArray());
                    st.add("card_prechecks", account.has("card_prechecks") ? account.get("card_prechecks").deepCopy() : new JsonArray());
                    return StubServer.ok(st);
                default:
                    return StubServer.error("404", "no such endpoint: " + path);
            }
        }
    }

    private static JsonObject jsonBody(String body) {
        try {
            return body == null || body.isEmpty() ? new JsonObject() : com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonArray cards(JsonObject account) {
        if (!account.has("bankcards")) {
            account.add("bankcards", new JsonArray());
        }
        return account.getAsJsonArray("bankcards");
    }

    private static JsonObject cardOf(JsonObject account, String id) {
        for (JsonElement e : cards(account)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Changing the settlement account is allowed once the merchant has a card; the types are the account's. */
    private static JsonObject allowChangeTypes(JsonObject account) {
        JsonObject change = account.has("card_change") ? account.getAsJsonObject("card_change") : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("allow_change", cards(account).size() > 0 && change.has("types"));
        data.add("types", change.has("types") ? change.get("types").deepCopy() : new JsonArray());
        data.addProperty("license_type", str(change, "license_type"));
        data.addProperty("legal_person_name", str(change, "legal_person_name"));
        return StubServer.ok(data);
    }

    /**
     * The pre-check of a change (BankCardPreCheck): for the signed-in merchant only; refused to a
     * cashier, without a card, or while an application is in progress (status 0 to 3); else allowed
     * with the page to open (the redirect URL). Each check asked is kept.
     */
    private static JsonObject changePreCheck(JsonObject account, JsonObject user, JsonObject req) {
        if (!str(req, "merchant_id").equals(str(user, "merchant_id"))) {
            return StubServer.error(StubServer.PARAM_INVALID, "商户信息错误");
        }
        if (!account.has("card_prechecks")) {
            account.add("card_prechecks", new JsonArray());
        }
        account.getAsJsonArray("card_prechecks").add(req.deepCopy());
        JsonObject result = new JsonObject();
        JsonObject apply = account.has("card_apply") ? account.getAsJsonObject("card_apply") : null;
        int status = apply != null && apply.has("status") ? apply.get("status").getAsInt() : -1;
        if ("cashier".equals(str(user, "role"))) {
            result.addProperty("code", CHANGE_NOT_ADMIN);
            result.addProperty("message", "仅商户管理员可以变更结算账户");
        } else if (cards(account).size() == 0) {
            result.addProperty("code", CHANGE_NO_CARD);
            result.addProperty("message", "暂无结算银行卡，请先添加银行卡");
        } else if (status >= 0 && status <= 3) {
            result.addProperty("code", CHANGE_IN_PROGRESS);
            result.addProperty("message", "您有一笔变更申请正在审核中");
        } else {
            result.addProperty("code", CHANGE_ALLOWED);
            result.addProperty("h5_url", str(req, "redirect_url"));
        }
        return StubServer.ok(result);
    }

    /** Banks (seed "finance.banks") whose name holds the keyword the app sends as region_code, page (from 1) of limit. */
    private static JsonObject publicBanks(StubServer server, Map<String, String> params) {
        int page = (int) longParam(params, "page", 1);
        int limit = (int) longParam(params, "limit", 20);
        if (page < 1 || limit < 1) {
            return PAGE_INVALID;
        }
        String keyword = params.getOrDefault("region_code", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : banks(server)) {
            if (keyword.isEmpty() || str(e.getAsJsonObject(), "bank_name").contains(keyword)) {
                hits.add(e.getAsJsonObject());
            }
        }
        return StubServer.ok(page(hits, page, limit));
    }

    /** Branches of bank_name whose name holds sub_bank_name (and starts with sub_bank_first), page of 20. */
    private static JsonObject branches(StubServer server, JsonObject req) {
        int page = req.has("page") && !req.get("page").isJsonNull() ? req.get("page").getAsInt() : 1;
        if (page < 1) {
            return StubServer.error(StubServer.PARAM_INVALID, "页码错误");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : banks(server)) {
            JsonObject bank = e.getAsJsonObject();
            if (!str(bank, "bank_name").equals(str(req, "bank_name"))) {
                continue;
            }
            for (JsonElement b : bank.getAsJsonArray("branches")) {
                String name = b.getAsString();
                if (name.contains(str(req, "sub_bank_name")) && name.startsWith(str(req, "sub_bank_first"))) {
                    JsonObject branch = new JsonObject();
                    branch.addProperty("bank_name", str(bank, "bank_name"));
                    branch.addProperty("branch_name", name);
                    hits.add(branch);
                }
            }
        }
        return StubServer.ok(page(hits, page, 20));
    }

    private static JsonObject page(List<JsonObject> hits, int page, int limit) {
        JsonObject data = StubServer.page(hits, page, limit);
        data.addProperty("page", page);
        return data;
    }

    private static JsonArray banks(StubServer server) {
        JsonObject finance = server.seed.getAsJsonObject("finance");
        return finance.has("banks") ? finance.getAsJsonArray("banks") : new JsonArray();
    }

    /** The code of a "province city" text (seed "finance.districts"); an unknown one is refused. */
    private static JsonObject districtCode(StubServer server, String name) {
        JsonObject districts = server.seed.getAsJsonObject("finance").getAsJsonObject("districts");
        String code = districts == null ? "" : str(districts, name.trim());
        if (code.isEmpty()) {
            return StubServer.error(StubServer.PARAM_INVALID, "未找到该地区");
        }
        return StubServer.ok(result(code));
    }

    /** The card becomes the merchant's settlement (default) card. */
    private static JsonObject makeDefault(JsonObject account, String id) {
        JsonObject card = cardOf(account, id);
        JsonObject result = new JsonObject();
        result.addProperty("success", card != null);
        if (card == null) {
            result.addProperty("code", CARD_NOT_FOUND);
            result.addProperty("message", "银行卡不存在");
            return StubServer.ok(result);
        }
        for (JsonElement e : cards(account)) {
            e.getAsJsonObject().addProperty("default_status", e == card ? 1 : 0);
        }
        result.addProperty("id", id);
        return StubServer.ok(result);
    }

    /** Removes the card; the default card stays (the merchant's settlement card can't be deleted). */
    private static JsonObject deleteCard(JsonObject account, String id) {
        JsonObject card = cardOf(account, id);
        if (card == null) {
            return StubServer.error(CARD_NOT_FOUND, "银行卡不存在");
        }
        if (card.has("default_status") && card.get("default_status").getAsInt() == 1) {
            return StubServer.error(StubServer.PARAM_INVALID, "默认结算卡不能删除");
        }
        cards(account).remove(card);
        return StubServer.ok(result("ok"));
    }

    /** The merchant's manager password (seed "settings.managerPasswords", as the settings part changes it); a right one gives a token. */
    private static JsonObject checkManagerPassword(StubServer server, JsonObject user, JsonObject req) {
        JsonObject passwords = server.seed.getAsJsonObject("settings").getAsJsonObject("managerPasswords");
        if (!str(req, "password").equals(str(passwords, str(user, "merchant_id")))) {
            return StubServer.error(MANAGER_PASSWORD_WRONG, "管理密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pwd_token", "pwd-" + java.util.UUID.randomUUID());
        return StubServer.ok(data);
    }

    // ------------------------------------------------------------------ finance overview loads (fin20)

    /** The finance account (v3/finance/user): opened or not, and its balance in cents. */
    private static JsonObject financeUser(JsonObject account) {
        JsonObject u = new JsonObject();
        u.addProperty("merchant_id", account.get("merchant_id").getAsString());
        u.addProperty("opened", account.has("finance_enabled") && account.get("finance_enabled").getAsBoolean());
        u.addProperty("balance", account.get("finance_balance").getAsLong());
        return u;
    }

    /** The overview's sums (v3/finance/main/statistic): the balance, all income, and yesterday's, from the fund records. */
    private static JsonObject statistic(JsonObject account) {
        long total = 0;
        long yesterday = 0;
        long dayStart = java.time.LocalDate.now().minusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (JsonElement e : account.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if ("income".equals(str(r, "type"))) {
                total += r.get("balance_change").getAsLong();
                long ctime = r.get("ctime").getAsLong();
                if (ctime >= dayStart && ctime < dayStart + 86_400_000L) {
                    yesterday += r.get("balance_change").getAsLong();
                }
            }
        }
        JsonObject st = new JsonObject();
        st.addProperty("balance", account.get("finance_balance").getAsLong());
        st.addProperty("total_income", total);
        st.addProperty("yesterday_income", yesterday);
        return st;
    }

    /** Whether the questionnaire is shown at "where" to userId (the signed-in user's): once an account has "questions" naming it. */
    private static JsonObject questionDisplay(JsonObject user, JsonObject account, Map<String, String> params) {
        String where = params.getOrDefault("where", "");
        if (where.isEmpty()) {
            return StubServer.error(StubServer.PARAM_INVALID, "where不能为空");
        }
        boolean display = false;
        if (account.has("questions") && str(user, "merchant_user_id").equals(params.get("userId"))) {
            for (JsonElement e : account.getAsJsonArray("questions")) {
                display |= where.equals(e.getAsString());
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("display", display);
        return StubServer.ok(d);
    }

    /** The merchant's fast-withdraw coupons (seed "d0_coupons": status, type) of these statuses and type, page of quantity. */
    private static JsonObject d0Coupons(JsonObject account, Map<String, String> params) {
        String statuses = params.getOrDefault("statuses", "");
        String type = params.getOrDefault("couponType", "");
        List<JsonObject> hits = new ArrayList<>();
        if (account.has("d0_coupons")) {
            for (JsonElement e : account.getAsJsonArray("d0_coupons")) {
                JsonObject c = e.getAsJsonObject();
                if ((statuses.isEmpty() || java.util.Arrays.asList(statuses.split(",")).contains(str(c, "status")))
                        && (type.isEmpty() || type.equals(str(c, "type")))) {
                    hits.add(c);
                }
            }
        }
        int page = (int) longParam(params, "page", 1);
        int quantity = (int) longParam(params, "quantity", 20);
        return page < 1 || quantity < 1 ? PAGE_INVALID : StubServer.ok(page(hits, page, quantity));
    }

    // ------------------------------------------------------------------ refunds (fin20)

    static final String ORDER_NOT_FOUND = "30101";

    /**
     * A trade's refund (OrderService, UsersService.checkManagerPassword, TradeManageService): the
     * trade of the account book by its transactionSn or orderSn as OrderV4, the manager-password
     * check, the trial of a discounted refund, a charge-off, for the signed-in user's account (held
     * locked by the caller). Null when the path isn't one of these.
     */
    private static JsonObject refundAnswer(StubServer server, JsonObject user, JsonObject account, String path, Map<String, String> params, String body) {
        switch (path) {
            case "/V2/Users/checkManagerPassword": {
                JsonObject passwords = server.seed.getAsJsonObject("settings").getAsJsonObject("managerPasswords");
                if (!params.getOrDefault("password", "").equals(str(passwords, str(user, "merchant_id")))) {
                    return StubServer.error(MANAGER_PASSWORD_WRONG, "老板密码错误");
                }
                return StubServer.ok(result("ok"));
            }
            case "/V2/TradeManage/queryAcrossStoreRefundStatus":
                // refunds from another store than the trade's are allowed unless the account says not
                return StubServer.ok(longResult(account.has("across_store_refund") ? account.get("across_store_refund").getAsLong() : 1));
            case "/V2/Order/getRecordForDetailV4":
            case "/V2/Order/getTransactionDetailById": {
                JsonObject tx = tradeOf(account, params.getOrDefault("recordId", params.getOrDefault("oid", "")));
                return tx == null ? StubServer.error(ORDER_NOT_FOUND, "订单不存在") : StubServer.ok(orderV4(account, tx));
            }
            case "/V2/Order/getUpayRefundData": {
                JsonObject req = jsonBody(body);
                JsonObject tx = tradeOf(account, str(req, "orderSn"));
                if (tx == null) {
                    return StubServer.error(ORDER_NOT_FOUND, "订单不存在");
                }
                // the amount typed is what the merchant pays back; the order's share is in proportion
                long pay = req.has("amount") ? req.get("amount").getAsLong() : 0;
                long total = tx.get("totalFee").getAsLong();
                long received = tx.get("actualReceiveAmount").getAsLong();
                JsonObject trial = new JsonObject();
                trial.addProperty("refund_pay_amount", pay);
                trial.addProperty("refund_amount", received == 0 ? 0 : (pay * total + received - 1) / received);
                trial.addProperty("order_sn", tx.get("orderSn").getAsString());
                return StubServer.ok(trial);
            }
            case "/V2/Order/chargeOff": {
                JsonObject req = jsonBody(body);
                JsonObject refunded = refundTrade(account, tradeOf(account, str(req, "sn")), str(req, "refundRequestNo"), str(req, "refundAmount"));
                if (refunded.has("error_message")) {
                    return StubServer.error(StubServer.PARAM_INVALID, refunded.get("error_message").getAsString());
                }
                return StubServer.ok(refunded);
            }
            default:
                return null;
        }
    }

    private static JsonObject tradeOf(JsonObject account, String sn) {
        for (JsonElement e : account.getAsJsonArray("accountbook")) {
            JsonObject tx = e.getAsJsonObject();
            if (!sn.isEmpty() && (sn.equals(str(tx, "transactionSn")) || sn.equals(str(tx, "orderSn")))) {
                return tx;
            }
        }
        return null;
    }

    private static JsonArray refunds(JsonObject tx) {
        if (!tx.has("refundList")) {
            tx.add("refundList", new JsonArray());
        }
        return tx.getAsJsonArray("refundList");
    }

    /** The trade as the refund page reads it (OrderV4), its store the terminal's when it is the terminal's store. */
    private static JsonObject orderV4(JsonObject account, JsonObject tx) {
        JsonObject o = new JsonObject();
        o.addProperty("category", tx.has("category") ? tx.get("category").getAsInt() : 1);
        o.addProperty("orderSn", str(tx, "orderSn"));
        o.addProperty("storeSn", str(tx, "storeId"));
        JsonObject terminal = account.getAsJsonObject("terminal");
        o.addProperty("storeName", terminal != null && str(tx, "storeId").equals(str(terminal, "store_id")) ? str(terminal, "store_name") : str(tx, "storeId"));
        o.addProperty("channelMchFavorableAmount", tx.has("channelMchFavorableAmount") ? tx.get("channelMchFavorableAmount").getAsLong() : 0);
        o.addProperty("brisaTixMchFavorableAmount", tx.has("mchFavorableAmount") ? tx.get("mchFavorableAmount").getAsLong() : 0);
        o.addProperty("totalFee", tx.get("totalFee").getAsLong());
        o.addProperty("actualReceiveAmount", tx.get("actualReceiveAmount").getAsLong());
        o.add("refundList", refunds(tx).deepCopy());
        return o;
    }

    /**
     * Refunds amount cents of the trade's order amount (a whole number above 0, at most what is left
     * of it) once per request number; the merchant pays back the same share of what it received.
     * Answers the order's sn, status and finish time, or error_message.
     */
    private static JsonObject refundTrade(JsonObject account, JsonObject tx, String requestNo, String amount) {
        JsonObject out = new JsonObject();
        if (tx == null) {
            out.addProperty("error_message", "订单不存在");
            return out;
        }
        long left = tx.get("totalFee").getAsLong();
        for (JsonElement e : refunds(tx)) {
            left -= e.getAsJsonObject().get("refundFee").getAsLong();
            if (requestNo.equals(str(e.getAsJsonObject(), "refund_request_no"))) {
                out.addProperty("error_message", "退款请求号重复");
                return out;
            }
        }
        if (requestNo.isEmpty() || !amount.matches("[1-9][0-9]*") || Long.parseLong(amount) > left) {
            out.addProperty("error_message", "退款金额超过可退金额");
            return out;
        }
        long fee = Long.parseLong(amount);
        long total = tx.get("totalFee").getAsLong();
        JsonObject item = new JsonObject();
        item.addProperty("refund_request_no", requestNo);
        item.addProperty("refundFee", fee);
        item.addProperty("actualRefundAmount", total == 0 ? 0 : fee * tx.get("actualReceiveAmount").getAsLong() / total);
        refunds(tx).add(item);
        out.addProperty("sn", str(tx, "transactionSn"));
        out.addProperty("order_status", fee == left ? "REFUNDED" : "PARTIAL_REFUNDED");
        out.addProperty("finish_time", String.valueOf(System.currentTimeMillis()));
        return out;
    }

    /** upay/v2/refund: sn is the trade's order number (or its transaction number). */
    private static JsonObject upayRefund(JsonObject account, JsonObject req) {
        String sn = str(req, "sn").isEmpty() ? str(req, "client_sn") : str(req, "sn");
        JsonObject refunded = refundTrade(account, tradeOf(account, sn), str(req, "refund_request_no"), str(req, "refund_amount"));
        if (refunded.has("error_message")) {
            return upay("200", "REFUND_FAIL", refunded.get("error_message").getAsString(), null);
        }
        return upay("200", "REFUND_SUCCESS", null, refunded);
    }
}
