/*
 * Shows one photo, lets the user crop it, and returns the saved result path to the caller.
 * onCreate reads the photo URL and an EditOption from the launching intent, then loads the bitmap
 * off the main thread into sourceBitmap. The crop button writes that bitmap to a cache file and
 * hands the file to CropManager. onActivityResult decodes the cropped image into croppedBitmap and
 * enables the complete button. Complete saves croppedBitmap to the picture directory, asks the
 * media scanner to index it, and returns the path under PHOTO_RESULT.
 */
package com.brisatix.photoviewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brisatix.rennevel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.photocrop.model.EditOption;
import com.brisatix.photoviewer.photoview.PhotoView;

import java.io.File;

import app.util.date.DateUtils;
import app.device.ui.AppInfoUtils;
import app.display.ActivityInitializer;
import app.display.NavigationBarHelper;
import app.display.ToastManager;
import app.files.FileUtils;
import app.files.StorageUtils;
import app.image.BitmapUtils2;
import app.glide.helper.ImageLoader;
import app.common.crop.CropCallback;
import app.common.crop.CropManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

/**
 * 图片预览
 *
 */
public class PhotoViewerActivity extends AppCompatActivity {
    /**
     * Intent extra keys shared with callers: the first two are read on launch, and the third is
     * set on the returned intent.
     */
    public static final String PHOTO_URL = "photo_url";
    public static final String EDIT_OPTION = "edit_option";
    public static final String PHOTO_RESULT = "photo_result";

    public String photoUrl;
    public Bitmap sourceBitmap;
    public String resultPath;

    public EditOption editOption;
    public PhotoView photoView;
    public RelativeLayout bottomLayout;
    public TextView cancelView;
    public TextView cropView;
    public Button completeButton;

    public Bitmap croppedBitmap;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInitializer.init(this);
        NavigationBarHelper.setNavigationBarColor(this, Color.BLACK);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptotoviewer_crop);
        photoView = findViewById(R.id.photoview);
        bottomLayout = findViewById(R.id.rl_preview_bottom);
        cancelView = findViewById(R.id.tv_cancel);
        cropView = findViewById(R.id.tv_crop);
        completeButton = findViewById(R.id.btn_complete);

        Intent intent = getIntent();
        photoUrl = intent.getStringExtra(PHOTO_URL);
        editOption = intent.getParcelableExtra(EDIT_OPTION);

        // The load runs on the io scheduler, and the bitmap is delivered on the main thread.
        // sourceBitmap is assigned on the background thread, so a crop tap before loading finishes
        // sees null and does nothing.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                sourceBitmap = ImageLoader.loadBitmapSync(PhotoViewerActivity.this, photoUrl);
                emitter.onNext(sourceBitmap);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                photoView.setImageBitmap(sourceBitmap);
            }
        }, new Consumer<Throwable>() {
            // Passing this consumer keeps a load failure from reaching RxJava's global error
            // handler.
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Loading failed; the preview stays empty and crop remains unavailable.
            }
        });


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cropView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != sourceBitmap) {
                    // Builds a name of the form <cache>/crop/<millis>.jpg, so each crop tap gets a
                    // new file. The path is kept in a field so onSuccess can delete the copy
                    // later.
                    resultPath = StorageUtils.getCacheDirPath(PhotoViewerActivity.this) + File.separator + "crop"
                            + File.separator + System.currentTimeMillis() + ".jpg";
                    BitmapUtils2.saveBitmapPath(PhotoViewerActivity.this, sourceBitmap, resultPath);
                    // The crop screen works on the file copy just written, not on the in-memory
                    // bitmap.
                    CropManager.getInstance().startCrop(PhotoViewerActivity.this, resultPath, editOption);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The name comes from the current time to the second, so two saves within the same
                // second produce the same path.
                String savePath = StorageUtils.getPictureDirPath() + File.separator + DateUtils.formatCurrent("yyyyMMdd_HHmmss") + ".jpg";
                BitmapUtils2.saveBitmapPath(PhotoViewerActivity.this, croppedBitmap, savePath);
                //保存图库
                AppInfoUtils.scanMediaFilePath(PhotoViewerActivity.this, savePath);
                // Reuses the launching intent as the result, so the returned intent still carries
                // the PHOTO_URL and EDIT_OPTION extras.
                Intent intent = getIntent();
                intent.putExtra(PHOTO_RESULT, savePath);
                setResult(RESULT_OK, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to CropManager, and CropManager decides which request
        // codes belong to a crop.
        CropManager.getInstance().handleResult(requestCode, resultCode, data, new CropCallback() {
            @Override
            public void onSuccess(Uri uri) {
                // Hiding the crop button allows one crop per screen. Enabling complete is the only
                // way here to turn that button on.
                cropView.setVisibility(View.GONE);
                completeButton.setEnabled(true);

                croppedBitmap = BitmapUtils2.decodeUriBitmap(uri);
                photoView.setImageBitmap(croppedBitmap);
                // Both the cache copy and the crop output file are deleted after decoding, so the
                // cropped image lives only in croppedBitmap until complete saves it.
                FileUtils.deleteFileByPath(resultPath);
                FileUtils.deleteFileByUri(uri);
            }

            @Override
            public void onError(String errorMsg) {
                ToastManager.getInstance().showLong(errorMsg);
                // A failed crop leaves complete disabled and shows the message.
                completeButton.setEnabled(false);
            }

            @Override
            public void onCancel() {
                // A cancelled crop also leaves complete disabled.
                completeButton.setEnabled(false);
            }


        });
    }
}
