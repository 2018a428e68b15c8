package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part settings: the login password (change while signed in, find with a validated SMS code), the
 * merchant manager password, closing an account, the change of phone (a code kept for the new
 * number, then the number and login password changed), the latest app version, the image upload and the
 * users' feedback (kept per account, newest first).
 * Passwords live on the seed users ("password", the one the login endpoint checks); manager
 * passwords per merchant and seeded validation ids under the seed's "settings" key.
 */
public class SettingsEndpoints implements StubServer.Endpoints {

    public static final String OLD_PASSWORD_WRONG = "20011";
    public static final String VALID_ID_WRONG = "20015";
    public static final String SESSION_INVALID = "40001";

    /**
     * Validation ids of checked SMS codes (validId -> account): put by the code check that hands
     * them out (v5/appUser/validateAuthCode), and the seed's settings.validIds; each is used once.
     */
    public static final Map<String, String> VALID_IDS = new ConcurrentHashMap<>();

    /** The compact account book switch per merchant (off until set). */
    private final Map<String, Boolean> compactAccountBooks = new ConcurrentHashMap<>();

    /** The SMS code last sent to a phone by V2/Bankcard/sendToken (the card safety check), until used. */
    private final Map<String, String> cardCodes = new ConcurrentHashMap<>();

    /** Feedback sent with V2/Complaint/saveFeedBack, per account, newest first. */
    private final Map<String, List<JsonObject>> feedback = new ConcurrentHashMap<>();

    /** What V2/Users/uploadImage received: {name, contentType, size}, in order. */
    private final List<JsonObject> uploads = new CopyOnWriteArrayList<>();

    @Override
    public JsonObject answer(StubServer server, String path, Map<String, String> params, String body, String token) {
        switch (path) {
            case "/v5/appUser/changePassword":
                return changePassword(server, token, params.get("oldPassword"), params.get("newPassword"));
            case "/v5/appUser/findPasswordV2":
                return findPassword(server, json(body));
            case "/V2/NewManagerPassword/changeManagerPassword":
                return changeManagerPassword(server, token, json(body));
            case "/V2/NewManagerPassword/deleteMerchantUserV2":
                return deleteMerchantUser(server, token, json(body));
            case "/V2/Settings/latest":
                // the app's version travels in the "version" header (AppHeaderInterceptor)
                return latest(server, str(server.lastRequest(path).getAsJsonObject("headers"), "version"));
            case "/V2/Complaint/saveFeedBack":
                return saveFeedback(server, token, params);
            case "/V2/Complaint/getFeedBack":
                return feedbackPage(server, token, params);
            case "/V2/ChangePhone/sendNewCellphoneAuthCode":
                return newPhoneCode(server, token, params.getOrDefault("phone", ""));
            case "/v5/appUser/changeCellphone":
                return changeCellphone(server, token, params);
            case "/V2/Serve/getCompactAccountBook":
                return compactAccountBook(server, token, null);
            case "/V2/Serve/setCompactAccountBook":
                return compactAccountBook(server, token, params.get("state"));
            case "/V2/Bankcard/sendToken":
                return sendCardCode(server, token, params.getOrDefault("cellphone", ""));
            case "/V2/Merchant/findMerchantManagerPasswordCheckCode":
                return checkCardCode(server, token, params.getOrDefault("cellphone", ""), params.getOrDefault("authCode", ""));
            case "/__settings/cardCode":
                return StubServer.ok(new com.google.gson.JsonPrimitive(cardCodes.getOrDefault(params.getOrDefault("cellphone", ""), "")));
            case "/V2/Users/uploadImage":
                return upload(server, body);
            case "/__settings/uploads":
                JsonArray list = new JsonArray();
                uploads.forEach(list::add);
                return StubServer.ok(list);
            default:
                return null;
        }
    }

    /** The signed-in user's login password changes when the old one matches. */
    private JsonObject changePassword(StubServer server, String token, String oldPassword, String newPassword) {
        JsonObject user = server.sessionUser(token);
        if (user == null) {
            return StubServer.error(SESSION_INVALID, "登录已失效，请重新登录");
        }
        if (oldPassword == null || !oldPassword.equals(str(user, "password"))) {
            return StubServer.error(OLD_PASSWORD_WRONG, "原密码错误");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return StubServer.error(StubServer.PARAM_INVALID, "新密码不能为空");
        }
        user.addProperty("password", newPassword);
        return result(true);
    }

    /** A new login password for the account a validated SMS code (validId) stands for. */
    private JsonObject findPassword(StubServer server, JsonObject req) {
        String account = str(req, "identifier");
        if (!useValidId(server, str(req, "validId"), account)) {
            return StubServer.error(VALID_ID_WRONG, "验证信息已失效，请重新获取验证码");
        }
        JsonObject user = userByAccount(server, account);
        if (user == null) {
            return StubServer.error(StubServer.ACCOUNT_UNKNOWN, "账号不存在");
        }
        user.addProperty("password", str(req, "newPassword"));
        return result(true);
    }

