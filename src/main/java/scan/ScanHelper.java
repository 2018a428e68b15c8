/*
 * Wraps a ScanView so one activity can scan codes from the live camera or from a gallery image,
 * with both paths ending in the same ScanCallback. The camera path runs through configureScanBox,
 * which registers this object as the view's scan and brightness listener, then startScanning or a
 * granted permission result. The gallery path runs from requestStorageAndPick through the host
 * activity's result back into decodePickedImage. setScanView must be called before any method that
 * touches scanView, and the host activity must forward its permission and activity results to
 * handlePermissionResult and handleActivityResult.
 */
package scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import app.util.log.AppLog;

import com.brisatix.scan.R;

import java.util.Arrays;

import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.compat.ActivityCompat;
import me.devilsen.czxing.compat.ContextCompat;
import me.devilsen.czxing.util.BarCodeUtil;
import me.devilsen.czxing.util.BitmapUtil;
import me.devilsen.czxing.view.ScanBoxView;
import me.devilsen.czxing.view.ScanListener;
import me.devilsen.czxing.view.ScanView;

public class ScanHelper implements ScanListener, ScanListener.AnalysisBrightnessListener {

    public Activity activity;
    public ScanCallback listener;

    /**
     * Request code for the gallery pick; handleActivityResult reacts to no other code.
     */
    public static final int REQUEST_PICK_IMAGE = 100;
    /**
     * Permission request codes, told apart in handlePermissionResult so each grant resumes the
     * action that asked for it.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 1;
    public static final int REQUEST_STORAGE_PERMISSION = 2;

    /**
     * Null until setScanView is called.
     */
    public ScanView scanView;

    public ScanHelper(Activity activity, ScanCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only prompts when the permission is missing; if it is already granted nothing starts here,
     * so the caller must call startScanning itself, while a granted prompt opens the camera in
     * handlePermissionResult.
     */
    public void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Both branches end in the same pick intent: directly when the permission is held, or from
     * handlePermissionResult once the prompt is granted.
     */
    public void requestStorageAndPick() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    public void setScanView(ScanView scanView) {
        this.scanView = scanView;
    }

    /**
     * Besides styling the box, this registers this object as scan and brightness listener, which
     * is what routes onScanSuccess and onAnalysisBrightness to the ScanCallback.
     */
    public void configureScanBox() {
        scanView.setScanMode(0);
        scanView.resetZoom();
        ScanBoxView scanBox = scanView.getScanBox();

        scanBox.setMaskColor(Color.parseColor("#96000000"));
        scanBox.setCornerColor(ContextCompat.getColor(activity, R.color.cff));
        scanBox.setBorderColor(ContextCompat.getColor(activity, R.color.transparent));
        // The 284 dp size is converted to pixels for the current screen density.
        scanBox.setBorderSize(BarCodeUtil.dp2px(activity, 284));
        scanBox.setScanLineColor(Arrays.asList(ContextCompat.getColor(activity, R.color.scan_side),ContextCompat.getColor(activity, R.color.scan_partial),ContextCompat.getColor(activity, R.color.scan_middle)));

        scanBox.setFlashLightOnDrawable(R.mipmap.torch_off);
        scanBox.setFlashLightOffDrawable(R.mipmap.torch_on);
        scanBox.setFlashLightOnText(activity.getString(R.string.close_torch));
        scanBox.setFlashLightOffText(activity.getString(R.string.open_torch));
        scanBox.setScanNoticeText("");
        scanView.setScanListener(this);
        scanView.setAnalysisBrightnessListener(this);
    }

    public void startScanning(){
        scanView.openCamera();
        scanView.startScan();
    }

    /**
     * Turns the picked content Uri into a file path through the DATA column, decodes that file to
     * a bitmap and reads a code from it; every failure returns quietly without calling the
     * listener.
     */
    public void decodePickedImage(Intent data) {
        Uri selectedImage = data.getData();
        if (selectedImage == null) {
            return;
        }

        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver()
                .query(selectedImage, filePathColumn, null, null, null);
        if (cursor == null) {
            return;
        }

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        // The cursor is closed on both the early-return path and the normal path.
        if (!cursor.moveToFirst() || columnIndex < 0) {
            cursor.close();
            return;
        }
        String imagePath = cursor.getString(columnIndex);
        cursor.close();


        Bitmap bitmap = BitmapUtil.getDecodeAbleBitmap(imagePath);
        if (bitmap == null) {
            return;
        }

        // A null result means no code was found in the image; it is only logged.
        CodeResult result = BarcodeReader.getInstance().read(bitmap);
        if (result == null) {
            AppLog.error("CZXingScanHelper >>> %s", "no code");
            return;
        }

        AppLog.error("CZXingScanHelper >>> %s", result.getText());
        if (this.listener != null) {
            this.listener.onScanResult(result.getText(), result.getFormat());
        }
    }

    /**
     * Only the first grant result is checked because each request asks for exactly one permission;
     * unknown request codes are ignored.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanView.openCamera();
                    scanView.startScan();
                }
                break;
            case REQUEST_STORAGE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
                break;
        }
    }

    /**
     * Cancelled picks leave the activity open, while a successful pick finishes it after decoding
     * whether or not a code was found.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    decodePickedImage(data);
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * Live camera results go to the same callback method as gallery results.
     */
    @Override
    public void onScanSuccess(String result, BarcodeFormat format) {
        if (this.listener != null) {
            this.listener.onScanResult(result, format);
        }
    }

    @Override
    public void onOpenCameraError() {
        AppLog.error("onOpenCameraError >>> %s","onOpenCameraError");
        if (this.listener != null) {
            this.listener.onScanQRCodeOpenCameraError();
        }
    }

    @Override
    public void onAnalysisBrightness(boolean isDarkEnv) {
        if (isDarkEnv) {
            AppLog.debug("analysisBrightness >>> %s","您处于黑暗的环境，建议打开手电筒");
        } else {
            AppLog.debug("analysisBrightness >>> %s","正常环境，如果您打开了手电筒，可以关闭");
        }

        if (this.listener != null) {
            this.listener.onCameraAmbientBrightnessChanged(isDarkEnv);
        }
    }

    public void release() {
        scanView.onDestroy();
    }

    /**
     * Stops scanning before closing the camera, the reverse of startScanning.
     */
    public void pauseScan() {
        scanView.stopScan();
        scanView.closeCamera();
    }

}
