package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part login: SMS codes (sent after the no-trace check, checked on login and validation), login
 * with a code, the one-click carrier login (loginWithSub, and the carrier's config service
 * /ocl/getConfigs), the fingerprint cipher (issued for a session, exchanged for a login), the
 * third-party login (an auth code for a third-party account, 20038 until it is bound), the
 * authorization of a new device (20034 on a password login, a QR code its master device approves)
 * and the user's pending steps after login (getUserStatus).
 * Seed: the top-level "login" key (code lifetime, carrier configs by operator type, carrier
 * tokens -> phone numbers, third-party auth codes -> accounts) and the users (a user with
 * "merchants" has several merchants, one with "devices" logs in only on those devices).
 */
public class LoginEndpoints implements StubServer.Endpoints {

    public static final String CODE_WRONG = "20013";
    public static final String CODE_EXPIRED = "20014";
    public static final String CARRIER_NUMBER_FAILED = "20037";
    public static final String CIPHER_LOGIN_FAIL = "40003";
    public static final String DEVICE_NEW = "20034";
    public static final String THIRD_PARTY_UNBOUND = "20038";

    /** The SMS a phone received last: account -> code (the test's "phone"). */
    private static final Map<String, String> INBOX = new ConcurrentHashMap<>();

    private static final SecureRandom random = new SecureRandom();
    /**
     * sendId -> {identifier, scene, code, expires, used}; the last send of a scene to an account is
     * also kept under "scene:account", for a code page that has no send id (the change of phone's
     * new number, a code sent by the page before it).
     */
    private static final Map<String, JsonObject> sends = new ConcurrentHashMap<>();
    /** validation id -> account, handed out when a code checks out. */
    private final Map<String, String> validIds = new ConcurrentHashMap<>();
    /** third-party account ("type:identifier") -> the account it was bound to. */
    private static final Map<String, String> BINDINGS = new ConcurrentHashMap<>();
    /** fingerprint cipher -> user. */
    private final Map<String, JsonObject> ciphers = new ConcurrentHashMap<>();
    /** device QR code -> {account, device_fingerprint, status (0 waiting, 1 authorized)}. */
    private static final Map<String, JsonObject> DEVICE_CODES = new ConcurrentHashMap<>();

    /** merchant id -> its verification state (a copy of seed "login.merchantInfo.merchants"). */
    private static final Map<String, JsonObject> MERCHANTS = new ConcurrentHashMap<>();
    /** Labels of a verification status: none, submitted, in review, refused, passed. */
    private static final String[] STATUS_TEXT = {"未提交", "已提交", "审核中", "审核未通过", "审核通过"};

    /** The verification state of a merchant, as the merchant information page reads it. */
    public static JsonObject merchantState(StubServer server, String merchantId) {
        return MERCHANTS.computeIfAbsent(merchantId, id -> {
            JsonObject seeded = login(server).getAsJsonObject("merchantInfo").getAsJsonObject("merchants");
            return seeded.has(id) ? seeded.getAsJsonObject(id).deepCopy() : new JsonObject();
        });
    }

    /** The last SMS code sent to account, or null. */
    public static String lastCode(String account) {
        return INBOX.get(account);
    }

    /** The master device approves the new device of a QR code (as its scan would); false if the code is unknown. */
    public static boolean approveDevice(String qrCode) {
        JsonObject request = DEVICE_CODES.get(qrCode);
        if (request == null) {
            return false;
        }
        request.addProperty("status", 1);
        return true;
    }

    /** The account a third-party account (type, its identifier) is bound to, or null. */
    public static String boundAccount(int type, String identifier) {
        return BINDINGS.get(type + ":" + identifier);
    }

