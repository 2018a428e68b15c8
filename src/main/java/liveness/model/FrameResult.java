/*
 * Holds one frame verdict in public mutable fields filled by parse, which reads the session's JSON
 * with lenient opt lookups except for the required status key. A parse that throws or yields an
 * empty action or progress list returns false; PrestartDetector then treats the frame as having no
 * verdict.
 */
package liveness.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's verdict on one frame, parsed from the JSON that
 * {@link liveness.session.SessionManager#appendFrame} returns.
 * <p>
 * status: 0 detecting, 1 action in progress, 2 session passed, 3 failed (action not done in
 * time), 4 failed (attack or too many bad frames).
 */
public class FrameResult {

    public static final int STATUS_DETECTING = 0;
    public static final int STATUS_IN_ACTION = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL_TIMEOUT = 3;
    public static final int STATUS_FAIL = 4;

    public int returnCode;
    public int status;
    public int frameScore;
    public int currentActionIndex;
    public boolean actionChanged;
    /**
     * Each parse assigns freshly built lists here rather than mutating the current ones.
     */
    public List<Integer> actionList = new ArrayList<>();
    public List<Integer> progressList = new ArrayList<>();
    public ArrayList<Integer> extras = new ArrayList<>();
    public float faceX;
    public float faceY;
    public float faceWidth;
    public float faceHeight;

    /** @return false when the text is not a frame result */
    public boolean parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            returnCode = o.optInt("return_code", 0);
            // status is the only required key: getInt throws when it is missing, and the catch
            // turns that into false.
            status = o.getInt("status");
            frameScore = o.optInt("frame_score", 0);
            currentActionIndex = o.optInt("current_action_index", 0);
            actionChanged = o.optBoolean("is_action_changed", false);
            actionList = toList(o.optJSONArray("action_list"));
            progressList = toList(o.optJSONArray("progress_list"));
            extras = toList(o.optJSONArray("extras"));
            JSONObject face = o.optJSONObject("face_rect");
            // Without face_rect the face fields keep their earlier values, which are 0 on a new
            // object.
            if (face != null) {
                faceX = (float) face.optDouble("x", 0);
                faceY = (float) face.optDouble("y", 0);
                faceWidth = (float) face.optDouble("width", 0);
                faceHeight = (float) face.optDouble("height", 0);
            }
            // A frame counts as parsed only when both lists have entries, e.g. {"status":0} alone
            // returns false.
            return !actionList.isEmpty() && !progressList.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    private static ArrayList<Integer> toList(JSONArray array) {
        ArrayList<Integer> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optInt maps a non-numeric entry to 0 instead of failing the parse.
                list.add(array.optInt(i));
            }
        }
        return list;
    }
}
