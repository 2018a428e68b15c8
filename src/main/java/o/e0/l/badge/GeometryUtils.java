/*
 * Static plane-geometry helpers for badge layout: points offset along a slope, distances, the
 * relative quadrant of two points and angle conversions.
 */
package o.e0.l.badge;

import android.graphics.PointF;

import java.util.List;

/**
 * Supporting  methods used in badge view calculations.
 */
public class GeometryUtils {
    public static final double TWO_PI = 2d * Math.PI;

    /**
     * Adds the two points at distance {@code offset} from {@code point} along the
     * direction of {@code slope}, or horizontally when {@code slope} is null.
     */
    public static void addSymmetricPoints(PointF point, float offset, Double slope, List<PointF> points) {
        float deltaX = 0;
        float deltaY = 0;
        if (slope != null) {
            // atan keeps theta within -π/2..π/2, so for a non-negative offset deltaX is never
            // negative. Example: slope 1 and offset 10 give theta π/4 and deltas of about 7.07
            // each, which adds (x+7.07, y+7.07) and (x-7.07, y-7.07).
            double theta = (float) Math.atan(slope);
            deltaX = (float) (offset * Math.cos(theta));
            deltaY = (float) (offset * Math.sin(theta));
        } else {
            deltaX = offset;
        }

        points.add(new PointF(point.x + deltaX, point.y + deltaY));
        points.add(new PointF(point.x - deltaX, point.y - deltaY));
    }

    public static float distance(PointF p1, PointF p2) {
        return (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    /**
     * Quadrants are seen from p2 on screen, where y grows downward. p1 right and above gives 1,
     * left and above 2, left and below 3, right and below 4. A point sharing an x or a y with p2
     * gives -1.
     */
    public static int quadrant(PointF p1, PointF p2) {
        if (p1.x > p2.x && p1.y > p2.y) return 4;

        if (p1.x < p2.x && p1.y > p2.y) return 3;

        if (p1.x < p2.x && p1.y < p2.y) return 2;

        if (p1.x > p2.x && p1.y < p2.y) return 1;

        return -1;
    }

    public static double radiansToDegrees(double radians) {
        return (radians / TWO_PI) * 360d;
    }

    /**
     * A negative theta is first raised by π/2, and the angle then advances a quarter turn for each
     * index above 1. Example: theta -π/4 and index 3 give π/4 + π = 5π/4.
     */
    public static double angleForIndex(double theta, int index) {
        double piByTwo = Math.PI / 2d;
        double adjustedAngle = theta < 0 ? theta + piByTwo : theta;
        return adjustedAngle + (index - 1) * piByTwo;
    }

}
