/*
 * Drives the dialect and recorded-voice settings screen: it downloads dialect packs, applies a
 * dialect or recorded sound as the default voice, and confirms deletion of recorded sounds.
 * Applying a sound sets DialectSoundManager.isProcessing so incoming push audio is queued,
 * switches the stored default id off the main thread and waits for the playback engine's callback.
 * Whether the switch succeeds, fails or finds incomplete files, it then drains the queued pushes.
 * Results reach the fragment through the DialectViewModel's soundApplied value and the host's
 * loading view.
 */
package app.sound.dialect;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.setting.sound.dialet.DialectFragment;
import com.brisatix.rennevel.ui.setting.sound.dialet.DialectViewModel;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;

import app.base.ActivityPresenter;
import app.display.ToastManager;
import app.loading.LoadingView2;
import app.push.sound.player.SoundDispatcher;
import app.sound.dialect2.SoundFileManager;
import app.sound.dialect2.SoundStore;
import app.util3.EventTracker;
import app.ui.dialog.CancelDialog;
import common.checksum.ChecksumUtils;
import downloader.DownloadListener;
import downloader.DownloadManager;
import downloader.DownloadTask;
import o.e0.d0.compress.ZipUtils;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * @ Description: 方言 Presenter
 */
public class DialectPresenter extends ActivityPresenter<DialectFragment> {

    /**
     * Taken from the host's ViewModelProvider in the constructor; soundApplied is posted true or
     * false after each apply attempt on a Dialect or PersonSound.
     */
    public DialectViewModel viewModel;
    /**
     * Created on the first delete request and reused by every later one.
     */
    public CancelDialog confirmDialog;

    public DialectPresenter(DialectFragment view) {
        super(view);
        // Runs here so viewModel is non-null before any other method of the presenter is used.
        initViewModel();
    }

    /**
     * Deletes the recorded sound with this id through the view model, handing it the host's
     * loading view.
     */
    private void updateLoading(long soundId) {
        viewModel.deletePersonSound(getHost().getLoadingView(), soundId);
    }

    private void initViewModel() {
        viewModel = getHost().getViewModelProvider().get(DialectViewModel.class);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only these two request codes, combined with one of these two result codes and non-null
        // data, are handled; anything else stops after the base handling.
        if ((requestCode == 20004 || requestCode == 20003)
                && (resultCode == 10001 || resultCode == 10002)
                && data != null) {
            // The result carries a PersonSound serialized under "person_sound"; it is applied and
            // the completion page view tracked only when every WAV file for its id is present.
            final PersonSound personSound = (PersonSound) data.getSerializableExtra("person_sound");
            if (personSound != null && SoundFileManager.getInstance().checkAllWavFiles(personSound.getId())) {
                applySound(personSound);
                final String title = "语音包录制完成页面";
                EventTracker.trackAudioRecordPageView(title, null);
            }
        }
    }