    @Override
    public JsonObject answer(StubServer server, String path, Map<String, String> params, String body, String token) {
        switch (path) {
            case "/v5/appUser/sendAuthCodeWithRisk":
                return sendCode(server, json(body), true);
            case "/v5/appUser/sendAuthCodeChooseRisk":
                return sendCode(server, json(body), false);
            case "/v5/appUser/loginWithAuthCodeV2":
                return loginWithCode(server, json(body));
            case "/v5/appUser/validateAuthCode":
            case "/v5/appUser/validateAuthCodeWithoutToken":
                return validateCode(json(body));
            case "/v5/appUser/bindThirdParty":
                return bindThirdParty(server, json(body));
            case "/v5/appUser/loginByThirdParty":
                return loginByThirdParty(server, json(body));
            case "/v5/loginDevice/getAuthQrCode":
                return deviceQrCode(server, params.getOrDefault("username", ""), params.getOrDefault("device_fingerprint", ""));
            case "/v5/loginDevice/getAuthStatus":
                return deviceStatus(server, params.getOrDefault("qr_code", ""));
            case "/v5/multiMerchant/getUserStatus": {
                JsonObject user = server.userOf(params.get("token"));
                if (user == null) {
                    return StubServer.error(StubServer.TOKEN_INVALID, "登录信息已过期，请重新登录");
                }
                JsonObject status = new JsonObject();
                status.addProperty("result", intOf(user, "userStatus"));
                return StubServer.ok(status);
            }
            case "/v5/appUser/loginWithSub":
                return loginWithSub(server, json(body));
            case "/ocl/getConfigs":
                return carrierConfig(server, params);
            case "/v5/appUser/loginCipher":
                return issueCipher(server, token);
            case "/v5/appUser/loginWithCipher":
                return loginWithCipher(server, json(body));
            case "/v4/page/node":
            case "/V2/RealNameAuth/menu":
            case "/V2/RiskAudit/getLimit":
            case "/v3/NormalMerchantAudit/query":
                return merchantInfo(server, path, params, token);
            default:
                return null;
        }
    }

    /**
     * A code goes out when the account is a seed user; the risk gateway (WithRisk) also wants the
     * no-trace session (riskData), without it bizCode 400 asks for the slide check.
     */
    private JsonObject sendCode(StubServer server, JsonObject req, boolean withRisk) {
        String account = str(req, "identifier");
        if (userByAccount(server, account) == null) {
            return StubServer.error(StubServer.ACCOUNT_UNKNOWN, "账号不存在");
        }
        JsonObject code = new JsonObject();
        if (withRisk && str(req, "riskData").isEmpty()) {
            code.addProperty("bizCode", 400);
            code.addProperty("realSend", false);
            return StubServer.ok(code);
        }
        String sendId = UUID.randomUUID().toString().replace("-", "");
        send(server, account, str(req, "scene"), sendId);
        code.addProperty("bizCode", 200);
        code.addProperty("sendId", sendId);
        code.addProperty("realSend", true);
        return StubServer.ok(code);
    }

    /** Sends account a code for scene, kept under sendId and "scene:account". */
    static void send(StubServer server, String account, String scene, String sendId) {
        String digits = String.format("%06d", random.nextInt(1_000_000));
        JsonObject send = new JsonObject();
        send.addProperty("identifier", account);
        send.addProperty("scene", scene);
        send.addProperty("code", digits);
        send.addProperty("expires", System.currentTimeMillis() + 1000L * lifetime(server));
        send.addProperty("used", false);
        sends.put(sendId, send);
        sends.put(scene + ":" + account, send);
        INBOX.put(account, digits);
    }

    /** Takes the code kept under sendId when it is digits and not expired (checked on the code page or not): true once. */
    static boolean takeCode(String sendId, String digits) {
        JsonObject send = sends.get(sendId);
        return send != null && send.get("code").getAsString().equals(digits)
                && send.get("expires").getAsLong() >= System.currentTimeMillis() && sends.remove(sendId) != null;
    }

    /** Checks a code against its send: same account, not expired or used, same digits; null if it holds. */
    private JsonObject checkCode(String account, String sendId, String digits) {
        return checkCode(account, sendId, digits, null);
    }

    /** As above; a scene given must also be the send's. */
    private JsonObject checkCode(String account, String sendId, String digits, String scene) {
        JsonObject send = sendId == null ? null : sends.get(sendId);
        if (send == null || !send.get("identifier").getAsString().equals(account)
                || (scene != null && !scene.equals(send.get("scene").getAsString()))) {
            return StubServer.error(CODE_WRONG, "验证码错误，请重新输入");
        }
        if (send.get("used").getAsBoolean() || send.get("expires").getAsLong() < System.currentTimeMillis()) {
            return StubServer.error(CODE_EXPIRED, "验证码已失效，请重新获取");
        }
        if (!send.get("code").getAsString().equals(digits)) {
            return StubServer.error(CODE_WRONG, "验证码错误，请重新输入");
        }
        send.addProperty("used", true);
        return null;
    }

