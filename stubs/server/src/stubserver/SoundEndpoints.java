package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part sound: the push server (device registration and channel binding, BrisatixPushHttpApi), the
 * app server's push binding (V2/Push/bindTarget, V2/Push/bindMQTT), its record of the push sounds a
 * merchant's device played (V2/Push/updateVoicePush, voiceTag = the push's message id) and the
 * merchant's broadcast settings (V2/Sound/*, V2/AppPush/*) and the broadcast switches of its stores and
 * cashiers (V2/PushVoice/*StoreConfig, *OperatorConfig; seed "store"). Seed: "sound".
 */
final class SoundEndpoints implements StubServer.Endpoints {

    /** device id -> push client id given out by register. */
    final Map<String, String> clients = new ConcurrentHashMap<>();
    /** push client id -> channel -> the channel's own client id (push server bind). */
    final Map<String, Map<String, String>> channels = new ConcurrentHashMap<>();
    /** push client ids bound to this app (bindTarget / bindMQTT). */
    final Map<String, String> boundTargets = new ConcurrentHashMap<>();
    /** merchant id -> message ids whose sound was played. */
    final Map<String, Set<String>> playedVoices = new ConcurrentHashMap<>();
    /** The merchant's broadcast settings, from the seed on first use. */
    JsonObject settings;
    /** The merchant's own recorded sounds, by id. */
    Map<String, JsonObject> voices;

    @Override
    public JsonObject answer(StubServer server, String path, Map<String, String> params, String body, String token) {
        JsonObject sound = server.seed.has("sound") ? server.seed.getAsJsonObject("sound") : new JsonObject();
        switch (path) {
            case "/api/v1/client/register":
                return register(json(body));
            case "/api/v1/client/bind":
                return bindChannel(json(body));
            case "/V2/Push/bindTarget":
                return bindTarget(sound, params.get("targetType"), params.get("clientId"));
            case "/V2/Push/updateVoicePush":
                return updateVoicePush(server, params.get("voiceTag"), token);
            case "/V2/Push/bindMQTT":
                // the app sends the push client id in the "time" field (PushService2.registerPushClient)
                return bindMqtt(sound, params.get("deviceToken"), params.get("time"));
            case "/v4/badge/v1/getAccountBadge":
                return badges(server, sound, token, params.get("badge_id"), "1".equals(params.get("is_list")));
            case "/v4/badge/v1/cleanAccountBadge":
                return cleanBadge(server, token, params.get("badge_code"));
            case "/V2/AppPlaceholder/listWithAuth":
                return placeholdersWithAuth(server, token);
            case "/V2/PushVoice/getStoreConfig":
            case "/V2/PushVoice/setStoreConfig":
            case "/V2/PushVoice/getOperatorConfig":
            case "/V2/PushVoice/setOperatorConfig":
            case "/V2/PushVoice/getStoreOpenCount":
                return broadcastConfig(server, path, params, body, token);
            default:
                return settings(server, sound, path, params, body);
        }
    }

    /** merchant id -> codes of the badges it cleared (cleanAccountBadge). */
    final Map<String, java.util.Set<String>> cleanedBadges = new ConcurrentHashMap<>();

    /**
     * The account badges of a tree (seed sound.badges: tree id -> badges) that the session's
     * merchant has not cleared; as a list with is_list=1, else as a map by code.
     */
    private JsonObject badges(StubServer server, JsonObject sound, String token, String treeId, boolean asList) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        java.util.Set<String> cleaned = cleanedBadges.getOrDefault(user.get("merchant_id").getAsString(), java.util.Set.of());
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        JsonObject byCode = new JsonObject();
        JsonObject trees = sound.has("badges") ? sound.getAsJsonObject("badges") : new JsonObject();
        if (treeId != null && trees.has(treeId)) {
            for (com.google.gson.JsonElement e : trees.getAsJsonArray(treeId)) {
                JsonObject badge = e.getAsJsonObject();
                if (!cleaned.contains(badge.get("code").getAsString())) {
                    list.add(badge);
                    byCode.add(badge.get("code").getAsString(), badge);
                }
            }
        }
        return StubServer.ok(asList ? list : byCode);
    }

    /** Clears a badge for the session's merchant: later loads leave it out. */
    private JsonObject cleanBadge(StubServer server, String token, String code) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        if (code == null || code.isEmpty()) {
            return StubServer.error(StubServer.PARAM_INVALID, "badge_code不能为空");
        }
        cleanedBadges.computeIfAbsent(user.get("merchant_id").getAsString(), k -> ConcurrentHashMap.newKeySet()).add(code);
        return StubServer.ok(new com.google.gson.JsonPrimitive(true));
    }

    /** The placeholders (seed "placeholders") for a signed-in session. */
    private static JsonObject placeholdersWithAuth(StubServer server, String token) {
        if (server.userOf(token) == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        return StubServer.ok(server.seed.has("placeholders") ? server.seed.getAsJsonArray("placeholders").deepCopy() : new com.google.gson.JsonArray());
    }

    private synchronized JsonObject settings(StubServer server, JsonObject sound, String path, Map<String, String> params, String body) {
        if (settings == null) {
            settings = sound.has("settings") ? sound.getAsJsonObject("settings").deepCopy() : new JsonObject();
            voices = new java.util.LinkedHashMap<>();
            if (sound.has("voices")) {
                for (com.google.gson.JsonElement v : sound.getAsJsonArray("voices")) {
                    voices.put(v.getAsJsonObject().get("id").getAsString(), v.getAsJsonObject().deepCopy());
                }
            }
        }
        switch (path) {
            case "/V2/Sound/getUserSettings": {
                JsonObject data = new JsonObject();
                data.add("push_sound", settings.get("push_sound"));
                data.add("display_alipay_csb", settings.get("display_alipay_csb"));
                return StubServer.ok(data);
            }
            case "/V2/Sound/setUserSettings":
                if (params.get("activity") == null) {
                    return StubServer.error(StubServer.PARAM_INVALID, "activity required");
                }
                settings.addProperty("activity", params.get("activity"));
                settings.addProperty("voice_file_url", params.getOrDefault("voiceFileUrl", ""));
                return StubServer.ok(new com.google.gson.JsonArray());
            case "/V2/AppPush/getActivityStatus": {
                JsonObject data = new JsonObject();
                data.addProperty("result", settings.has("activity_open") && settings.get("activity_open").getAsBoolean());
                return StubServer.ok(data);
            }
            case "/V2/AppPush/updateActivityStatus":
                if (params.get("open") == null) {
                    return StubServer.error(StubServer.PARAM_INVALID, "open required");
                }
                settings.addProperty("activity_open", Boolean.parseBoolean(params.get("open")));
                return StubServer.ok(new JsonObject());
            case "/V2/Sound/getNonTradeSounds": {
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                if (sound.has("nonTradeSounds")) {
                    for (com.google.gson.JsonElement e : sound.getAsJsonArray("nonTradeSounds")) {
                        JsonObject item = e.getAsJsonObject().deepCopy();
                        String wrapId = item.get("wrapId").getAsString();
                        item.addProperty("packUrl", server.baseUrl() + "/packs/" + wrapId + ".zip");
                        item.addProperty("crc64Checksum", Long.toUnsignedString(crc64(zip(server, item))));
                        list.add(item);
                    }
                }
                return StubServer.ok(list);
            }
            case "/V2/Sound/queryDialectList": {
                com.google.gson.JsonArray list = sound.has("dialects") ? sound.getAsJsonArray("dialects").deepCopy() : new com.google.gson.JsonArray();
                for (com.google.gson.JsonElement e : list) {
                    JsonObject dialect = e.getAsJsonObject();
                    byte[] zip = dialectZip(server, dialect);
                    if (zip != null) {
                        dialect.addProperty("packUrl", server.baseUrl() + "/packs/dialect" + dialect.get("id").getAsString() + ".zip");
                        dialect.addProperty("crc64Checksum", Long.toUnsignedString(crc64(zip)));
                    }
                }
                return StubServer.ok(list);
            }
            case "/V2/Sound/getVoices": {
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                voices.values().forEach(list::add);
                return StubServer.ok(list);
            }
            case "/V2/Sound/getRecordTimeConfig":
                return StubServer.ok(sound.has("recordTimes") ? sound.get("recordTimes") : new JsonObject());
            case "/V2/Sound/addVoice":
            case "/V2/Sound/updateVoice": {
                JsonObject voice = json(body);
                String name = voice.has("package_name") && !voice.get("package_name").isJsonNull() ? voice.get("package_name").getAsString().trim() : "";
                if (name.isEmpty()) {
                    return StubServer.error(StubServer.PARAM_INVALID, "请输入声音名称");
                }
                if (path.endsWith("/addVoice")) {
                    // an own sound's id is "p" and its number, as the app keys recorded sounds
                    long next = 1 + voices.values().stream().mapToLong(v -> v.get("voice_id").getAsLong()).max().orElse(700);
                    voice.addProperty("id", "p" + next);
                    voice.addProperty("voice_id", String.valueOf(next));
                } else if (!voice.has("id") || !voices.containsKey(voice.get("id").getAsString())) {
                    return StubServer.error(StubServer.PARAM_INVALID, "声音不存在");
                } else {
                    // an update changes the name and files of the sound it names
                    JsonObject stored = voices.get(voice.get("id").getAsString());
                    stored.add("voice_file", voice.get("voice_file"));
                    voice = stored;
                }
                voice.addProperty("package_name", name);
                voice.addProperty("last_update_time", System.currentTimeMillis());
                voices.put(voice.get("id").getAsString(), voice);
                return StubServer.ok(new JsonObject());
            }
            case "/V2/Sound/deleteVoice": {
                JsonObject data = new JsonObject();
                // the app deletes by the sound's server number (voice_id)
                data.addProperty("result", params.get("id") != null
                        && voices.values().removeIf(v -> params.get("id").equals(v.get("voice_id").getAsString())));
                return StubServer.ok(data);
            }
            default:
                return null;
        }
    }

    /**
     * The zip of a non-trade sound's pack (/packs/<wrapId>.zip): its sound file; of a dialect's pack
     * (/packs/dialect<id>.zip): its sound files; null for other paths.
     */
    static byte[] pack(StubServer server, String path) {
        if (!path.startsWith("/packs/") || !path.endsWith(".zip") || !server.seed.has("sound")) {
            return null;
        }
        String wrapId = path.substring("/packs/".length(), path.length() - ".zip".length());
        JsonObject sound = server.seed.getAsJsonObject("sound");
        if (sound.has("dialects")) {
            for (com.google.gson.JsonElement e : sound.getAsJsonArray("dialects")) {
                if (wrapId.equals("dialect" + e.getAsJsonObject().get("id").getAsString())) {
                    return dialectZip(server, e.getAsJsonObject());
                }
            }
        }
        if (sound.has("nonTradeSounds")) {
            for (com.google.gson.JsonElement e : sound.getAsJsonArray("nonTradeSounds")) {
                if (wrapId.equals(e.getAsJsonObject().get("wrapId").getAsString())) {
                    return zip(server, e.getAsJsonObject());
                }
            }
        }
        return null;
    }

    /**
     * A non-trade sound's pack: one entry "<fileName>.ogg", the bytes of the audio file beside the seed that its
     * "sound" names (sounds/welcome.ogg: 欢迎光临 spoken by espeak-ng's Mandarin voice, encoded by oggenc); with a
     * "folder", a pack made from that folder: the folder's entry, then the file in it.
     */
    private static byte[] zip(StubServer server, JsonObject sound) {
        try {
            String name = (sound.has("folder") ? sound.get("folder").getAsString() + "/" : "") + sound.get("fileName").getAsString() + ".ogg";
            Map<String, byte[]> files = new java.util.TreeMap<>(Map.of(name,
                    java.nio.file.Files.readAllBytes(server.dir.resolve(sound.get("sound").getAsString()))));
            if (sound.has("folder")) {
                files.put(sound.get("folder").getAsString() + "/", new byte[0]);
            }
            return zip(files);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A dialect's pack: the .ogg files of its "sounds" folder beside the seed (the 21 trade sound names that the
     * app checks, spoken by espeak-ng); none for a dialect without one, such as the default, which the app has built in.
     */
    private static byte[] dialectZip(StubServer server, JsonObject dialect) {
        if (!dialect.has("sounds")) {
            return null;
        }
        Map<String, byte[]> files = new java.util.TreeMap<>();
        try (java.util.stream.Stream<java.nio.file.Path> list = java.nio.file.Files.list(server.dir.resolve(dialect.get("sounds").getAsString()))) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) list::iterator) {
                files.put(file.getFileName().toString(), java.nio.file.Files.readAllBytes(file));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return zip(files);
    }

    /** An entry per file, with a fixed time, so the pack and its checksum stay the same. */
    private static byte[] zip(Map<String, byte[]> files) {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(file.getKey());
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write(file.getValue());
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64 (ECMA-182, reflected), as the app checks packs with. */
    private static long crc64(byte[] bytes) {
        long crc = -1L;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }

    private JsonObject register(JsonObject req) {
        String device = req.has("device_id") ? req.get("device_id").getAsString() : "";
        if (device.isEmpty()) {
            return StubServer.error(StubServer.PARAM_INVALID, "device_id required");
        }
        String clientId = clients.computeIfAbsent(device, d -> "cid-" + hex(d).substring(0, 16));
        JsonObject data = new JsonObject();
        data.addProperty("client_id", clientId);
        data.addProperty("current_time", System.currentTimeMillis());
        return StubServer.ok(data);
    }

    private JsonObject bindChannel(JsonObject req) {
        String clientId = req.has("client_id") ? req.get("client_id").getAsString() : "";
        if (!clients.containsValue(clientId)) {
            return StubServer.error("40400", "no device found");
        }
        String channel = req.has("channel") ? req.get("channel").getAsString() : "";
        String channelClientId = req.has("channel_client_id") ? req.get("channel_client_id").getAsString() : "";
        channels.computeIfAbsent(clientId, c -> new ConcurrentHashMap<>()).put(channel, channelClientId);
        return StubServer.ok(new JsonObject());
    }

    private JsonObject bindTarget(JsonObject sound, String appId, String clientId) {
        if (clientId == null || clientId.isEmpty() || appId == null || appId.isEmpty()) {
            return StubServer.error(StubServer.PARAM_INVALID, "clientId required");
        }
        boundTargets.put(clientId, appId);
        JsonObject data = new JsonObject();
        data.addProperty("status", true);
        data.addProperty("voice_way", sound.has("voiceWay") ? sound.get("voiceWay").getAsString() : "mp");
        return StubServer.ok(data);
    }

    /** The MQTT password of a push client: derived from the client id and the seed's secret. */
    private JsonObject bindMqtt(JsonObject sound, String appId, String clientId) {
        if (clientId == null || clientId.isEmpty() || appId == null || appId.isEmpty()) {
            return StubServer.error(StubServer.PARAM_INVALID, "clientId required");
        }
        boundTargets.put(clientId, appId);
        String secret = sound.has("mqttSecret") ? sound.get("mqttSecret").getAsString() : "";
        JsonObject data = new JsonObject();
        data.addProperty("status", true);
        data.addProperty("mqtt_pwd", hex(clientId + ":" + secret).substring(0, 24));
        return StubServer.ok(data);
    }

    private static JsonObject json(String body) {
        return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static String hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject updateVoicePush(StubServer server, String voiceTag, String token) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        boolean first = playedVoices.computeIfAbsent(user.get("merchant_id").getAsString(), k -> ConcurrentHashMap.newKeySet()).add(voiceTag);
        JsonObject data = new JsonObject();
        data.addProperty("result", first);
        return StubServer.ok(data);
    }

    /** store id / cashier (operator) id -> its payment broadcast switch (push_sound 0 or 1); 1 until saved. */
    final Map<String, Integer> storeSounds = new ConcurrentHashMap<>();
    final Map<String, Integer> operatorSounds = new ConcurrentHashMap<>();

    /**
     * The broadcast switches of the merchant's open stores and of their cashiers (seed "store":
     * "stores", "staff"; PushVoiceService): a page of them as {records, total}, the cashiers of one
     * store ("store_id") only; a saved switch; the count of stores whose broadcast is open.
     */
    private JsonObject broadcastConfig(StubServer server, String path, Map<String, String> params, String body, String token) {
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        boolean operators = path.contains("Operator");
        Map<String, Integer> sounds = operators ? operatorSounds : storeSounds;
        String idKey = operators ? "operator_id" : "store_id";
        String storeFilter = operators ? params.get("store_id") : null;
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        JsonObject store = server.seed.getAsJsonObject("store");
        for (com.google.gson.JsonElement e : store.getAsJsonArray(operators ? "staff" : "stores")) {
            JsonObject o = e.getAsJsonObject();
            String storeId = str(o, operators ? "store_id" : "id");
            if (!str(user, "merchant_id").equals(str(o, "merchant_id")) || (!operators && o.get("status").getAsInt() != 1)
                    || (storeFilter != null && !storeFilter.isEmpty() && !storeFilter.equals(storeId))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty(idKey, operators ? str(o, "operator_id") : storeId);
            row.addProperty(operators ? "name" : "store_name", str(o, "name"));
            if (operators) {
                row.addProperty("store_id", storeId);
            }
            row.addProperty("push_sound", sounds.getOrDefault(str(row, idKey), 1));
            rows.add(row);
        }
        if (path.endsWith("/getStoreOpenCount")) {
            JsonObject data = new JsonObject();
            data.addProperty("count", rows.stream().filter(r -> r.get("push_sound").getAsInt() == 1).count());
            return StubServer.ok(data);
        }
        if (path.contains("/set")) {
            JsonObject config = json(body);
            int sound = config.has("push_sound") ? config.get("push_sound").getAsInt() : -1;
            if (sound != 0 && sound != 1) {
                return StubServer.error(StubServer.PARAM_INVALID, "播报设置有误");
            }
            String id = str(config, idKey);
            for (JsonObject row : rows) {
                if (id.equals(str(row, idKey))) {
                    sounds.put(id, sound);
                    return StubServer.ok(new JsonObject());
                }
            }
            return StubServer.error(StubServer.PARAM_INVALID, operators ? "店员不存在" : "门店不存在");
        }
        int page = Math.max(1, params.get("page") == null ? 1 : Integer.parseInt(params.get("page")));
        int size = Math.max(1, params.get("page_size") == null ? 20 : Integer.parseInt(params.get("page_size")));
        return StubServer.ok(StubServer.page(rows, page, size));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
