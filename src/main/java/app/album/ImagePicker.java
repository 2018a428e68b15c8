package app.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brisatix.util.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import app.files.FileUtils;

/**
 * Entry of the media picker: {@link #from} starts a pick; the other methods read the picked
 * items' file paths from the result intent (content that has no file path is copied into the
 * app's files first).
 */
public final class ImagePicker {

    /** Extra a picker may use to return plain file paths. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** Extra the app's camera page returns its photo's path in. */
    public static final String EXTRA_PHOTO_PATH = "PhotoPath";

    private ImagePicker() {
    }

    public static PickerBuilder from(Activity activity) {
        return new PickerBuilder(activity);
    }

    /** The picked files' paths; empty when nothing was picked. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        ArrayList<String> given = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (given != null) {
            paths.addAll(given);
            return paths;
        }
        String photo = data.getStringExtra(EXTRA_PHOTO_PATH);
        if (!TextUtils.isEmpty(photo)) {
            paths.add(photo);
            return paths;
        }
        Context context = BaseApplication.getInstance();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addPath(context, clip.getItemAt(i).getUri(), paths);
            }
        } else {
            addPath(context, data.getData(), paths);
        }
        return paths;
    }

    private static void addPath(Context context, Uri uri, List<String> paths) {
        if (uri == null) {
            return;
        }
        String path;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else {
            path = context == null ? null : FileUtils.getFilePathFromUri(context, uri);
            if (TextUtils.isEmpty(path) && context != null) {
                path = FileUtils.copyUriToFilesDir(context, uri);
            }
        }
        if (!TextUtils.isEmpty(path)) {
            paths.add(path);
        }
    }

    public static List<String> getSelectedPaths(Intent data) {
        return obtainPathResult(data);
    }

    public static List<String> getResultPaths(Intent data) {
        return obtainPathResult(data);
    }

    public static List<String> getPickedPaths(Intent data) {
        return obtainPathResult(data);
    }

    public static List<String> getResult(Intent data) {
        return obtainPathResult(data);
    }

    public static List<String> parseResult(Intent data) {
        return obtainPathResult(data);
    }
}
