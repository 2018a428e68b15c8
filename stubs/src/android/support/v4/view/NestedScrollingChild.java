// Stand-in for the support library's android.support.v4.view.NestedScrollingChild (not served):
// SmartRefreshLayout 2.0.5 (io.github.scwang90:refresh-layout-kernel) still names this interface;
// the same methods as androidx.core.view.NestedScrollingChild, which it extends.
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
