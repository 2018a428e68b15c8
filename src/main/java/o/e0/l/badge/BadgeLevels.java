/*
 * Holds two mutable static display levels: a default of 1 and a minimum of 0.
 */
package o.e0.l.badge;

public class BadgeLevels {
    /**
     * 默认显示等级
     */
    public static int defaultLevel = 1;
    /**
     * 可显示的最小等级
     */
    public static int minLevel = 0;
}
