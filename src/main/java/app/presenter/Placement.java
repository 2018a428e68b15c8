/*
 * Integer codes for where an element sits: 0 top, 1 middle, 2 bottom.
 */
package app.presenter;

public class Placement {

    public static final int placementTop = 0;

    public static final int placementMiddle = 1;

    public static final int placementBottom = 2;
}
