/*
 * Mutable state passed from step to step in a processing chain: the working bitmap, save path,
 * location, rotation, edit options and free-form extras. Every processor and callback in a chain
 * reads and replaces fields on this one object, and the setters return the same instance so they
 * can be chained.
 */
package app.photo.process;

import android.app.Activity;
import android.graphics.Bitmap;

import com.brisatix.photocrop.model.EditOption;

import java.util.HashMap;

public class PhotoContext {

    /**
     * Used by steps that need a Context, such as saving the JPEG and starting the crop screen.
     */
    public Activity activity;

    // 输入图
    public Bitmap bitmap;

    // 保存的路径
    public String path;

    // 经纬度
    public double longitude;
    public double latitude;
    /**
     * Free-form key/value data; putExtra with an existing key replaces the old value.
     */
    public HashMap<String, Object> extras = new HashMap<>();

    // 角度
    public float rotation;

    // 编辑参数
    public EditOption editOption;

    public PhotoContext() {

    }

    public Activity getActivity() {
        return activity;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public EditOption getEditOption() {
        return editOption;
    }

    /**
     * Returns null when the key is absent.
     */
    public Object getExtra(String key) {
        return extras.get(key);
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public String getPath() {
        return path;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public float getRotation() {
        return rotation;
    }

    public void putExtra(String key, Object val) {
        this.extras.put(key, val);
    }

    public PhotoContext setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Processors replace the bitmap here after each transform, so later steps see the latest
     * image.
     */
    public PhotoContext setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public PhotoContext setEditOption(EditOption editOption) {
        this.editOption = editOption;
        return this;
    }

    public PhotoContext setPath(String path) {
        this.path = path;
        return this;
    }

    public PhotoContext setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public PhotoContext setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    /**
     * AutoFixProcessor rotates by 360 minus this value and then sets it back to 0.
     */
    public PhotoContext setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }


}
