// Stand-in for the design library's android.support.design.widget.CoordinatorLayout (not served):
// SmartRefreshLayout 2.0.5 looks for it around its content; androidx's CoordinatorLayout.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
