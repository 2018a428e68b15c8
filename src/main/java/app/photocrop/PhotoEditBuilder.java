package app.photocrop;

import android.app.Activity;
import android.content.Intent;

import com.brisatix.photocrop.model.EditOption;

/**
 * Opens one photo in the photo editor (com.brisatix.photoviewer.PhotoViewerActivity). The edited
 * copy is saved to the gallery and its path comes back in the result extra "photo_result".
 */
public class PhotoEditBuilder {
    /** Extras read by the editor. */
    public static final String EXTRA_PHOTO_URL = "photo_url";
    public static final String EXTRA_EDIT_OPTION = "edit_option";
    public static final String EDITOR_ACTIVITY = "com.brisatix.photoviewer.PhotoViewerActivity";

    public final Activity activity;
    public String path;
    public EditOption editOption;

    public PhotoEditBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Local path or URL of the photo to edit. */
    public PhotoEditBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public PhotoEditBuilder setEditOption(EditOption editOption) {
        this.editOption = editOption;
        return this;
    }

    public void startForResult(int requestCode) {
        Intent intent = new Intent().setClassName(activity, EDITOR_ACTIVITY);
        intent.putExtra(EXTRA_PHOTO_URL, path);
        intent.putExtra(EXTRA_EDIT_OPTION, editOption);
        activity.startActivityForResult(intent, requestCode);
    }
}
