/*
 * Bottom-anchored dialog that offers actions for one sound package: use, update, download, delete
 * and modify. It shows only those that fit the package's local state. bindData takes a Dialect or
 * a PersonSound and asks SoundStore and SoundFileManager whether that package is default,
 * downloaded, current or complete. It then reveals the matching buttons, sets the title and shows
 * the dialog. Callers attach action listeners through chained setters. bindData only ever sets
 * buttons to VISIBLE, so a reused dialog needs resetButtons first.
 */
package com.brisatix.rennevel.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.Dialect;
import com.brisatix.rennevel.ui.setting.sound.dialet.domain.model.PersonSound;

import app.ui.dialog.AbstractDialog;

import app.util3.EventTracker;

import app.sound.dialect2.SoundFileManager;

import app.sound.dialect2.SoundStore;

import app.core.navigation.router.Router;

public class SoundItemDetailDialog extends AbstractDialog {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    @BindView(R.id.tv_use)
    public TextView tvUse;

    @BindView(R.id.tv_update)
    public TextView tvUpdate;

    @BindView(R.id.tv_download)
    public TextView tvDownload;

    @BindView(R.id.tv_delete)
    public TextView tvDelete;

    @BindView(R.id.tv_modify)
    public TextView tvModify;

    /**
     * The modify action for a PersonSound navigates from this activity, so setActivity should run
     * before bindData.
     */
    public Activity activity;

    public SoundItemDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow();
    }

    public SoundItemDetailDialog(Context context) {
        this(context, R.style.BaseDialogStyle);
    }

    /**
     * Runs from the constructor right after super, so the dialog and the cancel view must already
     * exist by then. It pins the window to the bottom at full width and wrap-content height.
     */
    private void initWindow() {
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
        tvCancel.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public SoundItemDetailDialog setDialogTitle(String title) {
        // A null or empty title leaves the previous text, so a reused dialog keeps its old title
        // for an item without a name.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        return this;
    }

    public SoundItemDetailDialog setUseClickListener(View.OnClickListener useClickListener) {
        tvUse.setOnClickListener(useClickListener);
        return this;
    }

    public SoundItemDetailDialog setUpdateClickListener(View.OnClickListener updateClickListener) {
        tvUpdate.setOnClickListener(updateClickListener);
        return this;
    }

    public SoundItemDetailDialog setDownloadClickListener(View.OnClickListener downloadClickListener) {
        tvDownload.setOnClickListener(downloadClickListener);
        return this;
    }

    public SoundItemDetailDialog setDeleteClickListener(View.OnClickListener deleteClickListener) {
        tvDelete.setOnClickListener(deleteClickListener);
        return this;
    }

    public SoundItemDetailDialog setModifyClickListener(View.OnClickListener editClickListener) {
        tvModify.setOnClickListener(editClickListener);
        return this;
    }

    public SoundItemDetailDialog setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_sound_item_detail;
    }

    /**
     * Returns the result of show(). For data that is neither type, no action button is revealed
     * and the title stays unchanged, because name stays null.
     */
    public boolean bindData(Object data) {
        String name = null;
        if (data instanceof Dialect) {
            Dialect dialect = (Dialect) data;
            name = dialect.getName();
            String id = String.valueOf(dialect.getId());
            // The default sound only ever offers use, never download or update.
            if (SoundStore.getInstance().isDefaultSoundId(id)) {
                tvUse.setVisibility(View.VISIBLE);
            } else {
                if (SoundStore.getInstance().isDialectDownloaded(id)) {
                    Dialect storedDialect = SoundStore.getInstance().getDialect(id);
                    if (storedDialect != null) {
                        // Update appears when the checksum of the given dialect differs from the
                        // stored copy's. TextUtils.equals treats two nulls as equal but null
                        // against a value as different.
                        if (!TextUtils.equals(dialect.getCrc64Checksum(), storedDialect.crc64Checksum)) {
                            tvUpdate.setVisibility(View.VISIBLE);
                        }
                    }
                    // Use is shown for any downloaded dialect, including one that also offers an
                    // update.
                    tvUse.setVisibility(View.VISIBLE);
                } else {
                    tvDownload.setVisibility(View.VISIBLE);
                }
            }
        } else if (data instanceof PersonSound) {
            PersonSound sound = (PersonSound) data;
            name = sound.getPackage_name();
            // Delete is offered for every personal sound, whether or not it is downloaded.
            tvDelete.setVisibility(View.VISIBLE);
            String id = sound.getId();
            if (SoundStore.getInstance().isPersonSoundDownloaded(id)) {
                boolean wavChecked = SoundFileManager.getInstance().checkAllWavFiles(id);
                // Use requires every wav file to be present, and it is withheld for the sound that
                // is already current.
                if (wavChecked && !SoundStore.getInstance().isCurrentPersonSound(id)) {
                    tvUse.setVisibility(View.VISIBLE);
                }
                tvModify.setVisibility(View.VISIBLE);
                // The label depends on whether the voice file list has exactly getSoundCount
                // entries. A null or shorter list gets the other label.
                if (sound.getVoice_file() != null && sound.getVoice_file().size() == SoundFileManager.getInstance().getSoundCount()) {
                    tvModify.setText("编辑");
                } else {
                    tvModify.setText("继续录制");
                }
                // This replaces any listener set by setModifyClickListener. It opens the update
                // page with the voice id, passing activity and 20003, reports the action, and
                // dismisses.
                tvModify.setOnClickListener(v -> {
                    Router.getInstance().build("/page/setting/sound/dialect/update/sound")
                            .withParam("person_sound_id", sound.getVoice_id())
                            .navigation(activity, 20003);
                    EventTracker.trackAudioPackageAction(2, sound.getPackage_name(), 1);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                long soundUpdateTime = SoundStore.getInstance().getPersonSoundUpdateTime(id);
                // With a stored time of 100 and a server time of 150, update appears. With equal
                // times it appears only when local wav files are incomplete but the server list is
                // full. A stored time of 0 skips the first branch, but it can still match the
                // second branch when the server time is also 0.
                if (soundUpdateTime > 0 && sound.getLast_update_time() > soundUpdateTime) {
                    tvUpdate.setVisibility(View.VISIBLE);
                } else if (sound.getLast_update_time() == soundUpdateTime
                        && !wavChecked
                        && sound.getVoice_file() != null
                        && sound.getVoice_file().size() ==
                        SoundFileManager.getInstance().getSoundCount()) {
                    tvUpdate.setVisibility(View.VISIBLE);
                }

            } else {
                // Not downloaded, so download is the only action besides delete.
                tvDownload.setVisibility(View.VISIBLE);
            }
        }
        setDialogTitle(name);
        return show();
    }

    /**
     * Hides every action button and clears four of the listeners. The title and the cancel button
     * stay as they are.
     */
    public void resetButtons() {
        tvUse.setVisibility(View.GONE);
        tvModify.setVisibility(View.GONE);
        tvDelete.setVisibility(View.GONE);
        tvUpdate.setVisibility(View.GONE);
        tvDownload.setVisibility(View.GONE);
        setDownloadClickListener(null);
        setModifyClickListener(null);
        setDeleteClickListener(null);
        setUseClickListener(null);
    }
}
