/*
 * Keeps one pick's options in mutable fields, with each setter storing its value and returning the
 * same builder so calls chain. forResult turns part of that state into an ACTION_GET_CONTENT
 * intent: the names of the chosen mime types, and one multiple-selection flag from allowsMultiple.
 * allowsMultiple combines the type set, both selection flags and both count limits. The activity
 * is held weakly, so a builder kept after its activity is gone starts nothing.
 */
package app.album;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.brisatix.album.MimeType;
import com.brisatix.photocrop.model.EditOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.album.capture.CaptureConfig;
import app.album.loader.ImageLoader;

/**
 * Options of one pick (types, counts, limits, look) collected fluently; {@link #forResult}
 * opens the system's document picker for them. The picked items come back in the result intent
 * and are read with {@link ImagePicker#obtainPathResult}.
 */
public class PickerBuilder {

    /**
     * Weak so the builder does not keep the activity alive; forResult checks it before use.
     */
    private final WeakReference<Activity> activity;
    /**
     * Default is every type from MimeType.ofAll(); choose replaces the whole set, and each
     * member's name goes into the intent.
     */
    private Set<MimeType> mimeTypes = MimeType.ofAll();
    private boolean countable;
    private boolean multiSelectable = true;
    /**
     * Multiple selection is on but both limits start at 1, so by default allowsMultiple is false
     * and a single item is picked.
     */
    private int maxImageSelectable = 1;
    private int maxVideoSelectable = 1;
    private int themeId;
    private String themeColor;
    private boolean capture;
    private boolean cropAfterCapture;
    private CaptureConfig captureConfig;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private float thumbnailScale = 0.5f;
    private ImageLoader imageLoader;
    private int maxDuration = Integer.MAX_VALUE;
    private int maxVideoSize = Integer.MAX_VALUE;
    private EditOption editOption;

    PickerBuilder(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public PickerBuilder choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public PickerBuilder countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public PickerBuilder multiSelectable(boolean multiSelectable) {
        this.multiSelectable = multiSelectable;
        return this;
    }

    /**
     * A limit counts only when the type set has that kind of type, e.g. an image-only set with (9,
     * 0) gives an effective limit of 9.
     */
    public PickerBuilder maxSelectable(int maxImageSelectable, int maxVideoSelectable) {
        this.maxImageSelectable = maxImageSelectable;
        this.maxVideoSelectable = maxVideoSelectable;
        return this;
    }

    public PickerBuilder theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public PickerBuilder themeColor(String themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public PickerBuilder capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public PickerBuilder cropAfterCapture(boolean cropAfterCapture) {
        this.cropAfterCapture = cropAfterCapture;
        return this;
    }

    public PickerBuilder captureConfig(CaptureConfig captureConfig) {
        this.captureConfig = captureConfig;
        return this;
    }

    public PickerBuilder orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public PickerBuilder thumbnailScale(float thumbnailScale) {
        this.thumbnailScale = thumbnailScale;
        return this;
    }

    public PickerBuilder imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public PickerBuilder maxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    public PickerBuilder maxVideoSize(int maxVideoSize) {
        this.maxVideoSize = maxVideoSize;
        return this;
    }

    public PickerBuilder editOption(EditOption editOption) {
        this.editOption = editOption;
        return this;
    }

    /** More than one item may be picked when selection is multiple and a limit above one is set. */
    boolean allowsMultiple() {
        // Each flag becomes true if any type in the set is of that kind; an empty set leaves both
        // false, so the limit is 0.
        boolean images = false;
        boolean videos = false;
        for (MimeType type : mimeTypes) {
            images |= type.isImage();
            videos |= type.isVideo();
        }
        // Example: images only, limits (3, 5) gives max(3, 0) = 3, so the result is true if either
        // selection flag is set.
        int max = Math.max(images ? maxImageSelectable : 0, videos ? maxVideoSelectable : 0);
        // Either flag allows multiple picks, but a limit of 1 or less turns them off.
        return (multiSelectable || countable) && max > 1;
    }

    /** Opens the picker; the result arrives in the activity's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Activity host = activity.get();
        if (host == null) {
            return;
        }
        List<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            types.add(type.getMimeTypeName());
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types.size() == 1 ? types.get(0) : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        // Only this yes/no reaches the picker; the numeric limits are not put in the intent.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowsMultiple());
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // The chooser has no title; requestCode is how the activity's onActivityResult recognises
        // the result.
        host.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
