/*
 * Shows a full-screen view over an activity by adding an inflated layout to the window's decor
 * view, instead of opening a dialog window. inflateContent must run first: it attaches the layout
 * hidden and sets inflated, which the setters check before doing anything. showView and hideView
 * toggle the layout's visibility and attach or detach it from the decor view. They also tell
 * ActivityInitializer whether an overlay is showing and call the registered listeners; the
 * DialogHost methods delegate to them.
 */
package ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.brisatix.refactoring.R;

import java.util.ArrayList;
import java.util.List;

import app.display.ActivityInitializer;
import app.glide.helper.ImageLoader;
import app.ui.dialog.DialogHost;

public class PopupOverlay implements DialogHost {
    public Activity activity;
    public ViewGroup parentView;
    public View contentView;
    public boolean inflated;
    /**
     * Called on every hideView, even when the overlay was already hidden.
     */
    public List<DismissListener> dismissListeners = new ArrayList<>();
    public List<ShowListener> showListeners = new ArrayList<>();

    public PopupOverlay(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isShowing() {
        return isVisible();
    }

    @Override
    public void addShowListener(ShowListener listener) {
        showListeners.add(listener);
    }

    @Override
    public void addDismissListener(DismissListener listener) {
        if (listener == null)
            return;
        dismissListeners.add(listener);
    }

    @Override
    public void dismiss() {
        hideView();
    }

    /**
     * Removes the view from the decor view after hiding it; showView puts it back.
     */
    public void hideView() {
        ActivityInitializer.setOverlayShowing(activity, false);
        if (null != contentView) {
            contentView.setVisibility(View.GONE);
        }
        if (null != parentView) {
            parentView.removeView(contentView);
        }
        if (!dismissListeners.isEmpty()) {
            for (DismissListener dismissListener : dismissListeners) {
                dismissListener.onDismiss();
            }
        }
    }

    @Override
    public boolean show() {
        return showIfHidden();
    }

    public boolean showIfHidden() {
        if (!isVisible()) {
            showView();
            return true;
        }
        return false;
    }

    /**
     * Searches the whole activity window, not just the overlay, so an id shared with the
     * activity's own layout may resolve to the activity's view.
     */
    public <T extends View> T findView(@IdRes int resId) {
        if (activity != null) {
            return activity.findViewById(resId);
        }
        return null;
    }

    public Context getContext() {
        return activity;
    }

    public boolean isVisible() {
        return null != contentView && contentView.getVisibility() == View.VISIBLE;
    }

    /**
     * Inflates without a parent, sets the background colour, hides the view and adds it to the
     * decor view at full size. Exceptions are swallowed. If inflation fails, inflated stays false
     * and the setters do nothing; if only addView fails, inflated is already true and showView
     * later attaches the view because it has no parent.
     */
    public void inflateContent(int resId) {
        try {
            parentView = (ViewGroup) activity.getWindow().getDecorView();
            contentView = LayoutInflater.from(activity).inflate(resId, null);
            contentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.c00_a8));
            contentView.setVisibility(View.GONE);
            inflated = true;

            parentView.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            //ignored
        }
    }

    public void setImage(@IdRes int id, Object data) {
        if (!inflated)
            return;
        View view = findView(id);
        if (view instanceof ImageView) {
            ImageLoader.loadNoPlaceholder((ImageView) view, data);
        }
    }

    /**
     * Unlike the other setters, this uses the found view with no type or null check, so the id
     * must resolve to a view in the window.
     */
    public void setOnClick(@IdRes int id, View.OnClickListener onClickListener) {
        if (!inflated)
            return;
        View view = findView(id);
        view.setOnClickListener(onClickListener);
    }

    public void setText(@IdRes int id, String text) {
        setTextOrHtml(id, text, false);
    }

    /**
     * With trackUrl true, the text is parsed as HTML, and each link whose URL starts with http
     * (https included) also gets a UrlClickSpan over the same range, so a tap goes through Router.
     * Other links, such as mailto, keep only their URLSpan. When the HTML has no links, the parsed
     * text stays as set.
     */
    public void setTextOrHtml(@IdRes int id, String text, boolean trackUrl) {
        if (!inflated)
            return;
        View view = findView(id);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (trackUrl) {
                //Html中的http链接转换成UrlClickSpan以响应点击
                tv.setText(Html.fromHtml(text));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence charSequence = tv.getText();
                if (charSequence instanceof Spannable) {
                    int end = charSequence.length();
                    Spannable sp = (Spannable) charSequence;
                    URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                    if (urlSpans.length == 0) {
                        return;
                    }
                    SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
                    for (URLSpan urlSpan : urlSpans) {
                        String url = urlSpan.getURL();
                        if (url.startsWith("http")) {
                            UrlClickSpan urlClickSpan = new UrlClickSpan(activity, url);
                            builder.setSpan(urlClickSpan, sp.getSpanStart(urlSpan),
                                    sp.getSpanEnd(urlSpan), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    tv.setText(builder);
                }
            } else {
                tv.setText(text);
            }
        }
    }

    /**
     * The view is re-added only when hideView has detached it, so repeated shows never add it
     * twice.
     */
    public void showView() {
        ActivityInitializer.setOverlayShowing(activity, true);
        if (null != contentView) {
            if (null != parentView && null == contentView.getParent()) {
                parentView.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            contentView.setVisibility(View.VISIBLE);
        }
        if (!showListeners.isEmpty()) {
            for (ShowListener showListener : showListeners) {
                showListener.onShow();
            }
        }
    }
}
