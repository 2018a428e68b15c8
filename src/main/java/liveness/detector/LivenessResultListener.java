package liveness.detector;

import java.util.ArrayList;

import liveness.model.DetectionResult;
import liveness.model.FaceInfo;

/**
 * 活体检测结果监听器接口
 */
public interface LivenessResultListener {

    /**
     * 检测过程中，实时调用此函数，返回当前帧的检测状态
     * @param status 本帧的综合判断结果
     * @param frameScore 本帧的打分
     */
    void onFrameDetected(int action, int progress, int status, int frameScore,
                         FaceInfo currentFaceInfo, ArrayList<Integer> extras);

    /**
     * 当要求的动作状态发生变化时，调用此函数，通知切换动作
     * @param previousAction 前一个动作
     * @param previousProgress 前一个动作的最终完成度
     * @param currentAction 当前动作
     * @param currentActionIndex 当前动作的index
     */
    void onActionChanged(int previousAction, int previousProgress, int currentAction, int currentActionIndex, FaceInfo currentFaceInfo);

    /**
     * 当全部活体检测完成时，调用此函数，告知caller整体的检测结果
     */
    @Deprecated
    void onLivenessSuccess(DetectionResult name, FaceInfo faceInfo);

    /**
     * 当有动作不过时，调用此函数，并给出导致失败的状态
     */
    void onLivenessFail(int status, DetectionResult result);
}
