/*
 * Constant count bounds, 5 to 25, for callers to check against.
 */
package app.ui.limit;

/**
 * 限制类
 */
public class Limits
{
    public static final int MIN_COUNT = 5;
    public static final int MAX_COUNT = 25;
}
