/*
 * The controller is built in onViewCreated with this fragment as its init and success listener.
 * Once it reports through onInitializeSucc, the front camera is opened and every preview frame
 * goes to the controller with a running frame count. Action and frame callbacks rewrite the tip
 * text; success hands the result to submit, and failure goes to onLivenessFail. Both of those stop
 * the camera first. Every ending goes through finishWith, which always returns RESULT_OK with the
 * outcome, or null, in the "result" extra. onDestroyView releases the camera and the controller.
 */
package com.brisatix.rennevel.widget.idcard_captor;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.events.EventLivenessDetectionResult;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.widget.idcard_captor.model.LiveDetectResult;
import com.oliveapp.camerasdk.CameraManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.face.presenter.FaceValidationPresenter;
import app.json.GsonHelper;
import app.liveness.callback.LivenessInitCallback;
import app.liveness.controller.LivenessController;
import app.merchant.info.PageRoutes;
import app.merchant.realname.task.ValidateFaceTask;
import async.task.TaskRunner;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import face.verify.FaceVerifyManager;
import liveness.detector.OnLivenessSuccessListener;
import liveness.model.DetectionConfig;
import liveness.model.DetectionResult;
import liveness.model.DetectorFactory;
import liveness.model.FaceInfo;
import liveness.prestart.frame.PrestartFrame;

import java.util.ArrayList;

/**
 * Runs LivenessController over the front camera's preview. The packed result goes where the
 * caller asked ("from"): a web page's own validation api (its LiveDetectResult), the web page's
 * photos (stored for request 10021), else the face verification (V2/RealNameAuth/validateFaceV2,
 * answered as an EventLivenessDetectionResult).
 */
