/*
 * Drives the store-photo slots of a merchant verification screen. startPhotoCapture checks that
 * location services are on, remembers the slot and its old path, starts a location request and
 * opens the camera with a resize filter and a location filter. The camera result comes back
 * through handleActivityResult, which posts an EventPhotoTake on the RxBus carrying the file, the
 * remembered slot and any AMapLocation. onPhotoTaken then shows the file in the slot's WPhotoView
 * and copies the path and coordinates into the matching PicAndPoiDetail. submitPhotos sends the
 * old and new photo lists and marks success on the shared view model.
 */
package app.merchant.store.photo;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.events.EventPhotoTake;
import com.brisatix.rennevel.ui.merchant.domain.model.PicAndPoiDetail;
import com.brisatix.rennevel.ui.merchant.domain.usecase.SubmitMerchantPhoto;
import com.brisatix.rennevel.ui.merchant.verifaction.store.MerchantVerificationStoreFragment;
import com.brisatix.rennevel.ui.merchant.verifaction.store.MerchantVerificationStoreViewModel;
import com.brisatix.ui.widget.WPhotoView;
import com.brisatix.util.rx.RxBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.camera.filter.ResizeFilter;
import app.camera.location.LocationPresenter;
import app.camera2.CameraLauncher;
import app.device.DeviceInfo2;
import app.display.ToastManager;
import app.loading.LoadingView2;
import app.location.LocationRequester;
import app.net.error.ErrorMessages;
import app.popup.view.LocationServiceDialog;
import app.util.log.AppLog;
import async.task.TaskRunner;

public class MerchantStorePhotoPresenter extends ActivityPresenter<MerchantVerificationStoreFragment> {

    /**
     * These hold the slot's request code and prior path between startPhotoCapture and the activity
     * result; a second capture before the result arrives overwrites both.
     */
    public int pendingPhotoIndex;
    public String pendingPhotoPath;
    /**
     * Taken from the host's view model provider, so it is shared with the fragment; submitPhotos
     * flags success on it.
     */
    public MerchantVerificationStoreViewModel viewModel;

    public MerchantStorePhotoPresenter(MerchantVerificationStoreFragment fragment) {
        super(fragment);
        viewModel = getHost().getViewModelProvider().get(MerchantVerificationStoreViewModel.class);
    }

    /**
     * Reacts only to request code 20121 with a non-null Intent carrying a PhotoPath extra;
     * anything else is ignored after the superclass has seen it.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 20121 && data != null) {
            if (data.hasExtra("PhotoPath")) {
                String photoPath = data.getStringExtra("PhotoPath");
                HashMap<String, Object> extra = (HashMap<String, Object>) data.getSerializableExtra("PhotoExtra");
                AMapLocation location;
                // The location is optional: a missing PhotoExtra map or a missing key leaves it
                // null, and onPhotoTaken later rejects a null location.
                if (extra != null && extra.containsKey("amap_location")) {
                    location = (AMapLocation) extra.get("amap_location");
                } else {
                    location = null;
                }
                // Uses the pending fields set by startPhotoCapture, so the event names the slot
                // that started the capture.
                EventPhotoTake e = new EventPhotoTake(new File(photoPath), pendingPhotoIndex, pendingPhotoPath);
                e.setLocation(location);
                RxBus.getDefault().post(e);
            }
        }
    }

    /**
     * Resets one slot: the view image, local path and photo become empty strings, the location
     * becomes null and the new flag false. The request code maps to an index by subtracting 8, so
     * code 8 clears index 0 and code 10 clears index 2, while codes below 8 give a negative index
     * that List.get rejects.
     */
    public void clearPhoto(List<WPhotoView> photoViews, int requestCode, List<PicAndPoiDetail> photos) {
        // convert the slot request code into a list index
        int position = requestCode - 1 - 7;
        photoViews.get(position).setImage("");
        PicAndPoiDetail photo = photos.get(position);
        photo.setNew(false)
                .setLocalPath("")
                .setPhoto("")
                .setLocation(null);
    }

