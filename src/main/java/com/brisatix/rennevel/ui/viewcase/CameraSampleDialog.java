/*
 * A dialog with a single confirm button that shows a title, an icon loaded from a string source,
 * and content text, all set through chainable setters. Tapping outside does not close it; the
 * confirm button dismisses it.
 */
package com.brisatix.rennevel.ui.viewcase;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;

import app.ui.dialog.AbstractDialog;
import app.glide.helper.ImageLoader;

public class CameraSampleDialog extends AbstractDialog {

    @BindView(R.id.title)
    public TextView tvTitle;
    @BindView(R.id.icon)
    public ImageView ivIcon;
    @BindView(R.id.content)
    public TextView tvContent;
    @BindView(R.id.confirm)
    public TextView confirm;

    public CameraSampleDialog(Activity activity) {
        super(activity, R.style.CameraStoreDialog);
        dialog.setCanceledOnTouchOutside(false);
        // Runs after super(...), so confirm must already be bound by then or setting up the
        // listener fails.
        initListeners();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_camera_sample;
    }

    private void initListeners() {
        confirm.setOnClickListener(view -> {
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Each setter returns this so calls can be chained, for example new
     * CameraSampleDialog(a).setTitle(t).setContent(c).
     */
    public CameraSampleDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public CameraSampleDialog setIcon(String icon) {
        ImageLoader.loadNoPlaceholder(ivIcon, icon);
        return this;
    }

    public CameraSampleDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }
}