    private JsonObject loginWithCode(StubServer server, JsonObject req) {
        String account = str(req, "identifier");
        JsonObject refused = checkCode(account, str(req, "sendId"), str(req, "authCode"));
        return refused != null ? refused : loginInfo(server, userByAccount(server, account));
    }

    private JsonObject validateCode(JsonObject req) {
        String account = str(req, "identifier");
        String sendId = str(req, "sendId");
        JsonObject refused = checkCode(account, sendId.isEmpty() ? str(req, "scene") + ":" + account : sendId, str(req, "authCode"));
        if (refused != null) {
            return refused;
        }
        String validId = UUID.randomUUID().toString();
        validIds.put(validId, account);
        SettingsEndpoints.VALID_IDS.put(validId, account);
        JsonObject result = new JsonObject();
        result.addProperty("result", validId);
        return StubServer.ok(result);
    }

    /**
     * Binds a third-party account (thrid_party_info: type, identifier) to the account proven by a
     * code sent for binding (scene account_bind), then logs that account in.
     */
    private JsonObject bindThirdParty(StubServer server, JsonObject req) {
        String account = str(req, "identifier");
        JsonObject refused = checkCode(account, str(req, "send_id"), str(req, "auth_code"), "account_bind");
        if (refused != null) {
            return refused;
        }
        JsonObject party = req.has("thrid_party_info") && req.get("thrid_party_info").isJsonObject()
                ? req.getAsJsonObject("thrid_party_info") : new JsonObject();
        if (str(party, "identifier").isEmpty()) {
            return StubServer.error(StubServer.PARAM_INVALID, "第三方账号信息缺失");
        }
        BINDINGS.put(str(party, "type") + ":" + str(party, "identifier"), account);
        return loginInfo(server, userByAccount(server, account));
    }

    /**
     * A third-party login: the auth code stands for a third-party account (seed
     * login.thirdPartyCodes); bound to an account, that account is logged in, else the answer is
     * 20038 with the third-party account to bind.
     */
    private JsonObject loginByThirdParty(StubServer server, JsonObject req) {
        JsonObject codes = login(server).getAsJsonObject("thirdPartyCodes");
        String authCode = str(req, "auth_code");
        JsonObject party = codes.has(authCode) ? codes.getAsJsonObject(authCode) : null;
        if (party == null || !str(party, "type").equals(str(req, "type"))) {
            return StubServer.error(StubServer.PARAM_INVALID, "授权失败，请重试");
        }
        String account = boundAccount(party.get("type").getAsInt(), str(party, "identifier"));
        if (account != null) {
            return loginInfo(server, userByAccount(server, account));
        }
        JsonObject unbound = new JsonObject();
        unbound.addProperty("code", THIRD_PARTY_UNBOUND);
        unbound.addProperty("msg", "账号未绑定");
        unbound.add("thirdPartyInfo", party.deepCopy());
        return StubServer.ok(unbound);
    }

    /**
     * A password login that passed the password check: a user with "devices" logs in from those
     * only; from a new device the answer is 20034 with a QR code for the master device (the
     * first) to approve. Otherwise the user's merchant logins, as the code login gives them.
     */
    static JsonObject passwordLogin(StubServer server, JsonObject user, JsonObject req) {
        JsonObject device = req.has("uc_device") && req.get("uc_device").isJsonObject()
                ? req.getAsJsonObject("uc_device") : new JsonObject();
        String fingerprint = str(device, "device_fingerprint");
        if (user.has("devices") && !knownDevice(user, fingerprint)) {
            JsonObject authorize = new JsonObject();
            authorize.addProperty("code", DEVICE_NEW);
            authorize.addProperty("msg", "新设备登录需要授权");
            authorize.addProperty("qrCode", newDeviceCode(user, fingerprint));
            authorize.add("masterDeviceInfo", user.getAsJsonArray("devices").get(0).deepCopy());
            return StubServer.ok(authorize);
        }
        return loginInfo(server, user);
    }

