/*
 * Callbacks a fragment implements so ImmersionDelegate can report lazy lifecycle and visibility
 * events; isLazyReady gates whether onLazyLoad fires.
 */
package app.base;

public interface ImmersionOwner {

    boolean isImmersionEnabled();

    /**
     * isFirstVisible 是否第一次显示
     */
    void onVisibilityDispatch(boolean isFirstVisible);

    void onLazyLoad();

    boolean isLazyReady();

    void onLazyViewCreated();

    void onLazyPause();

    void onLazyActivityCreated();
}
