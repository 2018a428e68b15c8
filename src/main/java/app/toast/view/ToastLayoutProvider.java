/*
 * Declares creating a view from a layout id and binding into a parent at an offset.
 */
package app.toast.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ToastLayoutProvider {
    View createView(Context context, ViewGroup parent, int layoutId);
    void bindView(ViewGroup parent, int offset);
}
