// Stand-in for the support library's android.support.v7.widget.RecyclerView (not served):
// SmartRefreshLayout 2.0.5 checks content views against it and flings it; androidx's RecyclerView.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }
}