public class LiveDetectionFragment extends BaseRenneVelFragment<ActivityPresenter<LiveDetectionFragment>>
        implements LivenessInitCallback, OnLivenessSuccessListener {

    public TextView tip;
    public SurfaceView preview;
    public LivenessController controller;
    public Camera camera;
    /**
     * Frame number passed to the controller with each preview frame. It is pre-incremented, so the
     * first frame is 1, and it is never reset.
     */
    public int frames;

    @Override
    public ActivityPresenter<LiveDetectionFragment> bindPresenter() {
        return new ActivityPresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_detection_fragment, container, false);
        tip = view.findViewById(R.id.live_detect_tip);
        preview = view.findViewById(R.id.live_detect_preview);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing opens the camera here. That waits for onInitializeSucc, which this fragment
        // receives as the LivenessInitCallback passed in.
        controller = new LivenessController(this, new DetectorFactory(false, 1.0f, 0f, 90), new DetectionConfig(),
                getActivity(), new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onDestroyView() {
        // The camera is closed before the controller is released, so the preview callback stops
        // feeding a controller being torn down. The callback's null check covers frames that were
        // already queued.
        closeCamera();
        if (controller != null) {
            controller.release();
            controller = null;
        }
        super.onDestroyView();
    }

    private String from() {
        // Returns null when there are no arguments; then neither jsbridge branch in submit or
        // onLivenessFail matches, and the face-verification path runs.
        return getArguments() == null ? null : getArguments().getString(PageRoutes.FromKeys.fromKey);
    }

    @Override
    public void onInitializeSucc() {
        // Ignores a late callback that arrives after onDestroyView has released the controller. It
        // also ignores a repeated success while the camera is already open, which would otherwise
        // open it twice.
        if (controller == null || camera != null) {
            return;
        }
        int front = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Keeps the last front-facing index found. With no front camera, front stays 0 and the
        // first camera is opened.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front = i;
            }
        }
        try {
            camera = Camera.open(front);
            final CameraManager.CameraProxy proxy = new CameraManager.CameraProxy(camera);
            camera.setPreviewDisplay(preview.getHolder());
            camera.setPreviewCallback((data, c) -> {
                if (controller != null) {
                    // The proxy wrapping this camera is created once and reused for every frame.
                    controller.onPreviewFrame(data, proxy, ++frames);
                }
            });
            camera.startPreview();
        } catch (Exception e) {
            // Any open or preview error is reported as an init failure. That leads to
            // onLivenessFail, whose closeCamera releases a camera that was already opened.
            onInitializeFail(e);
            return;
        }
        // The controller moves on only once the preview runs, and the tip then asks for the face.
        controller.advanceState();
        tip.setText(R.string.live_detect_face);
    }

    @Override
    public void onInitializeFail(Throwable throwable) {
        onLivenessFail(3, null);
    }

    @Override
    public void onFrameDetected(int action, int progress, int status, int frameScore, FaceInfo currentFaceInfo, ArrayList<Integer> extras) {
        // Frames with a score of 0 or below leave the tip unchanged.
        if (frameScore > 0) {
            showAction(action);
        }
    }

    @Override
    public void onActionChanged(int previousAction, int previousProgress, int currentAction, int currentActionIndex, FaceInfo currentFaceInfo) {
        showAction(currentAction);
    }

    private void showAction(int action) {
        String[] actions = getResources().getStringArray(R.array.live_detect_actions);
        // Clamps the action into the array's range: with three entries, action 5 shows index 2 and
        // action -1 shows index 0.
        tip.setText(actions[Math.max(0, Math.min(actions.length - 1, action))]);
    }

    @Override
    public void onLivenessSuccess(DetectionResult result, FaceInfo faceInfo) {
        submit(result);
    }

    /** The session passed: its result is packed here and handed on. */
    @Override
    public void onLivenessSuccess(FaceInfo faceInfo) {
        // This overload reads the result from the controller instead of taking it as a parameter;
        // both overloads end in submit.
        submit(controller.getDetectionResult());
    }

    private void submit(DetectionResult result) {
        closeCamera();
        tip.setText(R.string.live_detect_checking);
        // The package content is Base64 text, and the decoded bytes are what every path sends or
        // parses. With no result or no content, an empty array goes on.
        byte[] pack = result == null || result.getPackageContent() == null ? new byte[0]
                : Base64.decode(result.getPackageContent(), Base64.NO_WRAP);
        String from = from();
        // A constant's equals(null) is false, so this branch and the next one only run when
        // arguments exist, and getArguments() below is non-null.
        if (PageRoutes.FromKeys.fromMerchantSelfNetworkJsbridgeKey.equals(from)) {
            Map<String, String> params = new HashMap<>();
            String extra = getArguments().getString("extra");
            // "extra" holds a JSON object. Gson with Map.class reads untyped numbers as Double, so
            // String.valueOf turns 5 into "5.0". A missing or empty extra sends no params.
            Map<?, ?> extraMap = extra == null || extra.isEmpty() ? null : GsonHelper.fromJson(extra, Map.class);
            if (extraMap != null) {
                for (Map.Entry<?, ?> entry : extraMap.entrySet()) {
                    params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            // Sends the pack and the params to the api named in "api". Success and error both
            // close the page with a LiveDetectResult.
            TaskRunner.direct().startTask(new FaceValidationPresenter(getLoadingView()),
                    new FaceValidationPresenter.FaceValidationRequest(getArguments().getString("api"), pack, params),
                    new ErrorObserver<FaceValidationPresenter.FaceValidationResult>() {
                        @Override
                        public void onSuccess(FaceValidationPresenter.FaceValidationResult output) {
                            // On success, the validation value is returned as the result's data.
                            finishWith(new LiveDetectResult().setResult(true).setData(output.getValue()));
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // super.onError keeps the observer's default error handling before the
                            // page closes with a failed result.
                            super.onError(throwable);
                            finishWith(new LiveDetectResult().setResult(false).setMessage(getString(R.string.oliveapp_result_fail)));
                        }
                    });
        } else if (PageRoutes.FromKeys.fromLiveDetectPhotoJsbridgeKey.equals(from)) {
            Set<String> photos = new HashSet<>();
            try {
                // The decoded pack is read as JSON text, and the photo strings sit under
                // data.jpeg_list.
                JSONArray jpegs = new JSONObject(new String(pack)).getJSONObject("data").getJSONArray("jpeg_list");
                for (int i = 0; i < jpegs.length(); i++) {
                    photos.add(jpegs.getString(i));
                }
            } catch (Exception ignored) {
            }
            // A parse error keeps the photos read so far, or an empty set, and that set is stored
            // anyway. The set drops duplicate strings.
            MMKVHelper.setLiveDetectPhoto(photos);
            // This path returns no result object, because the photos are read back from storage.
            finishWith(null);
        } else {
            Map<String, String> faceData = new HashMap<>();
            String verifyToken = FaceVerifyManager.getInstance().verifyToken;
            // verify_token is added only when the manager currently holds one.
            if (verifyToken != null) {
                faceData.put("verify_token", verifyToken);
            }
            TaskRunner.direct().startTask(new ValidateFaceTask(getLoadingView()), new ValidateFaceTask.ValidateFaceParams(pack, faceData),
                    new ErrorObserver<ValidateFaceTask.ValidateFaceOutput>() {
                        @Override
                        public void onSuccess(ValidateFaceTask.ValidateFaceOutput output) {
                            EventLivenessDetectionResult event = FaceVerifyManager.getInstance()
                                    .buildResult(String.valueOf(output.getResult().getFace().getId()));
                            event.setSuccess();
                            finishWith(event);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            // A failed validation builds the event with a null id.
                            EventLivenessDetectionResult event = FaceVerifyManager.getInstance().buildResult(null);
                            event.setFail();
                            finishWith(event);
                        }
                    });
        }
    }

    @Override
    public void onLivenessFail(int status, DetectionResult result) {
        // Stops the camera as submit does, then gives each route its failure form: a failed
        // LiveDetectResult, null for the photo path (nothing is stored), or a failed event. status
        // and result are not read.
        closeCamera();
        tip.setText(R.string.oliveapp_result_fail);
        String from = from();
        if (PageRoutes.FromKeys.fromMerchantSelfNetworkJsbridgeKey.equals(from)) {
            finishWith(new LiveDetectResult().setResult(false).setMessage(getString(R.string.oliveapp_result_fail)));
        } else if (PageRoutes.FromKeys.fromLiveDetectPhotoJsbridgeKey.equals(from)) {
            finishWith(null);
        } else {
            EventLivenessDetectionResult event = FaceVerifyManager.getInstance().buildResult(null);
            event.setFail();
            finishWith(event);
        }
    }

    private void finishWith(Serializable result) {
        Activity activity = getActivity();
        // A fragment that is no longer attached sends nothing.
        if (activity == null) {
            return;
        }
        // RESULT_OK is used for every outcome, failures included, so the caller has to inspect the
        // "result" extra.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", result));
        activity.finish();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared first, so no frame reaches the controller during stop and
            // release. Nulling the field makes later calls do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * All three prestart callbacks have empty bodies, so the prestart stage changes nothing on
     * this page.
     */
    @Override
    public void onPrestartFrameDetected(PrestartFrame frame, int status, FaceInfo faceInfo, ArrayList<Integer> extras) {
    }

    @Override
    public void onPrestartSuccess(DetectionResult result, FaceInfo faceInfo) {
    }

    @Override
    public void onPrestartFail(int status) {
    }
}
