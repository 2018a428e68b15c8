/*
 * Common contract that lets DialogQueue treat dialogs and popups alike: query whether one is
 * showing, show it, dismiss it, and register show and dismiss listeners.
 */
package app.ui.dialog;

public interface DialogHost
{
    boolean isShowing();

    void addShowListener(ShowListener listener);

    void addDismissListener(DismissListener listener);

    void dismiss();

    /**
     * show方法应该调用相应dialog或者popup的show方法。
     *
     * @return 是否真的显示了弹窗
     */
    boolean show();

    interface DismissListener
    {
        void onDismiss();
    }

    interface ShowListener
    {
        void onShow();
    }
}
