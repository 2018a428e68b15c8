package app.config2;

import java.text.DecimalFormat;

/**
 * App-wide constants and flags.
 */
public class CommonConstants {

    /** Two fixed decimals without grouping: 12.5 -> "12.50". */
    public static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.00");

    /** Set once the debug tools have been opened in this process. */
    public static boolean debugFlag = false;
}
