package app.callback2.widget;

import android.text.TextUtils;
import android.view.View;

import java.math.BigDecimal;

/**
 * Enables a confirm button only for a usable amount: non-empty text that parses as a number
 * above zero.
 */
public class ButtonHelper {

    public static void updateState(String amount, View button) {
        if (button == null) {
            return;
        }
        boolean enabled = false;
        if (!TextUtils.isEmpty(amount)) {
            try {
                enabled = new BigDecimal(amount.trim()).signum() > 0;
            } catch (NumberFormatException ignored) {
                enabled = false;
            }
        }
        button.setEnabled(enabled);
    }
}
