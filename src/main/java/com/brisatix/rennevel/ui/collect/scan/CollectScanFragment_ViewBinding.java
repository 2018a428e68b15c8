/*
 * Binds each of CollectScanFragment's view fields to the view with the matching id in the inflated
 * layout, and unbind clears them again. A single instance holds the fragment from binding until
 * its one allowed unbind call.
 */
package com.brisatix.rennevel.ui.collect.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.pelsalia.view.CameraSourcePreview;
import com.brisatix.pelsalia.view.GraphicOverlay;
import com.brisatix.ui.widget.largeimage.LargeImageView;

public class CollectScanFragment_ViewBinding implements Unbinder {
  public CollectScanFragment target;

  @UiThread
  public CollectScanFragment_ViewBinding(CollectScanFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong class, naming
    // the field in the message. A layout mismatch therefore fails at bind time instead of
    // surfacing later as a null field.
    target.layoutHelp = Utils.findRequiredViewAsType(source, R.id.scan_help_layout, "field 'layoutHelp'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.scan_help_close, "field 'imgClose'", ImageView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.custom_barcode_scanner_help, "field 'tvHelp'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.custom_barcode_scanner_amount, "field 'tvAmount'", TextView.class);
    target.layoutAlipay = Utils.findRequiredViewAsType(source, R.id.scan_alipay, "field 'layoutAlipay'", RelativeLayout.class);
    target.helpImage = Utils.findRequiredViewAsType(source, R.id.scan_help_image, "field 'helpImage'", LargeImageView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'preview'", CameraSourcePreview.class);
    target.graphicOverlay = Utils.findRequiredViewAsType(source, R.id.camera_preview_graphic_overlay, "field 'graphicOverlay'", GraphicOverlay.class);
    target.ivScanLine = Utils.findRequiredViewAsType(source, R.id.iv_scan_line, "field 'ivScanLine'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectScanFragment target = this.target;
    // A second unbind throws because the first one already cleared target. Clearing target before
    // the fields also drops this binder's reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the destroyed view hierarchy be garbage collected while the
    // fragment instance itself lives on.
    target.layoutHelp = null;
    target.imgClose = null;
    target.tvHelp = null;
    target.tvAmount = null;
    target.layoutAlipay = null;
    target.helpImage = null;
    target.preview = null;
    target.graphicOverlay = null;
    target.ivScanLine = null;
    target.ivBack = null;
  }
}
