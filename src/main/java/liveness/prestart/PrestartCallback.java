package liveness.prestart;

import java.util.ArrayList;

import liveness.model.DetectionResult;
import liveness.model.FaceInfo;
import liveness.prestart.frame.PrestartFrame;

/**
 * Hears the pre-check that comes before liveness detection (one good frontal face).
 */
public interface PrestartCallback {

    /** Called for every frame the pre-check looked at, with its status and the face found. */
    void onPrestartFrameDetected(PrestartFrame frame, int status, FaceInfo faceInfo, ArrayList<Integer> extras);

    /** The pre-check passed. */
    void onPrestartSuccess(DetectionResult result, FaceInfo faceInfo);

    /** The pre-check failed with this status. */
    void onPrestartFail(int status);
}
