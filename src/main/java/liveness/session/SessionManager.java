package liveness.session;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One liveness detection session: takes the frames, keeps the images the result is built from,
 * times the session out and packs the result.
 * <p>
 * The face and action analysis belongs to the vendor's native face engine, which is not part of
 * this build: here no face is ever found, so a session keeps asking for the first action until
 * it runs out of frames or time (status 3). Frame saving, the session's time limits and result
 * packing work as described.
 */
public class SessionManager {

    private static final int[] ACTION_SEQUENCE = {1, 2, 3, 4};

    private final Object lock = new Object();
    private String sessionId;
    private File sessionDir;
    private int mode;
    private int maxCount;
    private long timeoutMillis;
    private int actionCount;
    private boolean fanpaiEnabled;
    private int fanpaiType;
    private long startTime;
    private int frameCount;
    private boolean initialized;
    private final float[] detectRect = {-1, -1, -1, -1};
    private final List<FaceImage> frameImages = new ArrayList<>();
    private final List<FaceImage> fanpaiImages = new ArrayList<>();

    /**
     * Starts the session with the JSON of a DetectionConfig.
     *
     * @return 0 on success, -1 when the config cannot be read
     */
    public int initSession(String configJson) {
        synchronized (lock) {
            try {
                JSONObject config = new JSONObject(configJson == null ? "{}" : configJson);
                mode = config.optInt("mode", 0);
                maxCount = config.optInt("max_count", 300);
                timeoutMillis = config.optLong("timeout_ms", 30_000L);
                actionCount = Math.max(1, Math.min(ACTION_SEQUENCE.length, config.optInt("action_count", 3)));
                fanpaiEnabled = config.optBoolean("fanpai_enabled", false);
                fanpaiType = config.optInt("fanpai_type", 3);
            } catch (JSONException e) {
                return -1;
            }
            sessionId = UUID.randomUUID().toString();
            sessionDir = new File(System.getProperty("java.io.tmpdir", "."), "liveness/" + sessionId);
            initialized = true;
            resetLocked();
            return 0;
        }
    }

    /** Starts over with the same settings: frames, images and the clock are reset. */
    public void resetSession() {
        synchronized (lock) {
            resetLocked();
        }
    }

    private void resetLocked() {
        frameCount = 0;
        startTime = 0;
        frameImages.clear();
        fanpaiImages.clear();
    }

    public void release() {
        synchronized (lock) {
            resetLocked();
            initialized = false;
        }
    }

    /** The area (left, top, right, bottom) the face must be in. */
    public void setDetectRect(float x1, float y1, float x2, float y2) {
        synchronized (lock) {
            detectRect[0] = x1;
            detectRect[1] = y1;
            detectRect[2] = x2;
            detectRect[3] = y2;
        }
    }

    /**
     * Analyses one frame and answers with the frame result JSON that
     * {@link liveness.model.FrameResult} parses; null when the session is not running.
     *
     * @param minScore frames scoring below this do not count towards an action
     */
    public String appendFrame(byte[] data, ImageConfig config, int frameId, long timestamp,
                              int minScore, boolean debug) {
        synchronized (lock) {
            if (!initialized || data == null || config == null) {
                return null;
            }
            if (startTime == 0) {
                startTime = timestamp;
            }
            frameCount++;
            boolean timedOut = timestamp - startTime > timeoutMillis || frameCount > maxCount;
            JSONObject result = new JSONObject();
            try {
                JSONArray actions = new JSONArray();
                JSONArray progress = new JSONArray();
                int count = mode == 4 ? 1 : actionCount;
                for (int i = 0; i < count; i++) {
                    actions.put(mode == 4 ? 0 : ACTION_SEQUENCE[i]);
                    progress.put(0);
                }
                JSONObject face = new JSONObject();
                face.put("x", 0);
                face.put("y", 0);
                face.put("width", 0);
                face.put("height", 0);
                result.put("return_code", 0);
                result.put("status", timedOut ? 3 : 0);
                result.put("frame_score", 0);
                result.put("current_action_index", 0);
                result.put("is_action_changed", false);
                result.put("action_list", actions);
                result.put("progress_list", progress);
                result.put("extras", new JSONArray());
                result.put("face_rect", face);
                if (debug) {
                    result.put("frame_id", frameId);
                    result.put("session_id", sessionId);
                }
            } catch (JSONException e) {
                return null;
            }
            return result.toString();
        }
    }

    /** The best frame of each action passed, in order. */
    public ImageList getFrameImages() {
        synchronized (lock) {
            return new ImageList(frameImages);
        }
    }

    /** Anti-spoofing images of the type; empty unless the session collects them. */
    public ImageList getFanpaiImages(int type) {
        synchronized (lock) {
            return fanpaiEnabled && type == fanpaiType ? new ImageList(fanpaiImages) : new ImageList();
        }
    }

    public boolean hasFanpai() {
        synchronized (lock) {
            return fanpaiEnabled && !fanpaiImages.isEmpty();
        }
    }

    /** Type 3 is the anti-spoofing images; other types are the action frames. */
    public ImageList getImagesByType(int type) {
        synchronized (lock) {
            return type == fanpaiType ? new ImageList(fanpaiImages) : new ImageList(frameImages);
        }
    }

    /**
     * Packs the session result for upload: customer content, device report, the action images and
     * the anti-spoofing images, as Base64 of a JSON object.
     */
    public String encryptPackage(String customerContent, String deviceInfo, String data,
                                 String clsData, int version) {
        JSONObject pack = new JSONObject();
        try {
            pack.put("version", version);
            pack.put("session_id", sessionId);
            pack.put("customer_content", customerContent);
            pack.put("report", deviceInfo == null ? new JSONObject() : new JSONObject(deviceInfo));
            pack.put("data", data == null ? new JSONObject() : new JSONObject(data));
            pack.put("cls_data", clsData == null ? new JSONObject() : new JSONObject(clsData));
        } catch (JSONException e) {
            try {
                pack.put("raw_data", data);
            } catch (JSONException ignored) {
            }
        }
        return Base64.encodeToString(pack.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Writes the package to dir/name inside the session folder. */
    public void savePackage(byte[] content, String dir, String name) {
        write(new File(new File(sessionDirLocked(), dir == null ? "" : dir), name), content);
    }

    /** Saves the frame as prepared for verification (NV21 bytes of the target size). */
    public void saveVerifyFrame(byte[] data, ImageConfig config, int frameId, long timestamp,
                                String path, String sequence) {
        String name = frameId + "_" + timestamp + "_" + sequence + "_" + config.getWidth() + "x"
                + config.getHeight() + ".verify";
        write(new File(new File(sessionDirLocked(), path == null ? "" : path), name), data);
    }

    /** Saves the frame bytes under path with the given extension ("raw", "jpg"). */
    public void saveFrame(byte[] data, int frameId, long timestamp, String path, String sequence, String ext) {
        String name = frameId + "_" + timestamp + "_" + sequence + "." + ext;
        write(new File(new File(sessionDirLocked(), path == null ? "" : path), name), data);
    }

    private File sessionDirLocked() {
        synchronized (lock) {
            if (sessionDir == null) {
                sessionDir = new File(System.getProperty("java.io.tmpdir", "."), "liveness/unnamed");
            }
            return sessionDir;
        }
    }

    private static void write(File file, byte[] content) {
        if (content == null) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        } catch (IOException e) {
            throw new IllegalStateException("cannot save " + file, e);
        }
    }
}
