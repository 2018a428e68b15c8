package com.brisatix.rennevel.ui.setting.sound.diagnosis;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.push.sounddiagnosis.model.Task;

import app.notify.SoundDiagnosis;
import app.sound.diagnosis.SoundDiagnosisFragmentPresenter;

/**
 * Sound diagnosis page (/page/setting/sound/diagnosis): the steps of the diagnosis task
 * ({@link SoundDiagnosis#buildSoundDiagnosisTask}) that make the broadcast work again, or that
 * nothing needs fixing. The optimise button opens the page its first step names, from the host
 * activity, whose presenter closes the diagnosis when that page returns.
 */
public class SoundDiagnosisFragment extends BaseRenneVelFragment<SoundDiagnosisFragmentPresenter> {

    /** A step that opens a page ("package/class"). */
    public static final int STEP_OPEN_PAGE = 4;
    public static final int REQUEST_OPTIMIZE = 10001;

    public TextView tvTask;
    public LinearLayout llSteps;
    public TextView tvOptimize;
    public Task task;

    public static SoundDiagnosisFragment newInstance() {
        return new SoundDiagnosisFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_diagnosis_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTask = view.findViewById(R.id.tv_task);
        llSteps = view.findViewById(R.id.ll_steps);
        tvOptimize = view.findViewById(R.id.tv_optimize);
        task = SoundDiagnosis.buildSoundDiagnosisTask(getContext());
        if (task == null) {
            tvTask.setText(R.string.sound_diagnosis_ok);
            tvOptimize.setVisibility(View.GONE);
            return;
        }
        tvTask.setText(task.getTaskName());
        for (Task.Step step : task.getSteps()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.sound_dialect_item, llSteps, false);
            row.setText(step.getType() == STEP_OPEN_PAGE ? getString(R.string.sound_step_open_page) : step.getName());
            llSteps.addView(row);
        }
        tvOptimize.setOnClickListener(v -> optimize());
    }

    /** Opens the page of the task's first page step. */
    public void optimize() {
        for (Task.Step step : task.getSteps()) {
            if (step.getType() == STEP_OPEN_PAGE) {
                getActivity().startActivityForResult(new Intent().setComponent(ComponentName.unflattenFromString(step.getName())),
                        REQUEST_OPTIMIZE);
                return;
            }
        }
    }
}
