/*
 * Fills the four view fields of a StoreFragment from its inflated view and clears them again. The
 * constructor looks up each view by id and fails when a view is missing or has the wrong type.
 * unbind nulls those fields and can succeed only once: a second call finds no target and throws.
 */
package com.brisatix.rennevel.ui.store;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.WSearchView;

public class StoreFragment_ViewBinding implements Unbinder {
  public StoreFragment target;

  @UiThread
  public StoreFragment_ViewBinding(StoreFragment target, View source) {
    this.target = target;

    target.rvStores = Utils.findRequiredViewAsType(source, R.id.rvStores, "field 'rvStores'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", WSearchView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.vShade = Utils.findRequiredView(source, R.id.v_shade, "field 'vShade'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail with the exception above.
    this.target = null;

    target.rvStores = null;
    target.searchView = null;
    target.tvCancel = null;
    target.vShade = null;
  }
}
