/*
 * Shows the dialect and own-sound packages as one column of text rows, rebuilt from scratch each
 * time, and sends each row's taps through a reused detail dialog to the presenter. The lists are
 * fetched in loadSounds when the view is created, after any activity result and after each
 * deletion signal from the presenter's view model. An applied signal only redraws the cached list,
 * so the in-use mark moves without a fetch. The in-use row is the one whose id, as text, equals
 * the default id held in the sound store.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet;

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
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;
import com.brisatix.rennevel.widget.dialog.SoundItemDetailDialog;

import java.util.ArrayList;
import java.util.List;

import app.base.ErrorObserver;
import app.core.navigation.router.Router;
import app.page.route2.Routes;
import app.sound.dialect.DialectPresenter;
import app.sound.dialect.usecase.GetSoundListsUseCase;
import app.sound.dialect2.SoundStore;
import async.task.TaskRunner;

/**
 * Dialect and voice package page (/page/setting/sound/dialect): the server's dialects and the
 * merchant's own recorded sounds, the one in use marked. A tapped row opens its actions
 * ({@link SoundItemDetailDialog}): use it ({@link DialectPresenter#applySound}), download or update a
 * dialect ({@link DialectPresenter#downloadDialect}), delete an own sound
 * ({@link DialectPresenter#showDeleteConfirm}) or edit it; the record button starts recording a new
 * own sound, which the presenter applies when it comes back.
 */
public class DialectFragment extends BaseRenneVelFragment<DialectPresenter> {

    /**
     * Request code for opening the recording-tips page; onActivityResult reloads whatever the code
     * or result.
     */
    public static final int REQUEST_RECORD = 20004;

    public LinearLayout llSounds;
    public SoundItemDetailDialog itemDialog;
    /** The rows' sounds, in the order shown: dialects, then own sounds. */
    public List<Object> sounds = new ArrayList<>();

    public static DialectFragment newInstance() {
        return new DialectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_dialect_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llSounds = view.findViewById(R.id.ll_sounds);
        view.findViewById(R.id.tv_record).setOnClickListener(v ->
                Router.getInstance().build(Routes.PAGE_SETTING_SOUND_DIALECT_RECORD_TIPS).navigation(getActivity(), REQUEST_RECORD));
        // Redraws from the cached sounds without fetching, so only the in-use mark is read again
        // from the sound store.
        getPresenter().viewModel.getSoundApplied().observe(getViewLifecycleOwner(), applied -> showSounds(sounds));
        // A deletion changes the server's list, so both lists are fetched again.
        getPresenter().viewModel.getSoundDeleted().observe(getViewLifecycleOwner(), id -> loadSounds());
        loadSounds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after every result, whatever its code, so a new or edited own sound shows up.
        loadSounds();
    }

    /**
     * Fetches both lists in one use case with the page's loading view and shows dialects first,
     * then own sounds; a null half is skipped, so with both null the rows are simply cleared.
     */
    public void loadSounds() {
        TaskRunner.direct().startTask(new GetSoundListsUseCase(getLoadingView(), null), new GetSoundListsUseCase.GetSoundListsParams(),
                new ErrorObserver<GetSoundListsUseCase.GetSoundListsResult>() {
                    @Override
                    public void onSuccess(GetSoundListsUseCase.GetSoundListsResult result) {
                        List<Object> all = new ArrayList<>();
                        if (result.getSoundPair().first != null) {
                            all.addAll(result.getSoundPair().first);
                        }
                        if (result.getSoundPair().second != null) {
                            all.addAll(result.getSoundPair().second);
                        }
                        showSounds(all);
                    }
                });
    }

    private void showSounds(List<Object> all) {
        sounds = all;
        // The list is cached before this check so a later applied signal can redraw it; without
        // the layout nothing is drawn.
        if (llSounds == null) {
            return;
        }
        llSounds.removeAllViews();
        String current = SoundStore.getInstance().getPersonDefaultSoundId();
        for (Object sound : all) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.sound_dialect_item, llSounds, false);
            // A dialect's numeric id is turned into text; any object that is not a Dialect is cast
            // to PersonSound, so the list may hold only these two types.
            String id = sound instanceof Dialect ? String.valueOf(((Dialect) sound).getId()) : ((PersonSound) sound).getId();
            String name = sound instanceof Dialect ? ((Dialect) sound).getName() : ((PersonSound) sound).getPackage_name();
            // With a default id of "12", a dialect whose id is 12 shows the in-use string around
            // its name; a null default id marks no row.
            row.setText(id.equals(current) ? getString(R.string.sound_in_use, name) : name);
            row.setOnClickListener(v -> showActions(sound));
            llSounds.addView(row);
        }
    }

    /** The actions of a sound, as its detail sheet offers them. */
    public void showActions(Object sound) {
        // One dialog is created on first use and reused for every sound, reset before this sound's
        // listeners are set.
        if (itemDialog == null) {
            itemDialog = new SoundItemDetailDialog(getContext());
        }
        itemDialog.resetButtons();
        // a dialect's download and update fetch its listed pack; an own sound's do nothing
        View.OnClickListener download = sound instanceof Dialect ? v -> {
            itemDialog.dismiss();
            getPresenter().downloadDialect((Dialect) sound);
        } : null;
        itemDialog.setActivity(getActivity())
                .setDownloadClickListener(download)
                .setUpdateClickListener(download)
                .setUseClickListener(v -> {
                    itemDialog.dismiss();
                    getPresenter().applySound(sound);
                })
                .setDeleteClickListener(v -> {
                    // Deletion needs an own sound with a numeric voice id, since the cast and
                    // Long.parseLong accept nothing else; the confirmation is keyed by voice id,
                    // not by the row id.
                    itemDialog.dismiss();
                    PersonSound own = (PersonSound) sound;
                    getPresenter().showDeleteConfirm(own.getPackage_name(), Long.parseLong(own.getVoice_id()));
                });
        itemDialog.bindData(sound);
    }
}
