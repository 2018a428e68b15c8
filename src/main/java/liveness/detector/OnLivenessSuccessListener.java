package liveness.detector;

import liveness.model.FaceInfo;

/**
 * 证明为是活体后回调的监听器
 */
public interface OnLivenessSuccessListener {
    /**
     * 证明是活体后会回调
     */
    void onLivenessSuccess(FaceInfo lastFaceInfo);
}