    public void applySound(Object item) {
        final LoadingView2 loadingView = getHost().getLoadingView();
        loadingView.showLoading();
        // While true, playAudio queues incoming pushes instead of playing them; each branch below
        // that ends the switch clears it again.
        DialectSoundManager.isProcessing = true;
        String selectedId;
        String packageName;
        boolean fileChecked;
        // Dialect packs are checked as OGG files under their numeric id turned to a string,
        // recorded sounds as WAV files under their string id; for example, dialect id 12 checks
        // the OGG files stored for "12".
        if (item instanceof Dialect) {
            Dialect dialect = (Dialect) item;
            selectedId = String.valueOf(dialect.getId());
            packageName = dialect.getName();
            fileChecked = SoundFileManager.getInstance().checkAllOggFiles(selectedId);
        } else if (item instanceof PersonSound) {
            PersonSound personSound = (PersonSound) item;
            selectedId = personSound.getId();
            packageName = personSound.getPackage_name();
            fileChecked = SoundFileManager.getInstance().checkAllWavFiles(selectedId);
        } else {
            return;
        }
        if (fileChecked) {
            // The current default id is captured before switching so that a failed load or an
            // error can restore it.
            final String finalDeSelectedId = SoundStore.getInstance().getPersonDefaultSoundId();
            final String finalSelectedId = selectedId;
            final String finalPackageName = packageName;
            // The store write and listener registration run on an io thread; the result is
            // observed on the main thread, where the view model, toast and loading view are
            // updated.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                            try {
                                SoundStore.getInstance().setPersonDefaultSoundId(finalSelectedId);
                                // The engine reports through this listener whether the new voice
                                // loaded, and that flag becomes the stream's value.
                                SoundDispatcher.registerPlaybackListener(succ -> emitter.onNext(succ));
                            } catch (Exception e) {
                                e.printStackTrace();
                                emitter.onError(e);
                            }
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean succ) throws Exception {
                            if (succ) {
                                viewModel.getSoundApplied().postValue(true);
                                EventTracker.trackSoundPackageUsing("EnableSoundPackage", finalSelectedId, finalPackageName);
                            } else {
                                SoundStore.getInstance().setPersonDefaultSoundId(finalDeSelectedId);
                                viewModel.getSoundApplied().postValue(false);
                                ToastManager.getInstance().showShortRes(R.string.dialect_sound_load_fail);
                            }
                            // In every outcome the queued pushes are drained, the loading view is
                            // hidden and isProcessing is cleared.
                            DialectSoundManager.getInstance().processQueue();
                            loadingView.hideLoading();
                            DialectSoundManager.isProcessing = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An exception from the store write or the registration is handled
                            // like a failed load, so the previous default comes back.
                            SoundStore.getInstance().setPersonDefaultSoundId(finalDeSelectedId);
                            ToastManager.getInstance().showShortRes(R.string.dialect_sound_load_fail);
                            viewModel.getSoundApplied().postValue(false);
                            DialectSoundManager.getInstance().processQueue();
                            loadingView.hideLoading();
                            DialectSoundManager.isProcessing = false;
                        }
                    });
        } else {
            // Incomplete files switch nothing; isProcessing is cleared before the queue is
            // drained, so playAudio plays the drained pushes rather than queueing them again.
            loadingView.hideLoading();
            ToastManager.getInstance().showShortText("文件不完整,请重新下载");
            viewModel.getSoundApplied().postValue(false);
            DialectSoundManager.isProcessing = false;
            DialectSoundManager.getInstance().processQueue();
            // The download mark is removed so the pack is no longer recorded as downloaded.
            if (item instanceof Dialect) {
                SoundStore.getInstance().removeDialectDownloadTag(selectedId);
            } else if (item instanceof PersonSound) {
                SoundStore.getInstance().removePersonSoundDownloadTag(selectedId);
            }
        }
    }

    /**
     * Downloads (or updates) a dialect's pack as SoundDownloader does a non-trade sound's: the zip at
     * its packUrl is checked against its CRC64 and unpacked into the dialect's folder; only then is
     * the dialect stored and marked downloaded, and the list shown again. A failed download or a
     * differing checksum stores nothing.
     */
    public void downloadDialect(final Dialect dialect) {
        // Only non-empty URLs ending in ".zip" are downloaded; anything else returns without
        // showing the loading view.
        String url = dialect.getPackUrl();
        if (TextUtils.isEmpty(url) || !url.endsWith(".zip")) {
            return;
        }
        final String id = String.valueOf(dialect.getId());
        // The zip is stored at the dialect's cache path with ".zip" appended and is deleted after
        // each completed download.
        final File zipFile = new File(SoundFileManager.getInstance().getCacheFile(id) + ".zip");
        final LoadingView2 loadingView = getHost().getLoadingView();
        loadingView.showLoading();
        DownloadManager.getInstance()
                .create(url)
                .setPath(zipFile.getPath())
                .setListener(new DownloadListener() {
                    @Override
                    public void onCompleted(DownloadTask task) {
                        // The loading view is hidden before the checksum and the unzip, which both
                        // run in this callback.
                        loadingView.hideLoading();
                        try {
                            if (ChecksumUtils.checkCrc64(zipFile.getPath(), dialect.getCrc64Checksum())) {
                                ZipUtils.unzipFiltered(zipFile, SoundFileManager.getInstance().getDirFor(id), "");
                                SoundStore.getInstance().saveDialect(dialect);
                                SoundStore.getInstance().markDialectDownloaded(id);
                                getHost().loadSounds();
                            }
                        } catch (IOException e) {
                            // An IOException skips the remaining steps and is only logged; the zip
                            // is still removed below.
                            e.printStackTrace();
                        }
                        zipFile.delete();
                    }

                    @Override
                    public void onError(DownloadTask task, Throwable error) {
                        // On a download error only the loading view is hidden; the store is left
                        // unchanged.
                        loadingView.hideLoading();
                    }
                })
                .setForceReDownload(true)
                .start();
    }

    public void showDeleteConfirm(final String packageName, long soundId) {
        // The dialog and its cancel button are built only once.
        if (confirmDialog == null) {
            confirmDialog = new CancelDialog(getContext());
            confirmDialog.setButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The delete button is set again on every call so that its listener captures the current
        // soundId rather than the one from the first call.
        confirmDialog.setButtonTextColor(ContextCompat.getColor(getContext(), R.color.cd2))
                .setButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion starts first; if the deleted sound was the selected default,
                        // applySound runs with a newly constructed Dialect, switching the default
                        // away from the deleted recording.
                        updateLoading(soundId);
                        confirmDialog.dismiss();
                        if (SoundStore.getInstance().isPersonSoundSelected(soundId)) {
                            applySound(new Dialect());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        confirmDialog.setMessage("是否删除\"" + packageName + "\"");
        // A repeated request while the dialog is visible only updates its message and delete
        // button.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

}
