package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part wiring: the app server's record of the push sounds a merchant's device played
 * (V2/Push/updateVoicePush, voiceTag = the push's message id).
 */
final class WiringEndpoints implements StubServer.Endpoints {

    /** merchant id -> message ids whose sound was played. */
    final Map<String, Set<String>> playedVoices = new ConcurrentHashMap<>();

    @Override
    public JsonObject answer(StubServer server, String path, Map<String, String> params, String body, String token) {
        if (!"/V2/Push/updateVoicePush".equals(path)) {
            return null;
        }
        JsonObject user = server.userOf(token);
        if (user == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        String voiceTag = params.get("voiceTag");
        boolean first = playedVoices.computeIfAbsent(user.get("merchant_id").getAsString(), k -> ConcurrentHashMap.newKeySet()).add(voiceTag);
        JsonObject data = new JsonObject();
        data.addProperty("result", first);
        return StubServer.ok(data);
    }
}
