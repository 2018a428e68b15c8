/*
 * Converts an AMap-supplied latitude/longitude back to raw GPS coordinates. transform computes an
 * offset from the two polynomial-plus-sine helpers, scales it to degrees and subtracts it.
 * LocationCache calls it on each fix.
 */
package app.location;

import com.amap.api.location.DPoint;

/**
 * 坐标系转换
 */
public class CoordTransform {
    public static final double    PI = 3.1415926535897932384626433832795;

    /**
     * 从高德坐标换算到 GPS 坐标
     *
     * @param localY 纬度
     * @param localX 经度
     * @return 返回真实GPS经纬度
     */
    public static DPoint transform(double localY, double localX) {
        // Terms are taken relative to the point (105, 35). At exactly that point x = y = 0, so
        // transformLat returns -100 and transformLng returns 300.
        double x = localX - 105;
        double y = localY - 35;
        double dluat = transformLat(x, y);
        double dlont = transformLng(x, y);

        double magic = Math.sin(localY / 180 * PI);
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        magic = 1 - ee * magic * magic;

        double sqrtMagic = Math.sqrt(magic);
        // The offsets are divided by latitude-dependent factors built from a, ee and the sine and
        // cosine of the input latitude, which turns them into degrees. They are evaluated once at
        // the input point and are not iterated.
        dlont = (dlont * 180) / (a / sqrtMagic * Math.cos(localY / 180 * PI) * PI);
        dluat = (dluat * 180) / (a * (1 - ee) / (magic * sqrtMagic) * PI);

        return new DPoint(localY - dluat, localX - dlont);
    }

    public static double transformLat(double x, double y) {
        double ret = -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20 * Math.sin(6 * x * PI) + 20 * Math.sin(2 * x * PI)) * 2 / 3;
        ret += (20 * Math.sin(y * PI) + 40 * Math.sin(y / 3 * PI)) * 2 / 3;
        ret += (160 * Math.sin(y / 12 * PI) + 320 * Math.sin(y * PI / 30)) * 2 / 3;
        return ret;
    }

    public static double transformLng(double x, double y) {
        double ret = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20 * Math.sin(6 * x * PI) + 20 * Math.sin(2 * x * PI)) * 2 / 3;
        ret += (20 * Math.sin(x * PI) + 40 * Math.sin(x / 3 * PI)) * 2 / 3;
        ret += (150 * Math.sin(x / 12 * PI) + 300 * Math.sin(x / 30 * PI)) * 2 / 3;
        return ret;
    }
}
