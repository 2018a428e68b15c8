// Stand-in for the support library's android.support.v4.view.ViewPager (not served):
// SmartRefreshLayout 2.0.5 checks content views against it; androidx's ViewPager.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }
}
