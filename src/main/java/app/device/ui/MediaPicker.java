/*
 * Starts Android media requests (gallery pick, camera photo, video, sound recording, file chooser)
 * and then scales a chosen or captured image to a JPEG on a worker thread. Capture methods first
 * reserve a timestamped path in the storage directory and keep it in pickedPath or videoPath, so
 * the same instance must be kept until the result comes back. Afterwards resizeImageAsync works on
 * pickedPath, and handleMediaUriAsync works on the file behind a returned content URI. Both go
 * through resizeImage and saveBitmap, which set outputPath, and then post to the handler so the
 * callback receives outputPath on the handler's thread.
 */
package app.device.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import app.files.StorageUtils;
import app.util.date.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

@SuppressWarnings({"all"})
public class MediaPicker {
    // 最大尺寸和图像质量
    public int maxSize = 720;
    // JPEG quality handed to Bitmap.compress, 0 to 100. maxSize above is not a cap on the longer
    // side: resizeImage uses it as the target for the shorter side, and as the bound under which
    // an image is kept at full size.
    public int quality = 70;
    // 是否删除源文件
    public boolean deleteSource = true;
    // 提供上下文和回调
    public Context context;
    // Each async call replaces this, so two overlapping requests both report to the most recent
    // callback.
    public ResultCallback callback;
    // 存储路径和输出路径
    public String storageDir;
    // Set by saveBitmap to the written JPEG path, or to null when saving failed; the handler reads
    // it when it reports to the callback.
    public String outputPath;
    public String videoPath;
    // Path reserved for a camera photo before the camera starts; resizeImageAsync clears it after
    // resizing.
    public String pickedPath;
    // Created with the no-argument constructor while the object is constructed, so it binds to the
    // constructing thread's Looper and callbacks run there, not on the worker threads.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both async methods post this same code; any other message is ignored.
            if (msg.what == 4097) {
                if (callback != null) callback.onResult(outputPath);
            }
        }
    };

    // Receives outputPath, which is null when saving failed and keeps an earlier value if
    // handleMediaUri found no row.
    public interface ResultCallback {
        void onResult(String path);
    }

    /**
     * 构造函数1
     *
     * @param maxSize 最大尺寸
     * @param quality 质量
     */
    public MediaPicker(int maxSize, int quality) {
        this.maxSize = maxSize;
        this.quality = quality;
    }

    /**
     * 构造函数2
     *
     * @param context 上下文
     */
    public MediaPicker(Context context) {
        this.context = context;
    }

    // Returns the clockwise rotation in the EXIF orientation tag: 90, 180 or 270 for the three
    // plain rotations, and 0 for anything else, including flipped orientations, a missing tag
    // (read as -1) or a file ExifInterface cannot open.
    public static int getImageRotation(String path) {
        ExifInterface exifInterface = null;

        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {

        }

        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            int rotationAngle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;

            return rotationAngle;
        } else {
            return 0;
        }
    }

    // Writes the bitmap as a JPEG under the image directory with a per-second timestamp name.
    // outputPath is assigned before writing, so any exception resets it to null; this covers a
    // null bitmap from a failed decode and compress returning false. resizeImage relies on that
    // null to keep the source file.
    private void saveBitmap(Bitmap bitmap, int quality) {
        String format = "yyyyMMddHHmmss";
        outputPath = StorageUtils.getImageDir() + File.separator + DateUtils.formatNow(format) + ".jpg";
        File file = new File(outputPath);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)) {
                    throw new IOException("compress returned false");
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
            // Runs only after the stream has closed without error, so the media scanner sees the
            // complete file.
            AppInfoUtils.scanMediaFile(context, file);
        } catch (Exception exception) {
            exception.printStackTrace();
            outputPath = null;
        }
    }

    // Builds, but does not create, a .mp4 path in the storage directory, and makes the directory
    // first if needed.
    private String createVideoFile(Context context) {
        File directory = new File(getStorageDir(context));

        if (!directory.exists()) {
            directory.mkdirs();
        }

        String format = "yyyyMMddHHmmss";
        String fileName = DateUtils.formatNow(format) + ".mp4";
        return directory.getPath() + File.separator + fileName;
    }

    // Decodes the bounds only, then either decodes again at full size when both sides fit within
    // size, or decodes with an integer subsample factor taken from the shorter-side target.
    private void resizeImage(String inputPath, int size, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the returned bitmap is null and only outWidth and outHeight
        // are filled.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(inputPath, options);

        int width = options.outWidth;
        int height = options.outHeight;

        if (size >= width && size >= height) {
            options.inJustDecodeBounds = false;
            // 仅解码了尺寸, 需重新解码完整图片
            bitmap = BitmapFactory.decodeFile(inputPath, options);
            saveBitmap(bitmap, quality);
        } else {
            // 按短边缩放到size计算目标宽高
            int widthRatio;
            int heightRatio;
            // The targets keep the aspect ratio, with the shorter side equal to size. With size
            // 720, a 4000x3000 image gives 960x720 and a 1080x1920 image gives 720x1280.
            if (height > width) {
                widthRatio = size;
                heightRatio = size * height / width;
            } else {
                widthRatio = size * width / height;
                heightRatio = size;
            }

            // The factor is the integer quotient of the longer side and its target. For 4000x3000,
            // 4000/960 = 4, so the result is about 1000x750. For 1080x1920, 1920/1280 = 1, so the
            // image is decoded at full size even though it exceeds size.
            int ratio = 1;
            // Square images take the first branch.
            if (width >= height && width > widthRatio) {
                ratio = width / widthRatio;
            } else if (width < height && height > heightRatio) {
                ratio = height / heightRatio;
            }

            if (ratio <= 0) ratio = 1;
            options.inJustDecodeBounds = false;
            // The decoder uses powers of two for inSampleSize and rounds other values down, so a
            // factor of 3 acts as 2.
            options.inSampleSize = ratio;
            Bitmap resizedBitmap = BitmapFactory.decodeFile(inputPath, options);
            saveBitmap(resizedBitmap, quality);
        }

        // With deleteSource true (the default), the input file is removed after a successful save. This
        // includes a file found through the media store in handleMediaUri.
        if (deleteSource && outputPath != null) {
            File file = new File(inputPath);
            if (file.exists()) file.delete();
        }
    }

    // Same as createVideoFile but with a .jpg name; it passes the context field, not a parameter,
    // to getStorageDir.
    private String createImageFile() {
        File directory = new File(getStorageDir(context));

        if (!directory.exists()) {
            directory.mkdirs();
        }

        String format = "yyyyMMddHHmmss";
        String fileName = DateUtils.formatNow(format) + ".jpg";
        return directory.getPath() + File.separator + fileName;
    }

    // Queries the returned content URI, copies the first row's columns into a name-to-string map,
    // and resizes the file named by its _data column. A null cursor or an empty result leaves
    // outputPath unchanged.
    private void handleMediaUri(Context context, Intent intent) {
        Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);

        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    return;
                }
                HashMap<String, String> dataMap = new HashMap<String, String>();

                for (int i=0; i<cursor.getColumnCount(); i++) {
                    dataMap.put(cursor.getColumnName(i), cursor.getString(i));
                }

                // _data holds a file-system path; if the provider has no such column, get yields
                // null.
                resizeImage(dataMap.get("_data"), maxSize, quality);
            } finally {
                cursor.close();
            }
        }
    }

    // Building the picker intent also reserves a new pickedPath for the camera option.
    public void openChooser(Activity activity, int requestCode) {
        activity.startActivityForResult(createPickerIntent(activity), requestCode);
    }

    public void pickFileByType(Activity activity, String mimeType, int requestCode) {
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType(mimeType);
        activity.startActivityForResult(Intent.createChooser(contentIntent, "File Chooser"), requestCode);
    }

    // Each call overwrites pickedPath with a freshly reserved path.
    private Intent createCameraIntent() {
        pickedPath = createImageFile();
        return IntentUtils.getCaptureImageIntentForFile(context, pickedPath);
    }

    private Intent createVideoCaptureIntent() {
        return new Intent("android.media.action.VIDEO_CAPTURE");
    }

    // recordSound starts this directly, and the picker offers it as an extra choice.
    private Intent createRecordSoundIntent() {
        return new Intent("android.provider.MediaStore.RECORD_SOUND");
    }

    public void setStoragePath(String path) {
        this.storageDir = path;
    }

    public void setDeleteSource(boolean delete) {
        this.deleteSource = delete;
    }

    public void setMaxSize(int size) {
        this.maxSize = size;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    // The GET_CONTENT intent for any type is the chooser's main target; the camera, video and
    // sound intents are added as extra initial choices.
    public Intent createPickerIntent(Context context) {
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("*/*");
        Intent chooserIntent = createChooserIntent(context, createCameraIntent(), createVideoCaptureIntent(), createRecordSoundIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
        return chooserIntent;
    }

    // Wraps the given intents as initial choices of a titled chooser; the caller adds
    // EXTRA_INTENT.
    private Intent createChooserIntent(Context context, Intent... initialIntents) {
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择文件");
        return chooserIntent;
    }

    // Fills storageDir with the default directory the first time it is empty; after that, or after
    // setStoragePath, the stored value is returned.
    public String getStorageDir(Context context) {
        if (TextUtils.isEmpty(storageDir)) {
            storageDir = StorageUtils.getDefaultDir(context);
        }

        return storageDir;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getPickedPath() {
        return pickedPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 重新定义图片大小
     *
     * @param callback 回调
     * @return 路径
     */
    public String resizeImageAsync(final ResultCallback callback) {
        // Resizes pickedPath on a new thread. The value returned is outputPath before the worker
        // runs (null or an earlier result); the new path arrives only through the callback.
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                resizeImage(pickedPath, maxSize, quality);
                // Cleared before the message is posted, so hasPickedFile is false once the resize
                // has run.
                pickedPath = null;
                // 通过Handler发送通知
                handler.sendEmptyMessage(4097);
            }
        }).start();
        return outputPath;
    }

    /**
     * 处理数据
     *
     * @param context  上下文
     * @param intent   数据
     * @param callback 回调
     * @return 路径
     */
    public String handleMediaUriAsync(final Context context, final Intent intent, final ResultCallback callback) {
        // Same pattern for a returned content URI: the cursor query runs off the caller's thread,
        // and the message is posted even when no row was found.
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                handleMediaUri(context, intent);
                // 通过Handler发送通知
                handler.sendEmptyMessage(4097);
            }
        }).start();
        return outputPath;
    }

    /**
     * 是否已选择文件
     *
     * @return true=是
     */
    public boolean hasPickedFile() {
        // A reserved path is not enough: the file must also exist, which is true only once
        // something has written to it.
        return !TextUtils.isEmpty(pickedPath) && new File(pickedPath).exists();
    }

    /**
     * 图片选择器
     *
     * @param activity 上下文
     */
    public void pickImage(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * 图片选择器 (支持android.app.Fragment)
     *
     * @param fragment android.app.Fragment
     */
    public void pickImageFromFragment(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * 图片选择器 (支持AndroidX中的Fragment)
     *
     * @param fragment AndroidX中的Fragment
     */
    public void pickImageFromSupportFragment(androidx.fragment.app.Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    // Chooses by fragment kind; any other object, including an Activity, is ignored and no request
    // starts.
    public void pickImageFromAny(Object instance, int requestCode) {
        if (instance instanceof Fragment) {
            pickImageFromFragment((Fragment) instance, requestCode);
        } else if (instance instanceof androidx.fragment.app.Fragment) {
            pickImageFromSupportFragment((androidx.fragment.app.Fragment) instance, requestCode);
        }
    }

    /**
     * 拍照选择器
     *
     * @param activity 上下文
     */
    public void captureImage(Activity activity, int requestCode) {
        // pickedPath is set before starting so the photo can later be found by that path.
        pickedPath = createImageFile();
        activity.startActivityForResult(IntentUtils.getCaptureImageIntentForFile(activity, pickedPath), requestCode);
    }

    /**
     * 拍照选择器 (支持android.app.Fragment)
     *
     * @param fragment android.app.Fragment
     */
    public void captureImageFromFragment(Fragment fragment, int requestCode) {
        pickedPath = createImageFile();
        // The fragment variants pass the context field, not the fragment, when building the
        // capture intent.
        fragment.startActivityForResult(IntentUtils.getCaptureImageIntentForFile(context, pickedPath), requestCode);
    }

    /**
     * 拍照选择器 (支持AndroidX中的Fragment)
     *
     * @param fragment AndroidX中的Fragment
     */
    public void captureImageFromSupportFragment(androidx.fragment.app.Fragment fragment, int requestCode) {

        pickedPath = createImageFile();
        fragment.startActivityForResult(IntentUtils.getCaptureImageIntentForFile(context, pickedPath), requestCode);
    }

    public void captureImageFromAny(Object instance, int requestCode) {
        if (instance instanceof Fragment) {
            captureImageFromFragment((Fragment) instance, requestCode);
        } else if (instance instanceof androidx.fragment.app.Fragment) {
            captureImageFromSupportFragment((androidx.fragment.app.Fragment) instance, requestCode);
        }
    }

    // Like createPickerIntent, but the camera is the only extra choice; pickedPath is reserved for
    // it.
    public void pickFileWithCamera(Activity activity, int requestCode) {
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("*/*");
        Intent chooserIntent = createChooserIntent(activity, createCameraIntent());
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
        activity.startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * 录音
     *
     * @param activity 上下文
     */
    public void recordSound(Activity activity, int requestCode) {
        activity.startActivityForResult(createRecordSoundIntent(), requestCode);
    }

    /**
     * 录像
     *
     * @param activity 上下文
     */
    public void captureVideo(Activity activity, int requestCode) {
        // -1 means no duration limit, so EXTRA_DURATION_LIMIT is left out.
        captureVideoWithLimit(activity, -1, requestCode);
    }

    /**
     * 录像(可限制时长)
     *
     * @param activity 上下文
     */
    public void captureVideoWithLimit(Activity activity, int durationLimit, int requestCode) {
        // Reserves videoPath for the recorder's output before starting.
        videoPath = createVideoFile(activity);
        Intent videoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
        // A value of 1 selects the high-quality setting of MediaStore.EXTRA_VIDEO_QUALITY.
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        if (durationLimit != -1)
            videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit);

        // 设置临时文件uri
        Uri fileUri;
        // Before Android 7.0 a file URI may be passed. From 7.0 on, file URIs in intents are
        // rejected, so a FileProvider content URI is used and read permission is granted. The
        // authority must match a provider declared as the package name plus .fileprovider, and the
        // context field must be set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(new File(videoPath));
        } else {
            videoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(videoPath));
        }

        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        activity.startActivityForResult(videoIntent, requestCode);
    }
}
