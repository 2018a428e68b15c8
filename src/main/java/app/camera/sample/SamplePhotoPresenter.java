/*
 * Turns photos returned by the image picker or the camera screen into EventPhotoTake bus events,
 * tagged with the fragment bundle's photo_position and photo_category. For bank-card pickups it
 * chains two tasks. uploadPhoto sends the file, and its success passes the uploaded picture
 * reference to recognizeCardNo, whose OCR success posts the card number and closes the activity.
 * Task failures fall to ErrorObserver's default handling, so the chain simply stops.
 */
package app.camera.sample;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.events.EventOrcResult;
import com.brisatix.rennevel.events.EventPhotoTake;
import com.brisatix.rennevel.ui.camera.sample.SamplePhotoFragment;
import com.brisatix.util.rx.RxBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.album.ImagePicker;
import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.camera.location.LocationPresenter;
import app.camera2.CameraLauncher;
import app.display.ToastManager;
import app.finance.query.BankCardOcrTask;
import app.presenter2.UploadImageTask;
import async.task.TaskRunner;

public class SamplePhotoPresenter extends ActivityPresenter<SamplePhotoFragment> {

    public SamplePhotoPresenter(SamplePhotoFragment fragment) {
        super(fragment);
    }

    /**
     * imgPath here is the pic value returned by the upload, not a local file path; it is posted
     * with the recognized number under the tag_ocr tag, and the activity finishes only after OCR
     * succeeds.
     */
    private void recognizeCardNo(final String imgPath){
        TaskRunner.direct()
                .startTask(
                        new BankCardOcrTask(getFragment().getLoadingView()),
                        new BankCardOcrTask.Request(imgPath),
                        new ErrorObserver<BankCardOcrTask.Result>() {
                            @Override
                            public void onSuccess(BankCardOcrTask.Result result) {
                                RxBus.getDefault().post("tag_ocr",new EventOrcResult(result.getCard().getCardNo(),imgPath));
                                ToastManager.getInstance().showLongText("识别成功!");
                                getFragment().getActivityCompact().finish();

                            }
                        }
                );
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        // Picker result: only the first picked path is used, and the position falls back to 0 when
        // the bundle lacks photo_position.
        if (requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            List<String> paths = ImagePicker.getPickedPaths(data);
            File file = new File(paths.get(0));
            RxBus.getDefault().post(new EventPhotoTake(file, getFragment().getBundle().getInt("photo_position", 0), getFragment().getBundle().getString("photo_category")));
            // A bank card's photo (the web page's sOpenBankAccountOCR) is uploaded and recognized.
            if ("from_bankcard".equals(getFragment().getBundle().getString("photo_from"))) {
                uploadPhoto(file);
            }
            return;
        }

        // Camera result: it needs a PhotoPath extra, and a result without data or without that
        // extra is ignored.
        if (requestCode == CameraLauncher.REQUEST_CODE && data != null && data.hasExtra("PhotoPath")) {
            String imagePath = data.getStringExtra("PhotoPath");

            // PhotoExtra is an optional map; the location is looked up under LocationPresenter's
            // key and stays null when the map or the key is missing, so the event then carries no
            // location.
            HashMap<String, Object> extra = (HashMap<String, Object>) data.getSerializableExtra("PhotoExtra");
            AMapLocation aMapLocation = null;
            if (extra != null) {
                if (extra.containsKey(LocationPresenter.LOCATION_EXTRA_KEY)) {
                    aMapLocation = (AMapLocation) extra.get(LocationPresenter.LOCATION_EXTRA_KEY);
                }
            }

            RxBus.getDefault().post(new EventPhotoTake(new File(imagePath), getFragment().getBundle().getInt("photo_position", 0), getFragment().getBundle().getString("photo_category")).setLocation(aMapLocation));
            return;
        }

    }

    public void uploadPhoto(File file) {
        TaskRunner.direct()
                .startTask(
                        new UploadImageTask(getFragment().getLoadingView()),
                        new UploadImageTask.Params(file),
                        new ErrorObserver<UploadImageTask.Result>() {
                            @Override
                            public void onSuccess(UploadImageTask.Result result) {
                                recognizeCardNo(result.getUploadResult().getPic());
                            }
                        }
                );
    }
}
