/*
 * Presenter for the personal-sound recording screen that turns permission results, activity
 * results and playback into updates on a RecordPersonSoundViewModel taken from the fragment's
 * view-model provider. Recording needs audio and storage permissions, requested under code 8. The
 * grant callback posts the row index with true, while the requestPermissions override posts index
 * 0 with false. fillRecordDetails builds the row data from SoundFileManager's fixed detail table,
 * and the two updateSound methods run SoundPlayUseCase while holding loading true.
 */
package app.core.cashier.ui.setting.sound.dialect.record;

import android.Manifest;
import android.content.Intent;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound.RecordPersonSoundFragment;
import com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound.RecordPersonSoundViewModel;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.SoundRecordDetail;

import java.util.List;
import java.util.Map;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.sound.dialect2.SoundFileManager;
import app.sound.dialect.usecase.SoundPlayUseCase;
import async.task.TaskRunner;

public class RecordPersonSoundPresenter extends ActivityPresenter<RecordPersonSoundFragment> {

    public final RecordPersonSoundViewModel viewModel;
    /**
     * True from the start of updateSoundByIndex or updateSoundByName until that task's observer
     * sees success or error.
     */
    public boolean loading;

    public RecordPersonSoundPresenter(RecordPersonSoundFragment fragment) {
        super(fragment);
        loading = false;
        viewModel = fragment.getViewModelProvider().get(RecordPersonSoundViewModel.class);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String[] permissions) {
        super.requestPermissions(requestCode, permissions);
        // Code 8 is the one requestRecordPermission uses, so only that request posts here, and
        // only when the array is non-empty.
        if (requestCode == 8) {
            if (permissions.length > 0) {
                viewModel.getPermissionResult().postValue(Pair.create(0, false));
            }
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // 10003 hands the returned data to this activity's caller as 10001 and closes the screen.
        // 10004 posts the "person_sound_update_index" extra, or 0 when the extra is absent, and is
        // ignored when there is no data.
        if (resultCode == 10003) {
            getView().getActivityCompact().setResult(10001, data);
            getView().finish();
        } else if (resultCode == 10004) {
            if (data != null) {
                int index = data.getIntExtra("person_sound_update_index", 0);
                viewModel.getUpdatedIndex().postValue(index);
            }
        }
    }

    public void requestRecordPermission(final int index) {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8, new Runnable() {
            @Override
            public void run() {
                viewModel.getPermissionResult().postValue(Pair.create(index, true));
            }
        }, false);
    }

    /**
     * Appends all 19 entries of getRawSoundDetails in insertion order and overrides timeout and
     * URL for keys found in the optional maps; e.g. mapTimeOut {"pre":"3000"} turns pre's 2000
     * into 3000. A timeout string that is not a decimal long makes Long.valueOf throw
     * NumberFormatException.
     */
    public void fillRecordDetails(List<SoundRecordDetail> details, Map<String, String> mapTimeOut, Map<String, String> urls) {
        for (Map.Entry<String, SoundRecordDetail> entry : SoundFileManager.getInstance().getRawSoundDetails().entrySet()) {
            SoundRecordDetail detail = entry.getValue();
            String key = detail.getKey();
            if (mapTimeOut != null && mapTimeOut.containsKey(key)) {
                detail.setTimeOut(Long.valueOf(mapTimeOut.get(key)));
            }

            if (urls != null && urls.containsKey(key)) {
                detail.setUrl(urls.get(key));
            }

            details.add(detail);
        }
    }

    public void updateSoundByIndex(final int index) {
        loading = true;
        TaskRunner.direct().startTask(new SoundPlayUseCase(null), new SoundPlayUseCase.SoundPlayParams(getContext(), index), new ErrorObserver<SoundPlayUseCase.SoundPlayResult>() {
            @Override
            public void onSuccess(SoundPlayUseCase.SoundPlayResult result) {
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loading = false;
            }
        });
    }

    public void updateSoundByName(final String key) {
        loading = true;
        TaskRunner.direct().startTask(new SoundPlayUseCase(null), new SoundPlayUseCase.SoundPlayParams(getContext(), key), new ErrorObserver<SoundPlayUseCase.SoundPlayResult>() {
            @Override
            public void onSuccess(SoundPlayUseCase.SoundPlayResult result) {
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loading = false;
            }
        });
    }
}
