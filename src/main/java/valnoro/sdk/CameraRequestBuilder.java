/*
 * Collects launch options for the camera screen with chainable setters, then packs them into an
 * Intent and starts CameraActivity from the held Activity. Defaults are set in the constructor,
 * and each setter overwrites one field and returns the same builder. Processors added with
 * addPlugin stay in the builder and reach the shared PhotoPipeline only when startForResult runs,
 * just before launch.
 */
package valnoro.sdk;

import android.app.Activity;
import android.content.Intent;

import com.brisatix.valnoro.ui.CameraActivity;
import com.brisatix.photocrop.model.EditOption;

import java.util.ArrayList;
import java.util.List;

import valnoro.config.ApiConfig;
import app.photo.process.PhotoPipeline;
import app.photo.process.PhotoProcessor;

public class CameraRequestBuilder {

    public boolean photoEnabled ;
    public boolean videoEnabled ;
    public boolean showGrid ;
    public String title ;
    public String fileName;
    public String coverUrl ;
    public String themeColor ;
    public int maxDuration ;
    public EditOption editOption ;
    public boolean saveAlbum ;
    /**
     * Defaults to false because the constructor leaves it unset.
     */
    public boolean mustEdit ; //是否强制编辑
    public Activity activity ;

    /**
     * addPlugin appends without checking, so adding the same processor twice lists it twice.
     */
    public List<PhotoProcessor> plugins;

    /**
     * Fields not set here keep Java defaults (coverUrl and editOption null, mustEdit false) and
     * are still sent as extras at launch.
     */
    public CameraRequestBuilder(Activity activity) {
        this.photoEnabled = true ;
        this.videoEnabled = true;
        this.showGrid = false ;
        this.title = "Acmepay短视频" ;
        // The current epoch milliseconds are appended, so builders created at different moments
        // get different default names.
        this.fileName = "acmepay_" + System.currentTimeMillis();
        this.themeColor = "#D9AF5C";
        this.maxDuration = 30000 ;
        this.saveAlbum = true ;
        this.plugins = new ArrayList<>();
        this.activity = activity ;
    }

    public CameraRequestBuilder addPlugin(PhotoProcessor processor){
        this.plugins.add(processor);
        return this ;
    }

    public boolean isMustEdit() {
        return mustEdit;
    }

    public CameraRequestBuilder setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public CameraRequestBuilder setEditOption(EditOption editOption) {
        this.editOption = editOption;
        return this;
    }

    public CameraRequestBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public CameraRequestBuilder setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    public CameraRequestBuilder setPhotoEnabled(boolean photoEnabled) {
        this.photoEnabled = photoEnabled;
        return this;
    }

    public CameraRequestBuilder setMustEdit(boolean mustEdit) {
        this.mustEdit = mustEdit;
        return this;
    }

    public CameraRequestBuilder setSaveAlbum(boolean saveAlbum) {
        this.saveAlbum = saveAlbum;
        return this;
    }

    public CameraRequestBuilder setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        return this;
    }

    public CameraRequestBuilder setThemeColor(String themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public CameraRequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CameraRequestBuilder setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
        return this;
    }

    public void start(){
        // A request code of -1 makes startActivityForResult act like a plain start, so the caller
        // receives no result.
        startForResult(-1);
    }

    public void startForResult(int requestCode){
        // Plugins are handed to the process-wide pipeline before the Intent is built, so they are
        // registered by the time the camera screen starts.
        PhotoPipeline.getInstance().addAllProcessors(plugins);
        Intent intent = new Intent(this.activity,CameraActivity.class);
        intent.putExtra(ApiConfig.ExtraKeys.PHOTO_ENABLE, this.photoEnabled);
        intent.putExtra(ApiConfig.ExtraKeys.VIDEO_ENABLE, this.videoEnabled);
        intent.putExtra(ApiConfig.ExtraKeys.SHOW_GRID, this.showGrid);
        intent.putExtra(ApiConfig.ExtraKeys.TITLE, this.title);
        intent.putExtra(ApiConfig.ExtraKeys.FILE_NAME, this.fileName);
        intent.putExtra(ApiConfig.ExtraKeys.COVER_URL, this.coverUrl);
        intent.putExtra(ApiConfig.ExtraKeys.THEME_COLOR, this.themeColor);
        intent.putExtra(ApiConfig.ExtraKeys.MAX_DURATION, this.maxDuration);
        intent.putExtra(ApiConfig.ExtraKeys.EDIT_OPTION, this.editOption);
        intent.putExtra(ApiConfig.ExtraKeys.SAVE_ALBUM, this.saveAlbum);
        intent.putExtra(ApiConfig.ExtraKeys.MUST_EDIT, this.mustEdit);
        // With a request code of zero or more, the result returns to this Activity's
        // onActivityResult with that same code.
        this.activity.startActivityForResult(intent,requestCode);
    }

}