    /** The merchant's manager password changes when the old one matches. */
    private JsonObject changeManagerPassword(StubServer server, String token, JsonObject req) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error(SESSION_INVALID, "登录已失效，请重新登录");
        }
        JsonObject passwords = settings(server).getAsJsonObject("managerPasswords");
        String merchant = str(user, "merchant_id");
        if (!str(req, "oldPassword").equals(str(passwords, merchant))) {
            return StubServer.error(OLD_PASSWORD_WRONG, "原管理密码错误");
        }
        passwords.addProperty(merchant, str(req, "newPassword"));
        return result(true);
    }

    /**
     * Closes the signed-in account: the validated SMS code must be this account's and its password
     * right (a wrong one answers result false); the user is then gone, so is its login.
     */
    private JsonObject deleteMerchantUser(StubServer server, String token, JsonObject req) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error(SESSION_INVALID, "登录已失效，请重新登录");
        }
        String account = str(user, "account");
        String validId = str(req, "validId");
        if (!account.equals(VALID_IDS.get(validId)) && !account.equals(str(settings(server).getAsJsonObject("validIds"), validId))) {
            return StubServer.error(VALID_ID_WRONG, "验证信息已失效，请重新获取验证码");
        }
        // a super admin confirms with the merchant's manager password, a cashier with the login one
        String password = "super_admin".equals(str(user, "role"))
                ? str(settings(server).getAsJsonObject("managerPasswords"), str(user, "merchant_id"))
                : str(user, "password");
        if (!str(req, "password").equals(password)) {
            return result(false);
        }
        useValidId(server, validId, account);
        JsonArray users = server.seed.getAsJsonArray("users");
        users.remove(user);
        return result(true);
    }

    /**
     * The latest version for the client's version: available when it
     * is older than the seed's latestVersion, forced when older than settings.minVersion.
     */
    private JsonObject latest(StubServer server, String clientVersion) {
        String latest = server.seed.get("latestVersion").getAsString();
        boolean older = !clientVersion.isEmpty() && StubServer.compareVersions(clientVersion, latest) < 0;
        JsonObject version = new JsonObject();
        version.addProperty("version", latest);
        version.addProperty("available", older);
        version.addProperty("force", older && StubServer.compareVersions(clientVersion, str(settings(server), "minVersion")) < 0);
        version.addProperty("url", older ? server.seed.get("updateUrl").getAsString() : "");
        version.add("body", older ? settings(server).getAsJsonArray("releaseNotes") : new JsonArray());
        return StubServer.ok(version);
    }

    /** Keeps the signed-in user's feedback; one with no text is refused. */
    private JsonObject saveFeedback(StubServer server, String token, Map<String, String> params) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error(SESSION_INVALID, "登录已失效，请重新登录");
        }
        String content = params.getOrDefault("feed_content", "");
        if (content.trim().isEmpty()) {
            return StubServer.error(StubServer.PARAM_INVALID, "请填写反馈内容");
        }
        List<JsonObject> list = feedback.computeIfAbsent(str(user, "account"), k -> new CopyOnWriteArrayList<>());
        JsonObject record = new JsonObject();
        record.addProperty("id", "fb-" + (list.size() + 1));
        record.addProperty("feed_content", content);
        record.addProperty("pic", params.getOrDefault("pic", ""));
        record.addProperty("contact", params.getOrDefault("contact", ""));
        record.addProperty("group_sn", params.getOrDefault("group_sn", ""));
        record.addProperty("model", params.getOrDefault("model", ""));
        record.addProperty("reply", "");
        record.addProperty("ctime", System.currentTimeMillis());
        list.add(0, record);
        return StubServer.ok(new JsonObject());
    }

    /** One page (page from 1, page_size) of the signed-in user's feedback and its total. */
    private JsonObject feedbackPage(StubServer server, String token, Map<String, String> params) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error(SESSION_INVALID, "登录已失效，请重新登录");
        }
        List<JsonObject> list = feedback.getOrDefault(str(user, "account"), List.of());
        int size = Integer.parseInt(params.getOrDefault("page_size", "10"));
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        return StubServer.ok(StubServer.page(list, page, size));
    }

    /** A code for the signed-in user's new phone: refused for a malformed number or one an account already uses. */
    private JsonObject newPhoneCode(StubServer server, String token, String phone) {
        if (server.userOf(token) == null) {
            return StubServer.error(SESSION_INVALID, "登录已失效，请重新登录");
        }
        if (!phone.matches("1\\d{10}")) {
            return StubServer.error(StubServer.PARAM_INVALID, "请输入正确的手机号");
        }
        if (userByAccount(server, phone) != null) {
            return StubServer.error(StubServer.PARAM_INVALID, "该手机号已被使用");
        }
        // the answer carries no send id: the code page checks it by the number (scene change_identifier)
        LoginEndpoints.send(server, phone, "change_identifier", "change_identifier:" + phone);
        return result(true);
    }

    /**
     * The signed-in user's phone becomes the new number, with a new login password: its code sent by
     * sendNewCellphoneAuthCode and the merchant's manager password must be right.
     */
    private JsonObject changeCellphone(StubServer server, String token, Map<String, String> params) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error(SESSION_INVALID, "登录已失效，请重新登录");
        }
        String phone = params.getOrDefault("newCellphone", "");
        if (!str(settings(server).getAsJsonObject("managerPasswords"), str(user, "merchant_id")).equals(params.get("merchantManagerPassword"))) {
            return StubServer.error(OLD_PASSWORD_WRONG, "管理密码错误");
        }
        if (!LoginEndpoints.takeCode("change_identifier:" + phone, params.get("authCode"))) {
            return StubServer.error(LoginEndpoints.CODE_WRONG, "验证码错误，请重新输入");
        }
        if (userByAccount(server, phone) != null) {
            return StubServer.error(StubServer.PARAM_INVALID, "该手机号已被使用");
        }
        server.sessionUser(token).addProperty("account", phone);
        server.sessionUser(token).addProperty("password", params.getOrDefault("newPassword", ""));
        return result(true);
    }

    /**
     * The merchant's compact account book: shown to its super admin only, who alone may switch it
     * (state non-null sets it).
     */
    private JsonObject compactAccountBook(StubServer server, String token, String state) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error(SESSION_INVALID, "登录已失效，请重新登录");
        }
        // a seed user without a role is its merchant's super admin
        boolean admin = !user.has("role") || "super_admin".equals(str(user, "role"));
        String merchant = str(user, "merchant_id");
        if (state != null) {
            if (!admin) {
                return StubServer.error(StubServer.PARAM_INVALID, "仅超级管理员可设置");
            }
            compactAccountBooks.put(merchant, Boolean.parseBoolean(state));
            return result(true);
        }
        JsonObject data = new JsonObject();
        data.addProperty("show", admin);
        data.addProperty("enable", compactAccountBooks.getOrDefault(merchant, false));
        return StubServer.ok(data);
    }

    /** Sends a code to the signed-in user's own phone (another number is refused). */
    private JsonObject sendCardCode(StubServer server, String token, String cellphone) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error(SESSION_INVALID, "登录已失效，请重新登录");
        }
        if (!cellphone.equals(str(user, "account"))) {
            return StubServer.error(StubServer.PARAM_INVALID, "手机号与账号不符");
        }
        cardCodes.put(cellphone, String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000)));
        return result(true);
    }

    /** The code sent to the phone, used once; a wrong one is refused. */
    private JsonObject checkCardCode(StubServer server, String token, String cellphone, String code) {
        if (server.userOf(token) == null) {
            return StubServer.error(SESSION_INVALID, "登录已失效，请重新登录");
        }
        if (code.isEmpty() || !cardCodes.remove(cellphone, code)) {
            return StubServer.error(VALID_ID_WRONG, "验证码错误");
        }
        return result(true);
    }

    /** Keeps the uploaded file part (name, type, size; its bytes with the media images) and answers the address it is served at. */
    private JsonObject upload(StubServer server, String body) {
        // the file's part: its headers from filename= to the blank line, its bytes up to the next boundary
        int part = body.indexOf("filename=\"");
        String name = part < 0 ? null : between(body.substring(part), "filename=\"", "\"");
        String type = part < 0 ? null : between(body.substring(part), "Content-Type: ", "\r\n");
        int start = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : body.indexOf("\r\n--", start + 4);
        if (name == null || start < 0 || end <= start) {
            return StubServer.error(StubServer.PARAM_INVALID, "没有上传的文件");
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("name", name);
        kept.addProperty("contentType", type);
        byte[] bytes = body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        kept.addProperty("size", bytes.length);
        uploads.add(kept);
        JsonObject data = new JsonObject();
        data.addProperty("pic", server.media.keep(server, "/uploads/" + uploads.size() + "/" + name, bytes));
        return StubServer.ok(data);
    }

    /** True (and the id spent) when validId stands for account, issued by a code check or seeded. */
    private static boolean useValidId(StubServer server, String validId, String account) {
        JsonObject seeded = settings(server).getAsJsonObject("validIds");
        if (!account.isEmpty() && account.equals(VALID_IDS.get(validId))) {
            VALID_IDS.remove(validId);
            return true;
        }
        if (!account.isEmpty() && account.equals(str(seeded, validId))) {
            seeded.remove(validId);
            return true;
        }
        return false;
    }

    private static JsonObject result(boolean value) {
        JsonObject data = new JsonObject();
        data.addProperty("result", value);
        return StubServer.ok(data);
    }

    private static JsonObject settings(StubServer server) {
        return server.seed.getAsJsonObject("settings");
    }

    private static JsonObject userByAccount(StubServer server, String account) {
        for (JsonElement u : server.seed.getAsJsonArray("users")) {
            if (str(u.getAsJsonObject(), "account").equals(account)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static String between(String s, String from, String to) {
        int i = s.indexOf(from);
        int j = i < 0 ? -1 : s.indexOf(to, i + from.length());
        return j < 0 ? null : s.substring(i + from.length(), j);
    }

    private static JsonObject json(String body) {
        return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
