/*
 * Shows and hides the soft keyboard for views and activities through InputMethodManager, and
 * clears the manager's references to views of a given context by reflection. The show path makes
 * the view focusable and focuses it before asking for the keyboard, and showKeyboard defers that
 * work to the view's message queue.
 */
package app.device.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 软键盘显示/隐藏。
 */
public class InputMethodUtils {
    public InputMethodUtils() {
    }

    private static InputMethodManager imm(View view) {
        return view == null ? null : (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // Clears the input method manager's references to views of the given context
    public static void clearInputMethodViews(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each of these InputMethodManager fields is read by reflection; one holding a View is set
        // to null only when that view belongs to context.
        String[] viewTags = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String tag : viewTags) {
            try {
                Field f = imm.getClass().getDeclaredField(tag);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object value = f.get(imm);
                if (value != null && (value instanceof View)) {
                    // A view from another context ends the whole method, so later fields are not
                    // checked.
                    if (((View) value).getContext() != context) {
                        return;
                    }
                    f.set(imm, null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /** Hides the soft keyboard that serves view's window. */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was shown explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Focuses the view and shows the soft keyboard for it. */
    public static void showSoftInput(View view) {
        InputMethodManager imm = imm(view);
        if (imm == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Only a focused view can have the keyboard shown for it.
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Shows the keyboard once the view is laid out (for views just added to the window). */
    public static void showKeyboard(final View view) {
        if (view != null) {
            view.post(() -> showSoftInput(view));
        }
    }

    /** Hides the keyboard and drops the view's focus. */
    public static void hideKeyboard(View view) {
        hideSoftInput(view);
        if (view != null) {
            view.clearFocus();
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token still identifies the activity's
            // window.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }
}
