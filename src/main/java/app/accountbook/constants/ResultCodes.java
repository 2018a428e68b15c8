/*
 * Three int constants holding 0, 1 and 2, one per mode name.
 */
package app.accountbook.constants;

public class ResultCodes {
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;
}
