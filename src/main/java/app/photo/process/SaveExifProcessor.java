/*
 * Process step that saves the bitmap as a JPEG at the context path, then opens cropping on that
 * file with the edit options; it never calls back, so the chain halts until advance or
 * processFromPath is called.
 */
package app.photo.process;

import app.common.crop.CropManager;
import app.photo.util.ImageUtils;

public class SaveExifProcessor extends BaseProcessor {

    public SaveExifProcessor() {

    }

    @Override
    public String getName() {
        return SaveExifProcessor.class.getSimpleName();
    }

    @Override
    public void process(PhotoContext photoContext, ProcessCallback callback) {
        ImageUtils.saveJpeg(photoContext.getActivity(), photoContext.getBitmap(), photoContext.getPath());
        CropManager.getInstance().startCrop(photoContext.getActivity(), photoContext.getPath(), photoContext.getEditOption());
    }
}
