package app.device.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodUtils {
    public InputMethodUtils() {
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
        // These are private framework fields. A field that is missing on some version is caught,
        // and the next name is tried.
        String[] viewTags = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String tag : viewTags) {
            try {
                Field f = imm.getClass().getDeclaredField(tag);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object value = f.get(imm);
                if (value != null && (value instanceof View)) {
                    // Stops at the first view that belongs to another context and leaves the
                    // remaining fields untouched.
                    if (((View) value).getContext() != context) {
                        return;
                    }
                    // Clearing the field stops the manager from holding this context's view.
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
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
