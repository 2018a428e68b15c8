/*
 * Listens to every global layout pass while attached and compares the bottom of the window's
 * visible frame with the root view's height to infer the soft keyboard's state. The listener hears
 * only about real changes, a show, a hide or a new height, not about every layout pass. It can be
 * set or replaced at any time and runs on the UI thread.
 */
package com.brisatix.rennevel.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Layout that tells its listener when the soft keyboard opens or closes, and how tall it is.
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardListener {
        void onKeyboardChanged(boolean showing, int keyboardHeight);
    }

    public KeyboardListener keyboardListener;
    public boolean keyboardShowing;
    public int keyboardHeight;

    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int screenHeight = getRootView().getHeight();
            // Example: on a 2000 px root whose visible frame ends at 1200, height is 800, which is
            // above 2000 / 5 = 400, so the keyboard counts as shown.
            int height = screenHeight - visible.bottom;
            // Less than a fifth of the screen is taken by bars, not by a keyboard.
            boolean showing = height > screenHeight / 5;
            // Reports a show or hide, or a height change while shown, such as a switch to a taller
            // keyboard; while hidden, the stored height is reset to 0.
            if (showing != keyboardShowing || (showing && height != keyboardHeight)) {
                keyboardShowing = showing;
                keyboardHeight = showing ? height : 0;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(keyboardShowing, keyboardHeight);
                }
            }
        }
    };

    public KeyboardLayout(@NonNull Context context) {
        super(context);
    }

    public KeyboardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a detached layout leaves no listener on
        // the view tree.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
