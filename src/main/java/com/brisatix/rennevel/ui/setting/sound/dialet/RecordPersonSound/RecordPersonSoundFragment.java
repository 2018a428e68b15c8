/*
 * Records one own sound as one wav file per detail key, all in a directory chosen by soundId: the
 * draft directory for a new sound, or the sound's id when it is recorded again. Details are filled
 * once the name map arrives, and showRows redraws every row after each take and each updated-index
 * signal. A row shows its play button only once its wav exists, and save is enabled only when the
 * file manager finds every wav. Saving a new sound names it, adds it on the server, finds it again
 * by name, then renames the draft directory to the sound's id before handing it back.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.SoundRecordDetail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import app.base.ErrorObserver;
import app.core.cashier.ui.setting.sound.dialect.record.FingerViewCallback;
import app.core.cashier.ui.setting.sound.dialect.record.RecordPersonSoundPresenter;
import app.display.ToastManager;
import app.sound.dialect.usecase.GetPersonSoundListUseCase;
import app.sound.dialect.usecase.GetSoundNameMapUseCase;
import app.sound.dialect.usecase.SoundPlayUseCase;
import app.sound.dialect.usecase.SoundRecorder;
import app.sound.dialect.usecase.SoundUpdatePresenter;
import app.sound.dialect.usecase.UpdatePersonSoundUseCase;
import app.sound.dialect2.SoundFileManager;
import app.sound.dialect2.SoundStore;
import app.ui.dialog2.SavePersonSoundDialog;
import async.task.TaskRunner;

/**
 * Recording page of the person's own sound (/page/setting/sound/dialect/record/sound): one row for
 * each sound of an amount, in {@link RecordPersonSoundPresenter#fillRecordDetails} order with the
 * server's recording times. A row's name plays the sample, its record button records the sound
 * (after the record permission) for its time with {@link SoundRecorder}, its play button plays the
 * recording. With every sound recorded, save names the new sound and adds it on the server; it is
 * handed back to the caller (result 10001, "person_sound"), which applies it. Opened with a
 * "person_sound_id" (the sound's id) and "person_sound_name", it records that sound again and saves
 * it with updateVoice (result 10005).
 */
public class RecordPersonSoundFragment extends BaseRenneVelFragment<RecordPersonSoundPresenter> {

    /** Where a new sound's recordings stay until the server gives it an id. */
    public static final String DRAFT = "draft";
    /**
     * Result codes set by finishWith; they tell the caller whether a new sound was added or an
     * existing one was recorded again.
     */
    public static final int RESULT_RECORDED = 10001;
    public static final int RESULT_UPDATED = 10005;

    public LinearLayout llRecords;
    public TextView tvSave;
    /**
     * Filled in presenter order once the name map arrives; the index in permission answers and in
     * record() is a position in this list.
     */
    public final List<SoundRecordDetail> details = new ArrayList<>();
    /**
     * Created on the first recording and reused for later takes; released in onDestroy.
     */
    public SoundRecorder recorder;
    public SavePersonSoundDialog saveDialog;

    public static RecordPersonSoundFragment newInstance() {
        return new RecordPersonSoundFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_record_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llRecords = view.findViewById(R.id.ll_records);
        tvSave = view.findViewById(R.id.tv_save);
        tvSave.setOnClickListener(v -> save());
        // A permission answer pairs the row index with whether recording may start; only a granted
        // answer records that row.
        getPresenter().viewModel.getPermissionResult().observe(getViewLifecycleOwner(), result -> {
            if (result.second) {
                record(result.first);
            } else {
                ToastManager.getInstance().showShortText("需要录音权限才能录制");
            }
        });
        // Any updated-index signal redraws every row, not only the one at that index.
        getPresenter().viewModel.getUpdatedIndex().observe(getViewLifecycleOwner(), index -> showRows());
        TaskRunner.direct().startTask(new GetSoundNameMapUseCase(), new GetSoundNameMapUseCase.GetSoundNameMapParams(),
                new ErrorObserver<GetSoundNameMapUseCase.GetSoundNameMapResult>() {
                    @Override
                    public void onSuccess(GetSoundNameMapUseCase.GetSoundNameMapResult result) {
                        // Cleared first so a repeated name-map answer does not add duplicate rows.
                        details.clear();
                        getPresenter().fillRecordDetails(details, result.getNameMap(), null);
                        showRows();
                    }
                });
    }

