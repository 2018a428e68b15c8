/*
 * Binds the fragment's annotated view fields to views found in an inflated layout, and releases
 * them again. The constructor looks up each id in the source view and stores the view, cast to the
 * field's type, on the target fragment. unbind sets the same fields back to null. It can succeed
 * only once, because it clears target first and throws if target is already null. Each id must be
 * present in the source view, or construction fails.
 */
package com.brisatix.rennevel.ui.accountbook.newaccount;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.pull.swipe.WRefreshLayout;
import com.brisatix.rennevel.widget.marquee.MarqueeView;
import com.brisatix.ui.qmui.widget.section.QMUIStickySectionLayout;

public class AccountBookNewFragment_ViewBinding implements Unbinder {
  public AccountBookNewFragment target;

  @UiThread
  public AccountBookNewFragment_ViewBinding(AccountBookNewFragment target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's findRequiredViewAsType throws, naming the field in
    // its message, when the id is missing or the view has the wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.account_book_refresh_layout, "field 'refreshLayout'", WRefreshLayout.class);
    target.qmuiStickySectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'qmuiStickySectionLayout'", QMUIStickySectionLayout.class);
    target.ivBookToTop = Utils.findRequiredViewAsType(source, R.id.account_book_to_top, "field 'ivBookToTop'", AppCompatImageView.class);
    target.tvNewTrade = Utils.findRequiredViewAsType(source, R.id.tv_new_trade, "field 'tvNewTrade'", TextView.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marquee, "field 'marqueeView'", MarqueeView.class);
    // The error container is bound as a plain View, so its type is not checked.
    target.vAccountBookError = Utils.findRequiredView(source, R.id.account_book_error, "field 'vAccountBookError'");
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.inc_error_refresh_btn, "field 'btnRefresh'", Button.class);
    target.mLlContentContainer = Utils.findRequiredViewAsType(source, R.id.ll_top_content, "field 'mLlContentContainer'", LinearLayout.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is copied to a local and the field cleared before the views are released, so a second
    // unbind reaches the null check and throws instead of running again.
    AccountBookNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets to null each field that the constructor assigned, so the fragment no longer holds
    // references to the old view tree.
    target.refreshLayout = null;
    target.qmuiStickySectionLayout = null;
    target.ivBookToTop = null;
    target.tvNewTrade = null;
    target.marqueeView = null;
    target.vAccountBookError = null;
    target.btnRefresh = null;
    target.mLlContentContainer = null;
    target.llSort = null;
    target.llFilter = null;
  }
}
