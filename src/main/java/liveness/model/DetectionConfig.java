package liveness.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of a detection session. {@link #toString()} gives the JSON the session is started
 * with.
 */
public class DetectionConfig {

    /** Liveness check with actions. */
    public static final int MODE_LIVENESS = 0;
    /** Pre-check: one good frontal face frame. */
    public static final int MODE_PRESTART = 4;

    public int mode = MODE_LIVENESS;
    /** Number of actions the user must perform. */
    public int actionCount = 3;
    /** Frames without success before a session fails (Integer.MAX_VALUE: never). */
    public int maxCount = 300;
    /** Session time limit in milliseconds. */
    public long timeoutMillis = 30_000L;
    /** Save the frames given to verification, the raw frames, or JPEG copies of them. */
    public boolean saveVerify = false;
    public boolean saveRaw = false;
    public boolean saveJpg = false;
    /** Save the result package to a file as well. */
    public boolean savePackage = false;
    /** Add the anti-spoofing ("fanpai") images of this type to the package. */
    public boolean fanpaiEnabled = false;
    public int fanpaiType = 3;

    public DetectionConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("mode", mode);
            json.put("action_count", actionCount);
            json.put("max_count", maxCount);
            json.put("timeout_ms", timeoutMillis);
            json.put("fanpai_enabled", fanpaiEnabled);
            json.put("fanpai_type", fanpaiType);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