    /** The id of the sound recorded here: the one being recorded again, or the draft of a new one. */
    public String soundId() {
        // Example: no arguments or an empty "person_sound_id" gives the draft, while "42" records
        // sound 42 again.
        String id = getArguments() == null ? null : getArguments().getString("person_sound_id");
        return TextUtils.isEmpty(id) ? DRAFT : id;
    }

    private String wavOf(SoundRecordDetail detail) {
        // The detail's key names its wav within the directory of soundId(), so one key resolves to
        // either the draft's file or the existing sound's file.
        return SoundFileManager.getInstance().getWavFile(soundId(), detail.getKey());
    }

    public void showRows() {
        llRecords.removeAllViews();
        for (int i = 0; i < details.size(); i++) {
            SoundRecordDetail detail = details.get(i);
            View row = getLayoutInflater().inflate(R.layout.sound_record_item, llRecords, false);
            // Read from disk on every redraw, so a row counts as recorded once record() has moved
            // its take into place.
            boolean recorded = new File(wavOf(detail)).exists();
            TextView name = row.findViewById(R.id.tv_name);
            name.setText(recorded ? getString(R.string.sound_recorded, detail.getName()) : detail.getName());
            // The name plays the sample by its resource id, not the recording.
            name.setOnClickListener(v -> getPresenter().updateSoundByIndex(detail.getResId()));
            // Copied into a final local for the lambda; it is the position in details that
            // record() later uses.
            int index = i;
            row.findViewById(R.id.fv_record).setOnClickListener(v -> getPresenter().requestRecordPermission(index));
            RecordPersonSoundFingerView play = row.findViewById(R.id.fv_play);
            play.setVisibility(recorded ? View.VISIBLE : View.GONE);
            play.setOnClickListener(v -> {
                // Marked selected before playback starts; the callback is handed the button so it
                // can end the play state.
                play.setSelected(true);
                TaskRunner.direct().startTask(new SoundPlayUseCase(null), new SoundPlayUseCase.SoundPlayParams(getContext(),
                        SoundFileManager.getInstance().toUri(wavOf(detail)).toString()), new FingerViewCallback(play));
            });
            llRecords.addView(row);
        }
        // The check runs on every redraw, so save becomes enabled with the last missing take.
        tvSave.setEnabled(SoundFileManager.getInstance().checkAllWavFiles(soundId()));
    }

