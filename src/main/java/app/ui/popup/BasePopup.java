/*
 * Base for full-width PopupWindow dialogs anchored to the activity's content view. A subclass must
 * first call one of the setContentView variants, because they create the popup window that
 * isShowing, dismiss and show use directly. An animated show dims the activity window to 0.7
 * alpha, and the popup's dismiss listener notifies the DismissListeners and restores full alpha.
 * Implementing DialogHost lets popups share DialogQueue with dialogs.
 */
package app.ui.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.DialogHost;

/**
 * 基于原生弹窗设计，便于复用
 */
public abstract class BasePopup implements DialogHost
{
    public PopupWindow popupWindow;
    public View rootView; //该view对象为contentview
    public View contentView;
    public Activity activity;
    public List<DismissListener> dismissListeners = new ArrayList<>();
    public List<ShowListener> showListeners = new ArrayList<>();

    public BasePopup(Activity activity)
    {
        this.activity = activity;
        // The content frame serves only as the anchor for showAtLocation.
        rootView = activity.findViewById(android.R.id.content);
    }

    /**
     * Changes the alpha of the whole activity window, which dims everything behind the popup; 1
     * restores it.
     */
    private void setWindowAlpha(float alpha)
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public boolean isShowing()
    {
        return popupWindow.isShowing();
    }

    @Override
    public void addShowListener(ShowListener listener)
    {
        showListeners.add(listener);
    }

    @Override
    public void addDismissListener(DismissListener listener)
    {
        dismissListeners.add(listener);
    }

    @Override
    public void dismiss()
    {
        popupWindow.dismiss();
    }

    @Override
    public boolean show()
    {
        // Show listeners run right after showAtBottom within the same call, unlike AbstractDialog,
        // whose listeners fire from the window's show callback.
        showAtBottom();
        for (ShowListener listener : showListeners)
        {
            listener.onShow();
        }
        return true;
    }

    public void setContentView(@LayoutRes int resId)
    {
        setContentViewFocusable(resId, true);
    }

    public void setContentViewFocusable(@LayoutRes int resId, boolean isFocusable)
    {
        setContentViewWithHeight(resId, isFocusable, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each call builds a new content view and PopupWindow, replacing the previous ones; the
     * listener lists are kept and are reached through the new window's dismiss listener.
     */
    public void setContentViewWithHeight(@LayoutRes int resId, boolean isFocusable, int height)
    {
        contentView = LayoutInflater.from(activity).inflate(resId, null);
        // 宽度为全屏
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, isFocusable);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup resizes when the soft keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                for (DismissListener listener : dismissListeners)
                {
                    listener.onDismiss();
                }
                // Restores the window alpha after every dismiss, whether or not the show dimmed
                // it.
                setWindowAlpha(1f);
            }
        });
    }

    public void showAtBottom()
    {
        showAtLocation(Gravity.BOTTOM, true);
    }

    public void showAtGravity(int gravity)
    {
        showAtLocation(gravity, true);
    }

    public void showAtLocation(int gravity, boolean isAnimated)
    {
        // isAnimated only chooses between dimming the window and installing a touch interceptor;
        // no animation style is set here.
        if (isAnimated)
        {
            setWindowAlpha(0.7f);
        }
        else
        {
            // The interceptor is set only on this path and stays on the window for later shows.
            popupWindow.setTouchInterceptor(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // 弹窗不可聚焦时拦截外部触摸事件
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !popupWindow.isFocusable())
                    {
                        return true;
                    }
                    return false;
                }
            });
        }
        // Both offsets are zero, so placement comes only from the gravity.
        popupWindow.showAtLocation(rootView, gravity, 0, 0);
    }

    public void showAtBottomAnimated(boolean isAnimated)
    {
        showAtLocation(Gravity.BOTTOM, isAnimated);
    }

    public interface PopupDismissListener
    {
        void onDismiss();
    }
}
