// Stand-in for the OliveApp liveness session of the vendor's native face engine (facial_action, not served;
// its analysis is native code). Plain but usable: a frame whose luma varies enough in the middle of the
// picture holds a face (a blank frame holds none); each action is passed after a few face frames, and
// the session passes (status 2) when all its actions are, or fails (status 3) when frames or time run out.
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
 * One liveness detection session: takes the frames, finds the face in each, counts the frames of
 * the current action, keeps the best frame of each action passed, times the session out and packs
 * the result.
 */
public class SessionManager {

    private static final int[] ACTION_SEQUENCE = {1, 2, 3, 4};
    /** Face frames scoring at least the minimum that pass one action. */
    private static final int FRAMES_PER_ACTION = 3;
    /** Luma spread (standard deviation) below which the picture is blank: no face. */
    private static final double MIN_SPREAD = 8;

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
    private int actionIndex;
    private int actionFrames;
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
        actionIndex = 0;
        actionFrames = 0;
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
            int count = mode == 4 ? 1 : actionCount;
            int[] face = findFace(data, config.getPreviewWidth(), config.getPreviewHeight());
            int score = face == null ? 0 : face[4];
            boolean changed = false;
            if (score >= minScore && actionIndex < count) {
                actionFrames++;
                if (actionFrames >= FRAMES_PER_ACTION) {
                    FaceImage image = new FaceImage(data.clone(), config.getPreviewWidth(), config.getPreviewHeight(),
                            face[0], face[1], face[2], face[3]);
                    frameImages.add(image);
                    if (fanpaiEnabled && fanpaiImages.isEmpty()) {
                        fanpaiImages.add(image);
                    }
                    actionFrames = 0;
                    actionIndex++;
                    changed = actionIndex < count;
                }
            }
            boolean passed = actionIndex >= count;
            boolean timedOut = timestamp - startTime > timeoutMillis || frameCount > maxCount;
            JSONObject result = new JSONObject();
            try {
                JSONArray actions = new JSONArray();
                JSONArray progress = new JSONArray();
                for (int i = 0; i < count; i++) {
                    actions.put(mode == 4 ? 0 : ACTION_SEQUENCE[i]);
                    progress.put(i < actionIndex ? 100 : i == actionIndex ? actionFrames * 100 / FRAMES_PER_ACTION : 0);
                }
                JSONObject rect = new JSONObject();
                rect.put("x", face == null ? 0 : face[0]);
                rect.put("y", face == null ? 0 : face[1]);
                rect.put("width", face == null ? 0 : face[2]);
                rect.put("height", face == null ? 0 : face[3]);
                result.put("return_code", 0);
                result.put("status", passed ? 2 : timedOut ? 3 : actionFrames > 0 ? 1 : 0);
                result.put("frame_score", score);
                result.put("current_action_index", Math.min(actionIndex, count - 1));
                result.put("is_action_changed", changed);
                result.put("action_list", actions);
                result.put("progress_list", progress);
                result.put("extras", new JSONArray());
                result.put("face_rect", rect);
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

    /**
     * The face in the NV21 frame's luma plane: the box of the pixels standing out from the middle
     * half of the picture, with a score from the luma spread there; null when the picture is blank.
     *
     * @return x, y, width, height, score
     */
    private static int[] findFace(byte[] nv21, int width, int height) {
        if (width <= 0 || height <= 0 || nv21.length < width * height) {
            return null;
        }
        int left = width / 4, top = height / 4, right = width * 3 / 4, bottom = height * 3 / 4;
        double sum = 0, squares = 0;
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int luma = nv21[y * width + x] & 0xff;
                sum += luma;
                squares += luma * luma;
                n++;
            }
        }
        if (n == 0) {
            return null;
        }
        double mean = sum / n;
        double spread = Math.sqrt(Math.max(0, squares / n - mean * mean));
        if (spread < MIN_SPREAD) {
            return null;
        }
        int x1 = right, y1 = bottom, x2 = left, y2 = top;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (Math.abs((nv21[y * width + x] & 0xff) - mean) > spread) {
                    x1 = Math.min(x1, x);
                    y1 = Math.min(y1, y);
                    x2 = Math.max(x2, x);
                    y2 = Math.max(y2, y);
                }
            }
        }
        if (x2 < x1) {
            x1 = left;
            y1 = top;
            x2 = right - 1;
            y2 = bottom - 1;
        }
        return new int[]{x1, y1, x2 - x1 + 1, y2 - y1 + 1, (int) Math.min(100, spread * 2)};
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
