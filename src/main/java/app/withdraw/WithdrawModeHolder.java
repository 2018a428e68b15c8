/*
 * Mutable withdraw-mode value posted as a bus event; WithdrawPresenter sends a mode change only
 * when it carries MODE_AUTO.
 */
package app.withdraw;

public class WithdrawModeHolder {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_AUTO = 1;
    public int mode = MODE_NORMAL;

    public WithdrawModeHolder(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