    private static boolean knownDevice(JsonObject user, String fingerprint) {
        synchronized (user) {
            for (JsonElement d : user.getAsJsonArray("devices")) {
                if (str(d.getAsJsonObject(), "device_fingerprint").equals(fingerprint)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static String newDeviceCode(JsonObject user, String fingerprint) {
        String qrCode = "auth-" + UUID.randomUUID().toString().replace("-", "");
        JsonObject request = new JsonObject();
        request.addProperty("account", str(user, "account"));
        request.addProperty("device_fingerprint", fingerprint);
        request.addProperty("status", 0);
        DEVICE_CODES.put(qrCode, request);
        return qrCode;
    }

    /** A new QR code for the device of a user who logs in only on known devices. */
    private JsonObject deviceQrCode(StubServer server, String account, String fingerprint) {
        JsonObject user = userByAccount(server, account);
        if (user == null || !user.has("devices") || fingerprint.isEmpty()) {
            return StubServer.error(StubServer.PARAM_INVALID, "设备信息有误");
        }
        JsonObject code = new JsonObject();
        code.addProperty("qr_code", newDeviceCode(user, fingerprint));
        code.addProperty("status", "0");
        return StubServer.ok(code);
    }

    /** A QR code's state; once approved, its device becomes one of the user's devices. */
    private JsonObject deviceStatus(StubServer server, String qrCode) {
        JsonObject request = DEVICE_CODES.get(qrCode);
        if (request == null) {
            return StubServer.error(StubServer.PARAM_INVALID, "二维码已失效，请刷新");
        }
        int status = request.get("status").getAsInt();
        if (status == 1) {
            JsonObject user = userByAccount(server, str(request, "account"));
            if (!knownDevice(user, str(request, "device_fingerprint"))) {
                JsonObject device = new JsonObject();
                device.addProperty("device_fingerprint", str(request, "device_fingerprint"));
                synchronized (user) {
                    user.getAsJsonArray("devices").add(device);
                }
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("status", status);
        return StubServer.ok(info);
    }

    /** The carrier token stands for a phone number (seed login.carrierTokens); its user is logged in. */
    private JsonObject loginWithSub(StubServer server, JsonObject req) {
        JsonObject tokens = login(server).getAsJsonObject("carrierTokens");
        String subToken = str(req, "subToken");
        String phone = tokens.has(subToken) ? tokens.get(subToken).getAsString() : null;
        JsonObject user = phone == null ? null : userByAccount(server, phone);
        if (user == null) {
            return StubServer.error(CARRIER_NUMBER_FAILED, "一键登录获取手机号失败");
        }
        return loginInfo(server, user);
    }

    /** The carrier's config service: app id/key and login model of the operator type asked for. */
    private JsonObject carrierConfig(StubServer server, Map<String, String> params) {
        JsonObject configs = login(server).getAsJsonObject("carrierConfigs");
        String type = params.getOrDefault("type", "0");
        if (!configs.has(type) || params.getOrDefault("appid", "").isEmpty()) {
            return StubServer.error("1", "运营商类型未知");
        }
        return configs.getAsJsonObject(type).deepCopy();
    }

    private JsonObject issueCipher(StubServer server, String token) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        String cipher = "fp-" + UUID.randomUUID().toString().replace("-", "");
        ciphers.put(cipher, user);
        JsonObject result = new JsonObject();
        result.addProperty("result", cipher);
        return StubServer.ok(result);
    }

    /** A cipher issued before (or seeded in login.ciphers) logs its user in; any other is refused. */
    private JsonObject loginWithCipher(StubServer server, JsonObject req) {
        String cipher = str(req, "cipher");
        JsonObject user = ciphers.get(cipher);
        JsonObject seeded = login(server).getAsJsonObject("ciphers");
        if (user == null && seeded.has(cipher)) {
            user = userByAccount(server, seeded.get(cipher).getAsString());
        }
        if (user == null) {
            return StubServer.error(CIPHER_LOGIN_FAIL, "生物识别登录失败，请使用密码登录");
        }
        return loginInfo(server, user);
    }

    /** A fresh session and the user's merchant logins: one per merchant of "merchants", else the user's own. */
    static JsonObject loginInfo(StubServer server, JsonObject user) {
        JsonObject tokenInfo = new JsonObject();
        tokenInfo.addProperty("token", server.issueToken(user));
        JsonObject info = new JsonObject();
        info.addProperty("uc_user_id", user.get("uc_user_id").getAsString());
        info.add("mchUserTokenInfo", tokenInfo);
        info.add("loginUserInfos", merchantLogins(user));
        return StubServer.ok(info);
    }

    /**
     * The merchant information page: its page node (seed "login.merchantInfo.pages", with the
     * business licence row's text and status from the merchant's state), the real-name menu (a row
     * can be opened unless it is in review), the risk limit (real-name and store-photo audit, the
     * next level's limit until the real name passed) and the merchant's audit record.
     */
    private JsonObject merchantInfo(StubServer server, String path, Map<String, String> params, String token) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error(FinanceEndpoints.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        JsonObject state = merchantState(server, user.get("merchant_id").getAsString());
        synchronized (state) {
            int realName = intOf(state, "realNameStatus"), photo = intOf(state, "photoStatus");
            int holderId = intOf(state, "holderIdStatus"), audit = intOf(state, "auditStatus");
            switch (path) {
                case "/v4/page/node": {
                    JsonObject pages = login(server).getAsJsonObject("merchantInfo").getAsJsonObject("pages");
                    String id = params.getOrDefault("pageId", "");
                    if (!pages.has(id)) {
                        return StubServer.error("40004", "页面不存在");
                    }
                    // {host} stands in a page address given as a route's query value, so it goes encoded
                    String host = java.net.URLEncoder.encode(server.baseUrl(), java.nio.charset.StandardCharsets.UTF_8);
                    String text = pages.get(id).toString().replace("{host}", host);
                    JsonObject page = JsonParser.parseString(text).getAsJsonObject();
                    for (JsonElement field : page.getAsJsonArray("fields")) {
                        for (JsonElement module : field.getAsJsonObject().getAsJsonArray("modules")) {
                            for (JsonElement d : module.getAsJsonObject().getAsJsonArray("data")) {
                                JsonObject data = d.getAsJsonObject();
                                if ("400017".equals(str(data, "id"))) {
                                    int license = intOf(state, "licenseStatus");
                                    data.addProperty("letters", STATUS_TEXT[license]);
                                    JsonObject extra = new JsonObject();
                                    extra.addProperty("business_license_status", license);
                                    data.add("extra", extra);
                                }
                            }
                        }
                    }
                    return StubServer.ok(page);
                }
                case "/V2/RealNameAuth/menu": {
                    JsonObject menu = new JsonObject();
                    menu.addProperty("photoStatus", photo);
                    menu.addProperty("photoEnabled", photo != 2);
                    menu.addProperty("holderIdStatus", holderId);
                    menu.addProperty("holderIdEnabled", holderId != 2);
                    return StubServer.ok(menu);
                }
                case "/V2/RiskAudit/getLimit": {
                    JsonObject limit = new JsonObject();
                    limit.addProperty("real_name_module_is_display", true);
                    limit.addProperty("store_photo_module_is_display", state.has("storePhotoRequired") && state.get("storePhotoRequired").getAsBoolean());
                    limit.addProperty("next_level_limit_text", realName == 4 ? "" : str(state, "nextLevelLimit"));
                    JsonObject statuses = new JsonObject();
                    statuses.add("real_name", status(realName));
                    statuses.add("audit", status(audit));
                    limit.add("statuses", statuses);
                    return StubServer.ok(limit);
                }
                default: {
                    JsonObject record = new JsonObject();
                    record.addProperty("status", audit);
                    return StubServer.ok(record);
                }
            }
        }
    }

    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", STATUS_TEXT[status]);
        return o;
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    static JsonObject userByAccount(StubServer server, String account) {
        for (JsonElement u : server.seed.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("account").getAsString().equals(account)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject login(StubServer server) {
        return server.seed.getAsJsonObject("login");
    }

    private static int lifetime(StubServer server) {
        return login(server).get("codeSeconds").getAsInt();
    }

    private static JsonObject json(String body) {
        return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The user's merchant logins (loginUserInfos): one a merchant the user works for, or the user's own. */
    static JsonArray merchantLogins(JsonObject user) {
        JsonArray logins = new JsonArray();
        JsonArray merchants = user.has("merchants") ? user.getAsJsonArray("merchants") : null;
        if (merchants == null) {
            merchants = new JsonArray();
            merchants.add(user);
        }
        for (JsonElement m : merchants) {
            JsonObject merchant = m.getAsJsonObject();
            JsonObject login = new JsonObject();
            login.addProperty("merchant_user_id", merchant.get("merchant_user_id").getAsString());
            login.addProperty("merchant_sn", merchant.get("merchant_id").getAsString());
            login.addProperty("merchant_name", merchant.get("name").getAsString());
            login.addProperty("role", user.has("role") ? user.get("role").getAsString() : "super_admin");
            login.addProperty("actived", true);
            logins.add(login);
        }
        return logins;
    }
}
