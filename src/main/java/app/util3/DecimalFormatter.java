package app.util3;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Formats yuan amounts for display with thousands separators and two decimals: "1,234.50".
 */
public class DecimalFormatter {

    private static final String PATTERN = "#,##0.00";

    public static String formatAmount(double amount) {
        DecimalFormat format = new DecimalFormat(PATTERN);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(amount);
    }

    /** Formats an amount given as text; text that is not a number is returned unchanged. */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        try {
            DecimalFormat format = new DecimalFormat(PATTERN);
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(new BigDecimal(amount.replace(",", "").trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
