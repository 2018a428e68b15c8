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
 * received is stored in memory under its bucket (name, type, size) and answered with its url, where
 * it is served (a bucket that is an upload address keeps only its path). The
 * face verification (FaceVerifyManager): a verify token and its channel, then that token's result,
 * or the liveness page's result package checked for face frames (validateFaceV2). The camera SDK's
 * video upload (V2/Camera/getUploadVideo): a video id and an upload address on this server, where the
 * VOD upload puts the file (kept by its size). The bank-card
 * recognition (V2/Withdraw/bankAccountOcr) is a plain stand-in for the recognition service: it reads
 * no picture (see bankAccountOcr).
 */
class MediaEndpoints implements StubServer.Endpoints {

    /** bucket -> the images stored there, in the order they came. */
    final Map<String, List<JsonObject>> images = new ConcurrentHashMap<>();
    /** url path -> the bytes of the image stored there. */
    final Map<String, byte[]> imageFiles = new ConcurrentHashMap<>();
    /** video upload path -> the size put there, -1 until the upload comes. */
    final Map<String, Integer> videos = new ConcurrentHashMap<>();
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
        if (path.equals("/V2/Camera/getUploadVideo")) {
            return uploadVideo(server, body);
        }
        if (path.equals("/V2/Withdraw/bankAccountOcr")) {
            return bankAccountOcr(server, params.get("img"), token);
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

    /** The request's app, fileName and title are needed; the address is base64 JSON {Endpoint, Bucket, FileName}. */
    private JsonObject uploadVideo(StubServer server, String body) {
        JsonObject req;
        try {
            req = com.google.gson.JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return StubServer.error(StubServer.PARAM_INVALID, "参数错误");
        }
        for (String field : new String[]{"app", "fileName", "title"}) {
            if (!req.has(field) || req.get(field).getAsString().isEmpty()) {
                return StubServer.error(StubServer.PARAM_INVALID, "缺少参数" + field);
            }
        }
        String videoId = "vd" + (videos.size() + 1);
        String fileName = "videos/" + videoId + "/" + req.get("fileName").getAsString() + ".mp4";
        videos.put("/" + fileName, -1);
        JsonObject address = new JsonObject();
        address.addProperty("Endpoint", server.baseUrl());
        address.addProperty("Bucket", "");
        address.addProperty("FileName", fileName);
        JsonObject data = new JsonObject();
        data.addProperty("videoId", videoId);
        data.addProperty("uploadAuth", java.util.UUID.randomUUID().toString());
        data.addProperty("uploadAddress", java.util.Base64.getEncoder().encodeToString(address.toString().getBytes(StandardCharsets.UTF_8)));
        return StubServer.ok(data);
    }

    /** A video put at an address given out: kept by its size (HTTP 200); any other address is refused (403). */
    int putVideo(String path, String body) {
        return videos.replace(path, body.length()) != null ? 200 : 403;
    }

    /**
     * Stand-in for the bank-card recognition service, which reads no picture: a picture at an address
     * this server gave out reads as one card number made from that address (16 digits beginning 62,
     * the last a Luhn check digit); any other picture is not recognized.
     */
    private JsonObject bankAccountOcr(StubServer server, String img, String token) {
        if (server.userOf(token) == null) {
            return StubServer.error("40001", "登录已失效，请重新登录");
        }
        if (img == null || !img.startsWith(server.baseUrl() + "/")) {
            return StubServer.error(StubServer.PARAM_INVALID, "无法识别银行卡，请重新拍照");
        }
        String digits = "62" + String.format("%013d", Math.floorMod(img.hashCode() * 2654435761L, 10_000_000_000_000L));
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = (digits.charAt(digits.length() - 1 - i) - '0') * (i % 2 == 0 ? 2 : 1);
            sum += d > 9 ? d - 9 : d;
        }
        JsonObject data = new JsonObject();
        data.addProperty("cardNo", digits + (10 - sum % 10) % 10);
        return StubServer.ok(data);
    }

    /** The multipart body's parts: the file part must hold an image, else the upload is refused. */
    private JsonObject uploadImage(StubServer server, String body) {
        String bucket = null;
        JsonObject image = null;
        byte[] bytes = null;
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
                    image.addProperty("size", content.length());
                    bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
        }
        if (image == null || image.get("size").getAsInt() == 0) {
            return StubServer.error(StubServer.PARAM_INVALID, "图片不能为空");
        }
        if (!image.get("contentType").getAsString().startsWith("image/")) {
            return StubServer.error(StubServer.PARAM_INVALID, "只能上传图片");
        }
        String key = bucket == null || bucket.isEmpty() ? "default" : bucket.replaceFirst("^https?://[^/]*", "");
        List<JsonObject> list = images.computeIfAbsent(key, k -> new ArrayList<>());
        String path = ("/images/" + key + "/" + (list.size() + 1) + "_" + image.get("fileName").getAsString()).replaceAll("/+", "/");
        String url = keep(server, path, bytes);
        image.addProperty("url", url);
        list.add(image);
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("pic", url);
        return StubServer.ok(data);
    }

    /** Keeps an uploaded image's bytes at path on this server, where they are served; answers their address. */
    String keep(StubServer server, String path, byte[] bytes) {
        imageFiles.put(path, bytes);
        return server.baseUrl() + path;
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
