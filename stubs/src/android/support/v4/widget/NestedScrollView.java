// Stand-in for the support library's android.support.v4.widget.NestedScrollView (not served):
// SmartRefreshLayout 2.0.5 checks content views against it and flings it; androidx's NestedScrollView.
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {

    public NestedScrollView(Context context) {
        super(context);
    }
}
