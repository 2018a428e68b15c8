/*
 * Static entry point to the image editor: from(uri) returns an ActivityBuilder whose setters fill
 * an EditImageOptions, and getIntent packs the source uri and those options into a Bundle for
 * EditImageActivity. start launches it for a result with CROP_IMAGE_ACTIVITY_REQUEST_CODE, and the
 * returned data intent carries an ActivityResult parcel that getActivityResult unpacks. Helpers
 * cover taking a picture into a fixed cache file, finding the picked image's uri afterwards, and
 * checking whether the camera or storage permission must be requested first.
 */
package com.brisatix.photocrop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Entry point of the image editor (crop, hand writing, mosaic): {@code EditImage.from(uri)...start(activity)}
 * opens {@link EditImageActivity}; its result comes back in onActivityResult with
 * {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE} and is read with {@link #getActivityResult(Intent)}.
 */
public final class EditImage {

    /**
     * The caller's onActivityResult compares against this to recognise the editor's result.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Result code of a failed edit (EditImageActivity finishes with it when there is an error). */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    /** Request code of the camera/picker started by EditImageActivity for an empty source uri. */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    /**
     * The source and options are not put on the intent directly; both travel inside the Bundle
     * stored under CROP_IMAGE_EXTRA_BUNDLE.
     */
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    /**
     * Key under which the ActivityResult parcel travels on the result intent; getActivityResult
     * reads it.
     */
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    /**
     * A fixed name, so each new capture overwrites the previous one in the cache directory.
     */
    private static final String CAPTURE_FILE = "edit_image_capture.jpg";

    private EditImage() {
    }

    /** Starts building an editor run on the image at the uri (Uri.EMPTY: take a picture first). */
    public static ActivityBuilder from(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The editor result carried by the data intent of onActivityResult, or null. */
    public static ActivityResult getActivityResult(Intent data) {
        // A null intent or a missing extra both yield null.
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    private static File captureFile(Context context) {
        return new File(context.getCacheDir(), CAPTURE_FILE);
    }

    /** The picked image: the intent's data, else the file the camera wrote (see {@link #takePicture}). */
    public static Uri getPickedImageUri(Context context, Intent data) {
        // Intent data is used unless the action is ACTION_IMAGE_CAPTURE; with no data or with that
        // action, the camera's cache file is assumed.
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            if (action == null || !action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                return data.getData();
            }
        }
        return Uri.fromFile(captureFile(context));
    }

    /**
     * Whether reading the uri needs the storage permission that has not been granted yet: a file or other
     * app's content uri before Android 13, while READ_EXTERNAL_STORAGE is not granted.
     */
    public static boolean needsReadPermission(Context context, Uri uri) {
        // Below Android 6 there are no runtime permissions and from Android 13 this check is
        // skipped, so both cases, like a null uri, answer false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || uri == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            // Files under the app's own data directory (the parent of its files dir) need no
            // permission; a file uri with no path answers false.
            return path != null && !path.startsWith(context.getFilesDir().getParent());
        }
        String authority = uri.getAuthority();
        // A content uri whose authority starts with this app's package name, such as its own
        // FileProvider, needs none; a missing authority counts as foreign, and schemes other than
        // file or content answer false.
        return "content".equals(uri.getScheme()) && (authority == null || !authority.startsWith(context.getPackageName()));
    }

    /** Whether the app declares the camera permission but has not been granted it (then it must ask first). */
    public static boolean isCameraPermissionRequired(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            // GET_PERMISSIONS fills requestedPermissions, so this answers true only when the
            // manifest lists CAMERA; an app that does not declare it gets false.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (Manifest.permission.CAMERA.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /** Opens the camera writing to a cache file; the result arrives with {@link #PICK_IMAGE_CHOOSER_REQUEST_CODE}. */
    public static void takePicture(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The manifest must declare a FileProvider with this authority whose paths cover the cache
        // directory, or getUriForFile fails.
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", captureFile(activity));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags let the camera app write its picture through the content uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /** Fluent settings of an editor run. */
    public static final class ActivityBuilder {
        private final Uri source;
        /**
         * Starts from the field defaults in EditImageOptions; each setter only overwrites its own
         * field.
         */
        private final EditImageOptions options = new EditImageOptions();
        /**
         * Kept outside the options and never parceled; it is used only to build an output uri in
         * getIntent.
         */
        private String outputDir;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setCropEnabled(boolean enabled) {
            options.enableCrop = enabled;
            return this;
        }

        public ActivityBuilder setHandWriteEnabled(boolean enabled) {
            options.enableHandWrite = enabled;
            return this;
        }

        public ActivityBuilder setMosaicEnabled(boolean enabled) {
            options.enableMosaic = enabled;
            return this;
        }

        public ActivityBuilder setShowBottomDivider(boolean show) {
            options.showBottomDivider = show;
            return this;
        }

        public ActivityBuilder setShowTitleBar(boolean show) {
            options.showTitleBar = show;
            return this;
        }

        public ActivityBuilder setGuidelines(EditImageView.Guidelines guidelines) {
            options.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setCropShape(EditImageView.CropShape cropShape) {
            options.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setShowBottomToolbar(boolean show) {
            options.showBottomToolbar = show;
            return this;
        }

        public ActivityBuilder setShowTopToolbar(boolean show) {
            options.showTopToolbar = show;
            return this;
        }

        public ActivityBuilder setTopToolbarColor(int color) {
            options.topToolbarColor = color;
            return this;
        }

        public ActivityBuilder setTitleDividerHeight(int height) {
            options.titleDividerHeight = height;
            return this;
        }

        public ActivityBuilder setTitleButtonTextColor(int color) {
            options.titleButtonTextColor = color;
            return this;
        }

        public ActivityBuilder setTitleButtonTextSize(int size) {
            options.titleButtonTextSize = size;
            return this;
        }

        public ActivityBuilder setTitleButtonOffsetX(int offset) {
            options.titleButtonOffsetX = offset;
            return this;
        }

        public ActivityBuilder setTitleButtonOffsetY(int offset) {
            options.titleButtonOffsetY = offset;
            return this;
        }

        public ActivityBuilder setBottomToolbarColor(int color) {
            options.bottomToolbarColor = color;
            return this;
        }

        public ActivityBuilder setBottomDividerHeight(int height) {
            options.bottomDividerHeight = height;
            return this;
        }

        public ActivityBuilder setOutputFormat(Bitmap.CompressFormat format) {
            options.outputFormat = format;
            return this;
        }

        /** The edited image is written to a new file in this folder (unless an output uri is set). */
        public ActivityBuilder setOutputDir(String dir) {
            outputDir = dir;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri uri) {
            options.outputUri = uri;
            return this;
        }

        public ActivityBuilder setOutputQuality(int quality) {
            options.outputQuality = quality;
            return this;
        }

        public ActivityBuilder setRequestedSize(int width, int height, EditImageView.RequestSizeOptions sizeOptions) {
            options.outputWidth = width;
            options.outputHeight = height;
            options.outputRequestSizeOptions = sizeOptions;
            return this;
        }

        public ActivityBuilder setShowGrid(boolean show) {
            options.showGrid = show;
            return this;
        }

        public ActivityBuilder setCropScaleX(float scale) {
            options.cropScaleX = scale;
            return this;
        }

        public ActivityBuilder setCropScaleY(float scale) {
            options.cropScaleY = scale;
            return this;
        }

        public ActivityBuilder setUnselectedTextColor(String color) {
            options.unselectedTextColor = color;
            return this;
        }

        public ActivityBuilder setActiveTextColor(String color) {
            options.activeTextColor = color;
            return this;
        }

        public Intent getIntent(Context context) {
            // An explicit output uri wins over the directory; the file name comes from the current
            // milliseconds, and the extension from the format: PNG gives .png, JPEG .jpg, any
            // other format .webp.
            if (options.outputUri == null && outputDir != null) {
                String ext = options.outputFormat == Bitmap.CompressFormat.PNG ? ".png"
                        : options.outputFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
                File dir = new File(outputDir);
                // The mkdirs result is ignored, so an existing directory is fine.
                dir.mkdirs();
                // The generated uri is stored in the options, so calling getIntent again on the
                // same builder reuses it rather than making a new file name.
                options.outputUri = Uri.fromFile(new File(dir, "edit_" + System.currentTimeMillis() + ext));
            }
            Intent intent = new Intent(context, EditImageActivity.class);
            Bundle bundle = new Bundle();
            // The source uri is parceled as given, including Uri.EMPTY.
            bundle.putParcelable(CROP_IMAGE_EXTRA_SOURCE, source);
            bundle.putParcelable(CROP_IMAGE_EXTRA_OPTIONS, options);
            intent.putExtra(CROP_IMAGE_EXTRA_BUNDLE, bundle);
            return intent;
        }

        /** Opens the editor; the result comes to the activity's onActivityResult. */
        public void start(Activity activity) {
            // The intent is built here, so a directory-based output file name is fixed at start
            // time.
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** What the editor returns: source and output uris, the error if any, and the crop geometry. */
    public static final class ActivityResult implements Parcelable {
        private final Uri originalUri;
        private final Uri uri;
        private final Exception error;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final int rotation;
        private final Rect wholeImageRect;
        private final int sampleSize;

        public ActivityResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                              int rotation, Rect wholeImageRect, int sampleSize) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.wholeImageRect = wholeImageRect;
            this.sampleSize = sampleSize;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them; changing one side
         * requires the same change on the other.
         */
        private ActivityResult(Parcel in) {
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            // The error travels as a Serializable, so it is restored as a deserialized copy of the
            // exception.
            error = (Exception) in.readSerializable();
            cropPoints = in.createFloatArray();
            cropRect = in.readParcelable(Rect.class.getClassLoader());
            rotation = in.readInt();
            wholeImageRect = in.readParcelable(Rect.class.getClassLoader());
            sampleSize = in.readInt();
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        /**
         * Success means only that no error was stored.
         */
        public boolean isSuccessful() {
            return error == null;
        }

        public float[] getCropPoints() {
            return cropPoints;
        }

        public Rect getCropRect() {
            return cropRect;
        }

        public int getRotation() {
            return rotation;
        }

        public Rect getWholeImageRect() {
            return wholeImageRect;
        }

        public int getSampleSize() {
            return sampleSize;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            // Written with writeSerializable to match the readSerializable in the Parcel
            // constructor.
            dest.writeSerializable(error);
            dest.writeFloatArray(cropPoints);
            dest.writeParcelable(cropRect, flags);
            dest.writeInt(rotation);
            dest.writeParcelable(wholeImageRect, flags);
            dest.writeInt(sampleSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