    /**
     * Runs SubmitMerchantPhoto through TaskRunner.mainThread with the view's store id. On success
     * the view model's photo-submitted value is posted true; on failure the error is logged and
     * shown as a long toast.
     */
    public void submitPhotos(List<PicAndPoiDetail> oldPhotos, List<PicAndPoiDetail> newPhotos, LoadingView2 loadingView2) {
        TaskRunner.mainThread().startTask(
                new SubmitMerchantPhoto(loadingView2),
                new SubmitMerchantPhoto.Params(getView().getStoreId(), oldPhotos, newPhotos),
                new ErrorObserver<SubmitMerchantPhoto.Result>() {

                    @Override
                    public void onSuccess(SubmitMerchantPhoto.Result submitMerchantPhotoResult) {
                        viewModel.getPhotoSubmitted().postValue(true);
                    }

                    @Override
                    public void onError(Throwable error) {
                        AppLog.debug(error);
                        Toast.makeText(MerchantStorePhotoPresenter.this.getContext(), ErrorMessages.toUserMessage(error), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    public void startPhotoCapture(int requestCode, String localPath) {

        // Without location services the capture is refused and only the dialog is shown, leaving
        // the pending fields unchanged.
        if (!DeviceInfo2.isLocationEnabled(getContext())) {
            new LocationServiceDialog(getContext()).show();
            return;
        }

        this.pendingPhotoIndex = requestCode;
        this.pendingPhotoPath = localPath;

        // Starts a location request with no listener before the camera opens.
        LocationRequester.create(getContext())
                .setListener(null)
                .start();

        // Resize mode 1 with a longest side of 800, followed by LocationPresenter.
        CameraLauncher cameraLauncher = new CameraLauncher.Builder()
                .addFilter(new ResizeFilter().setMode(1).setMaxSide(800))
                .addFilter(new LocationPresenter())
                .build();
        cameraLauncher.start(getHost().getActivityCompact());
    }

    public void onPhotoTaken(List<WPhotoView> photoViews, int requestCode, List<PicAndPoiDetail> photoUrls, EventPhotoTake e) {

        AMapLocation location = e.getLocation();
        // A latitude or longitude of exactly 0 counts as a failed fix, like a null location, and
        // the slot stays as it was.
        if (location == null
                || location.getLatitude() == 0
                || location.getLongitude() == 0) {
            ToastManager.getInstance().showLong("位置信息获取失败，请重新拍摄");
            return;
        }

        // convert the slot request code into a list index
        int position = requestCode - 1 - 7;
        // The index is requestCode minus 8, as in clearPhoto: code 9 fills index 1.
        PicAndPoiDetail photoUrl = photoUrls.get(position);

        WPhotoView photoView = photoViews.get(position);
        photoView.setImage(e.getFile().getAbsolutePath());

        fillLocation(photoUrl, e);
    }

    public void fillLocation(PicAndPoiDetail photoUrl, EventPhotoTake e) {

        AMapLocation location = e.getLocation();

        // Path, location and new flag are set even with a null location; coordinates and address
        // text are set only when a location exists.
        photoUrl.setLocalPath(e.getFile().getAbsolutePath())
                .setLocation(location)
                .setNew(true);
        if (location != null) {
            // Coordinates are stored as decimal strings via String.valueOf, so 31.2 becomes
            // "31.2"; the position may be null when resolveAddress finds no text.
            photoUrl.setLatitude(String.valueOf(location.getLatitude()))
                    .setLongitude((String.valueOf(location.getLongitude())))
                    .setPosition(resolveAddress(location));
        }
    }

    /**
     * Returns the first non-empty of address, POI name, AOI name and description, in that order,
     * or null if all are null or empty. With an empty address and a POI name of "Gate", the result
     * is "Gate".
     */
    private String resolveAddress(AMapLocation location) {
        if (!TextUtils.isEmpty(location.getAddress())) {
            return location.getAddress();
        }
        if (!TextUtils.isEmpty(location.getPoiName())) {
            return location.getPoiName();
        }
        if (!TextUtils.isEmpty(location.getAoiName())) {
            return location.getAoiName();
        }
        if (!TextUtils.isEmpty(location.getDescription())) {
            return location.getDescription();
        }
        return null;
    }
}
