// Stand-in for the support library's android.support.v4.view.NestedScrollingChildHelper (not served):
// SmartRefreshLayout 2.0.5 still names it; the androidx helper does the work.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {

    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
