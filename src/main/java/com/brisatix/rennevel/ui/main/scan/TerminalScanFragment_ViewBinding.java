/*
 * Connects TerminalScanFragment's view fields to its inflated layout in the manner of ButterKnife:
 * the constructor looks up each view by ID and stores it cast to the field's type, and unbind
 * clears those same fields. The binding holds the fragment in target until unbind runs.
 */
package com.brisatix.rennevel.ui.main.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;
import com.brisatix.pelsalia.view.CameraSourcePreview;
import com.brisatix.pelsalia.view.GraphicOverlay;

import butterknife.internal.Utils;

public class TerminalScanFragment_ViewBinding implements Unbinder {
  public TerminalScanFragment target;

  @UiThread
  public TerminalScanFragment_ViewBinding(TerminalScanFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the ID is absent or the
    // view has another type, so the layout must contain all six views.
    target.preview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'preview'", CameraSourcePreview.class);
    target.graphicOverlay = Utils.findRequiredViewAsType(source, R.id.camera_preview_graphic_overlay, "field 'graphicOverlay'", GraphicOverlay.class);
    target.ivScanLine = Utils.findRequiredViewAsType(source, R.id.iv_scan_line, "field 'ivScanLine'", ImageView.class);
    target.tvScanQuestion = Utils.findRequiredViewAsType(source, R.id.tv_scan_question, "field 'tvScanQuestion'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TerminalScanFragment target = this.target;
    // unbind works once per binding; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.graphicOverlay = null;
    target.ivScanLine = null;
    target.tvScanQuestion = null;
    target.ivBack = null;
    target.tvAlbum = null;
  }
}
