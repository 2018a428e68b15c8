/*
 * On each resume, opens the default back camera and sets up IdCardCaptor for the card side chosen
 * by "card_type". Once the surface exists it starts the preview and feeds every frame to the
 * captor. When appendFrame returns 1, onFrame turns the best frame into a bitmap, saves it in the
 * cache directory and finishes the activity. camera, captor and conf live from onResume until
 * close(). close() is called from onPause, from any setup failure and after a capture, and it
 * nulls each field, so calling it again does nothing more.
 */
package com.brisatix.rennevel.widget.idcard_captor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import java.io.File;

import app.base.ActivityPresenter;
import app.files.FileUtils;
import app.idcard.jni.CardBestFrame;
import app.idcard.jni.CardSide;
import app.idcard.jni.IdCardCaptor;
import app.idcard.jni.ImageVerifyConf;

/**
 * Runs IdCardCaptor over the back camera's preview; once it holds the card's best frame, the frame
 * is saved as a JPEG and its path goes back to the caller as the "result" extra.
 */
public class IdCardCaptorFragment extends BaseRenneVelFragment<ActivityPresenter<IdCardCaptorFragment>> {

    public SurfaceView preview;
    public Camera camera;
    public IdCardCaptor captor;
    public ImageVerifyConf conf;

    @Override
    public ActivityPresenter<IdCardCaptorFragment> bindPresenter() {
        return new ActivityPresenter<>(this);
    }

    private boolean backSide() {
        // Only 273 selects the back side. Missing arguments, a missing key (getInt then returns 0)
        // or any other value select the front.
        return getArguments() != null && getArguments().getInt("card_type") == 273;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.id_card_captor_fragment, container, false);
        preview = view.findViewById(R.id.id_card_preview);
        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // This covers the first show, where the surface is usually created after onResume
                // has opened the camera. startPreview ignores the call while camera is null.
                startPreview();
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            }
        });
        ((TextView) view.findViewById(R.id.id_card_tip)).setText(backSide() ? R.string.id_card_back : R.string.id_card_front);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none. The getParameters call then throws and ends in the catch below.
            camera = Camera.open();
            Camera.Size size = camera.getParameters().getPreviewSize();
            captor = new IdCardCaptor();
            captor.init("", backSide() ? CardSide.BACK : CardSide.FRONT);
            // Both the input size and the output size are the preview size read from the camera's
            // current parameters.
            conf = new ImageVerifyConf(size.width, size.height, size.width, size.height, 1f, 0f, 0, 0, false);
            // When returning from pause the surface may still be valid, so surfaceCreated will not
            // fire again; the preview is started here instead.
            if (preview.getHolder().getSurface() != null && preview.getHolder().getSurface().isValid()) {
                startPreview();
            }
        } catch (Exception e) {
            // Any failure while opening the camera or setting up the captor releases whatever was
            // created and closes the page without setting a result.
            close();
            requireActivity().finish();
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            // Preview frames arrive through this lambda on the thread that opened the camera (the
            // main thread, from onResume), and each one goes to onFrame.
            camera.setPreviewCallback((data, c) -> onFrame(data));
            camera.startPreview();
        } catch (Exception e) {
            close();
            requireActivity().finish();
        }
    }

    @Override
    public void onPause() {
        close();
        super.onPause();
    }

    /** 1 from the captor: the card is in the frame and its best frame is ready. */
    private void onFrame(byte[] data) {
        // A null captor means close() has already run, so frames still queued after that are
        // dropped here.
        if (captor == null || captor.appendFrame(data, conf, 0, System.nanoTime(), 0, false) != 1) {
            return;
        }
        CardBestFrame best = captor.getBestFrame();
        Bitmap bitmap = Bitmap.createBitmap(best.getImage(), best.getWidth(), best.getHeight(), Bitmap.Config.ARGB_8888);
        // The native frame is released as soon as its pixels have been copied into the bitmap.
        best.release();
        // The current milliseconds go into the file name, so every capture writes a new file in
        // the app cache directory.
        File file = FileUtils.saveBitmap(bitmap, new File(requireContext().getCacheDir(), "idcard_" + System.currentTimeMillis() + ".jpg"));
        close();
        Activity activity = requireActivity();
        // If saving returned null, no result is set and the caller receives the activity's default
        // canceled result.
        if (file != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", file.getAbsolutePath()));
        }
        activity.finish();
    }

    private void close() {
        if (camera != null) {
            // The callback is cleared before stopPreview and release, so no frame reaches onFrame
            // while the camera is being freed.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (captor != null) {
            captor.release();
            captor = null;
        }
        if (conf != null) {
            conf.release();
            conf = null;
        }
    }
}
