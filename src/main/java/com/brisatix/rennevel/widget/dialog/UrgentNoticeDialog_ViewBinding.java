/*
 * Links UrgentNoticeDialog's six view fields to views looked up by id in a source view, and clears
 * those links again. The constructor checks each view against its field's class: RelativeLayout,
 * TextView, the web view, LinearLayout or ImageView. unbind nulls the target reference first and
 * then every field. A repeated unbind is rejected, because the target is already null.
 */
package com.brisatix.rennevel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.webview.view.X5WebView;

public class UrgentNoticeDialog_ViewBinding implements Unbinder {
    public UrgentNoticeDialog target;

    @UiThread
    public UrgentNoticeDialog_ViewBinding(UrgentNoticeDialog target, View source) {
        this.target = target;

        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
        // The body lookup must be a web view of this exact class, since bindPopupConfig and
        // initWebView call its settings and loading methods.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", X5WebView.class);
        target.llBtnContainer = Utils.findRequiredViewAsType(source, R.id.ll_btn_container, "field 'llBtnContainer'", LinearLayout.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close_pop, "field 'ivClose'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UrgentNoticeDialog target = this.target;
        // The first unbind nulls the target, so a second call throws here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTitle = null;
        target.tvTitle = null;
        target.tvPreview = null;
        target.tvContent = null;
        target.llBtnContainer = null;
        target.ivClose = null;
    }
}
