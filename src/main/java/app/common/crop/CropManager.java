package app.common.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brisatix.photocrop.EditImage;
import com.brisatix.photocrop.EditImageView;
import com.brisatix.photocrop.model.EditOption;

import java.io.File;

import app.common.crop.util.CropPaths;

/** Opens the image editor (EditImageActivity) on a file and turns its activity result into {@link CropCallback} calls. */
public class CropManager {

    private static final CropManager INSTANCE = new CropManager();

    private CropManager() {
    }

    public static CropManager getInstance() {
        return INSTANCE;
    }

    /**
     * Edits the image file at path with the option's tools (crop, brush, mask; crop only without an option);
     * the result comes to the activity's onActivityResult, to be passed to {@link #handleResult}.
     */
    public void startCrop(Activity activity, String path, EditOption option) {
        EditImage.ActivityBuilder builder = EditImage.from(Uri.fromFile(new File(path)))
                .setOutputDir(CropPaths.getOutputDir(activity));
        if (option == null) {
            builder.setCropEnabled(true);
        } else {
            builder.setCropEnabled(option.isCropEnable())
                    .setHandWriteEnabled(option.isBrushEnable())
                    .setMosaicEnabled(option.isMaskEnable())
                    .setShowGrid(option.isShowGridLine())
                    .setCropShape(option.isCirCle() ? EditImageView.CropShape.OVAL : EditImageView.CropShape.RECTANGLE)
                    .setOutputQuality(option.getQuality());
            if (option.getOutputX() > 0 && option.getOutputY() > 0) {
                builder.setRequestedSize(option.getOutputX(), option.getOutputY(), EditImageView.RequestSizeOptions.RESIZE_INSIDE);
            }
            if (!TextUtils.isEmpty(option.themeColor)) {
                builder.setActiveTextColor(option.themeColor);
            }
        }
        builder.start(activity);
    }

    /**
     * Handles an editor result: success with the output uri, cancel, or failure with a message. Returns
     * false (calling nothing) for other request codes.
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data, CropCallback callback) {
        if (requestCode != EditImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCropCancel();
            return true;
        }
        EditImage.ActivityResult result = EditImage.getActivityResult(data);
        if (resultCode == Activity.RESULT_OK && result != null && result.getUri() != null) {
            callback.onCropSuccess(result.getUri());
        } else {
            Exception error = result != null ? result.getError() : null;
            String msg = error != null && error.getMessage() != null ? error.getMessage() : "图片处理失败";
            callback.onCropFailure(msg);
        }
        return true;
    }
}
