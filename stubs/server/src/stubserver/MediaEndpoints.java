package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part media: the image upload (UploadService, multipart "bucket" + "image_upload"): each image
 * received is stored in memory under its bucket (name, type, size) and answered with its url. The
 * face verification (FaceVerifyManager): a verify token and its channel, then that token's result,
 * or the liveness page's result package checked for face frames (validateFaceV2).
 */
class MediaEndpoints implements StubServer.Endpoints {

    /** bucket -> the images stored there, in the order they came. */
    final Map<String, List<JsonObject>> images = new ConcurrentHashMap<>();
    /** face verify token -> "issued" until its result is asked for, then "used". */
    final Map<String, String> faceTokens = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong faceIds = new java.util.concurrent.atomic.AtomicLong(5000);

    @Override
    public JsonObject answer(StubServer server, String path, Map<String, String> params, String body, String token) {
        if (path.endsWith("/V2/Upload/uploadImage")) {
            return uploadImage(server, body);
        }
        if (path.endsWith("/V2/RealNameAuth/getFaceThirdPartyV2") || path.endsWith("/V2/RealNameAuth/getFaceThirdPartyV2NotLogin")) {
            return faceThirdParty(server, params);
        }
        if (path.endsWith("/V2/RealNameAuth/getAliFaceVerifyResultV2") || path.endsWith("/V2/RealNameAuth/getAliFaceVerifyResultV2NotLogin")) {
            return aliFaceVerifyResult(params.get("verify_token"));
        }
        if (path.endsWith("/V2/RealNameAuth/validateFaceV2") || path.endsWith("/V2/RealNameAuth/validateFaceV2NotLogin")) {
            return validateFace(params);
        }
        if (path.equals("/__media")) {
            JsonObject all = new JsonObject();
            images.forEach((bucket, list) -> {
                JsonArray a = new JsonArray();
                list.forEach(a::add);
                all.add(bucket, a);
            });
            return StubServer.ok(all);
        }
        return null;
    }

    /**
     * Starts a face verification: a fresh verify token (a pre_verify_token given is retired) and the
     * channel the seed sets (media.faceThirdPartyCode: 0 liveness page, 1 real-person SDK).
     */
    private JsonObject faceThirdParty(StubServer server, Map<String, String> params) {
        String previous = params.get("pre_verify_token");
        if (previous != null) {
            faceTokens.remove(previous);
        }
        String token = "vt-" + java.util.UUID.randomUUID().toString().replace("-", "");
        faceTokens.put(token, "issued");
        JsonObject media = server.seed.has("media") ? server.seed.getAsJsonObject("media") : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("third_party_code", media.has("faceThirdPartyCode") ? media.get("faceThirdPartyCode").getAsInt() : 1);
        data.addProperty("verify_token", token);
        return StubServer.ok(data);
    }

    /** The verification result of an issued token, given once; an unknown or used token fails. */
    private JsonObject aliFaceVerifyResult(String token) {
        JsonObject data = new JsonObject();
        data.addProperty("needReview", false);
        if (token == null || !"issued".equals(faceTokens.get(token))) {
            data.addProperty("result", false);
            data.addProperty("message", "认证已失效，请重新认证");
            return StubServer.ok(data);
        }
        faceTokens.put(token, "used");
        JsonObject face = new JsonObject();
        face.addProperty("id", faceIds.incrementAndGet());
        data.addProperty("result", true);
        data.addProperty("message", "认证通过");
        data.add("face", face);
        return StubServer.ok(data);
    }

    /**
     * Checks a liveness result package (Base64 of its JSON, as "image" or the page's
     * "dest_sdk_img_base64"): it must hold JPEG frames of the face, and a verify token given must
     * be one issued and not used. Answers the face record the check made.
     */
    private JsonObject validateFace(Map<String, String> params) {
        String image = params.containsKey("image") ? params.get("image") : params.get("dest_sdk_img_base64");
        String verifyToken = params.get("verify_token");
        if (verifyToken != null && !"issued".equals(faceTokens.get(verifyToken))) {
            return StubServer.error(StubServer.PARAM_INVALID, "认证已失效，请重新认证");
        }
        int frames = 0;
        try {
            JsonObject pack = com.google.gson.JsonParser.parseString(new String(
                    java.util.Base64.getMimeDecoder().decode(image == null ? "" : image), StandardCharsets.UTF_8)).getAsJsonObject();
            for (com.google.gson.JsonElement jpeg : pack.getAsJsonObject("data").getAsJsonArray("jpeg_list")) {
                byte[] bytes = java.util.Base64.getMimeDecoder().decode(jpeg.getAsString());
                if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
                    frames++;
                }
            }
        } catch (RuntimeException e) {
            frames = 0;
        }
        if (frames == 0) {
            return StubServer.error(StubServer.PARAM_INVALID, "未检测到人脸，请重试");
        }
        if (verifyToken != null) {
            faceTokens.put(verifyToken, "used");
        }
        JsonObject face = new JsonObject();
        face.addProperty("id", faceIds.incrementAndGet());
        face.addProperty("frames", frames);
        JsonObject data = new JsonObject();
        data.add("face", face);
        return StubServer.ok(data);
    }

    /** The multipart body's parts: the file part must hold an image, else the upload is refused. */
    private JsonObject uploadImage(StubServer server, String body) {
        String bucket = null;
        JsonObject image = null;
        int lineEnd = body.indexOf("\r\n");
        if (lineEnd > 0) {
            String boundary = body.substring(0, lineEnd);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4);
                content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
                String name = headerParam(headers, "name");
                if ("bucket".equals(name)) {
                    // a String part goes through the JSON converter: "v3/Image/upload" in quotes
                    bucket = content.replaceAll("^\"|\"$", "");
                } else if (headerParam(headers, "filename") != null) {
                    image = new JsonObject();
                    image.addProperty("field", name);
                    image.addProperty("fileName", headerParam(headers, "filename"));
                    image.addProperty("contentType", contentType(headers));
                    image.addProperty("size", content.getBytes(StandardCharsets.UTF_8).length);
                }
            }
        }
        if (image == null || image.get("size").getAsInt() == 0) {
            return StubServer.error(StubServer.PARAM_INVALID, "图片不能为空");
        }
        if (!image.get("contentType").getAsString().startsWith("image/")) {
            return StubServer.error(StubServer.PARAM_INVALID, "只能上传图片");
        }
        String key = bucket == null || bucket.isEmpty() ? "default" : bucket;
        List<JsonObject> list = images.computeIfAbsent(key, k -> new ArrayList<>());
        String url = server.baseUrl() + "/images/" + key + "/" + (list.size() + 1) + "_" + image.get("fileName").getAsString();
        image.addProperty("url", url);
        list.add(image);
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("pic", url);
        return StubServer.ok(data);
    }

    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String contentType(String headers) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-type:")) {
                return line.substring(13).trim();
            }
        }
        return "";
    }
}