    /** Records the row's sound for its time; the take replaces the row's recording. */
    public void record(int index) {
        // The index comes from a permission answer and must lie within details.
        SoundRecordDetail detail = details.get(index);
        if (recorder == null) {
            recorder = new SoundRecorder();
        }
        // The callback is set again on each call so a reused recorder stores its take under the
        // row just requested.
        recorder.setCallback(take -> {
            File wav = new File(wavOf(detail));
            try {
                // Creates the sound's directory before the first take is moved into it.
                wav.getParentFile().mkdirs();
                // take.second is read as the recorded file's path; the take replaces any earlier
                // recording of this row. On failure only the stack trace is printed, and the rows
                // are still redrawn from whatever files exist.
                Files.move(new File(take.second).toPath(), wav.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Posted to the list view so the redraw runs on its UI thread.
            llRecords.post(this::showRows);
        });
        // Records under the detail's key for its time-out.
        recorder.scheduleRecording(detail.getKey(), detail.getTimeOut());
    }

    /** Names a new sound and adds it, or saves the sound recorded again. */
    public void save() {
        // A non-draft id means the sound is recorded again: it keeps its id and the name from the
        // arguments, is sent with its file list, then is marked downloaded locally and returned
        // with RESULT_UPDATED.
        if (!DRAFT.equals(soundId())) {
            // The arguments exist here, since soundId() is non-draft only when they hold an id.
            PersonSound sound = new PersonSound().setId(soundId()).setPackage_name(getArguments().getString("person_sound_name"));
            TaskRunner.direct().startTask(new SoundUpdatePresenter(getLoadingView()), new SoundUpdatePresenter.UpdateSoundRequest(withFiles(sound)),
                    new ErrorObserver<SoundUpdatePresenter.UpdateSoundResponse>() {
                        @Override
                        public void onSuccess(SoundUpdatePresenter.UpdateSoundResponse response) {
                            SoundStore.getInstance().markPersonSoundDownloaded(soundId());
                            finishWith(RESULT_UPDATED, sound);
                        }
                    });
            return;
        }
        // The naming dialog is built once; later saves show the same dialog, whose save button
        // adds the sound under the entered name.
        if (saveDialog == null) {
            saveDialog = new SavePersonSoundDialog(getContext());
            saveDialog.setTitle("给你的声音起个名字");
            saveDialog.setButton("取消", v -> saveDialog.dismiss());
            saveDialog.setButton("保存", v -> {
                saveDialog.dismiss();
                addSound(saveDialog.getInputName());
            });
        }
        saveDialog.show();
    }

    /**
     * Lists one key-plus-".wav" name per detail in detail order, so keys k1 and k2 give k1.wav and
     * k2.wav; the files themselves are not read.
     */
    private PersonSound withFiles(PersonSound sound) {
        List<String> files = new ArrayList<>();
        for (SoundRecordDetail detail : details) {
            files.add(detail.getKey() + ".wav");
        }
        return sound.setVoice_file(files);
    }

    private void addSound(String name) {
        // A new sound has no id yet; only its name and file names are sent.
        PersonSound sound = withFiles(new PersonSound().setPackage_name(name));
        TaskRunner.direct().startTask(new UpdatePersonSoundUseCase(getLoadingView()), new UpdatePersonSoundUseCase.UpdatePersonSoundParams(sound),
                new ErrorObserver<UpdatePersonSoundUseCase.UpdatePersonSoundResult>() {
                    @Override
                    public void onSuccess(UpdatePersonSoundUseCase.UpdatePersonSoundResult result) {
                        // Nothing from the add result is used; the new sound is found by name in a
                        // freshly fetched list.
                        keepAdded(name);
                    }
                });
    }

    /** The added sound, the newest of that name on the server, takes the draft's recordings. */
    private void keepAdded(String name) {
        TaskRunner.direct().startTask(new GetPersonSoundListUseCase(getLoadingView(), null), new GetPersonSoundListUseCase.GetPersonSoundListParams(),
                new ErrorObserver<GetPersonSoundListUseCase.GetPersonSoundListResult>() {
                    @Override
                    public void onSuccess(GetPersonSoundListUseCase.GetPersonSoundListResult result) {
                        // The last match in the server's list wins when several sounds share the
                        // name.
                        PersonSound added = null;
                        for (PersonSound sound : result.getSounds()) {
                            if (TextUtils.equals(name, sound.getPackage_name())) {
                                added = sound;
                            }
                        }
                        // With no match the page stays open and the draft files stay in place.
                        if (added == null) {
                            return;
                        }
                        // Each directory is the parent of a wav path built for some key; the whole
                        // draft directory is then moved to the new id's directory.
                        File draft = new File(SoundFileManager.getInstance().getWavFile(DRAFT, "x")).getParentFile();
                        File dir = new File(SoundFileManager.getInstance().getWavFile(added.getId(), "x")).getParentFile();
                        // If the rename fails, nothing is stored locally and the page stays open,
                        // although the sound already exists on the server.
                        if (!draft.renameTo(dir)) {
                            ToastManager.getInstance().showShortText("保存录音失败");
                            return;
                        }
                        // The sound is stored locally, marked downloaded and stamped with the
                        // server's update time only after its files have moved.
                        SoundStore.getInstance().savePersonSound(added);
                        SoundStore.getInstance().markPersonSoundDownloaded(added.getId());
                        SoundStore.getInstance().setPersonSoundUpdateTime(added.getId(), added.getLast_update_time());
                        finishWith(RESULT_RECORDED, added);
                    }
                });
    }

    private void finishWith(int resultCode, PersonSound sound) {
        getActivity().setResult(resultCode, new Intent().putExtra("person_sound", sound));
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder exists only if a recording was started.
        if (recorder != null) {
            recorder.release();
        }
    }
}
