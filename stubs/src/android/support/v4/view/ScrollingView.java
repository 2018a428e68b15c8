// Stand-in for the support library's android.support.v4.view.ScrollingView (not served):
// SmartRefreshLayout 2.0.5 checks scrollable content against it; androidx's ScrollingView.
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
