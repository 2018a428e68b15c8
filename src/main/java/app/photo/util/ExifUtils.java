/*
 * Helpers for EXIF GPS data: converting between decimal degrees and the rational
 * "deg/1,min/1,sec/den" text form, reading and writing latitude and longitude on an image file,
 * and copying every attribute named by an ExifInterface TAG constant from one file to another. The
 * parse and format helpers report failure as 0 or null rather than throwing; the read and write
 * helpers print I/O errors, while copyExifTags passes them on.
 */
package app.photo.util;

import android.location.Location;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.lang.reflect.Field;

public class ExifUtils {
    /**
     * exif format:
     * <li>eg. 113/1,27/1,108675/32768</li>
     * <li>eg. 30/1,25/1,0/1</li>
     *
     * @param strExifFormatGPS like 30/1,25/1,0/1
     * @param strRef           N/S/E/W
     * @return return 0.0 if anything invalid
     */
    public static float parseGpsCoordinate(final String strExifFormatGPS, final String strRef) {
        float nRet = 0;

        // The do/while(false) lets the empty-input check break straight to the return with 0.
        do {
            if (TextUtils.isEmpty(strExifFormatGPS) || TextUtils.isEmpty(strRef)) {
                break;
            }

            try {
                String[] arrParts = strExifFormatGPS.split(",");
                String[] arrAxisPart;
                double degrees;
                double minutes;
                double seconds;
                // 获取第0、1、2份的值
                //（因为分子和分母均为有效数字，如分数，所以需要使用斜杆拆开做除法运算。）
                //0
                arrAxisPart = arrParts[0].split("/");
                // An unparsable numerator counts as 0 and an unparsable denominator as 1; a part
                // with no slash, or fewer than three parts, throws and is caught, so the result is
                // 0.
                degrees = parseDoubleOr(arrAxisPart[0].trim(), 0)
                        / parseDoubleOr(arrAxisPart[1].trim(), 1);
                //1
                arrAxisPart = arrParts[1].split("/");
                minutes = parseDoubleOr(arrAxisPart[0].trim(), 0)
                        / parseDoubleOr(arrAxisPart[1].trim(), 1);
                //2
                arrAxisPart = arrParts[2].split("/");
                seconds = parseDoubleOr(arrAxisPart[0].trim(), 0)
                        / parseDoubleOr(arrAxisPart[1].trim(), 1);


                // E.g. 30/1,25/1,0/1 gives 30 + 25/60 + 0 = 30.41667, narrowed to float.
                nRet = (float) (degrees + (minutes / 60) + (seconds / 3600));
                // Only the exact refs S and W make the value negative; any other non-empty ref
                // keeps it positive.
                if ("S".equals(strRef) || "W".equals(strRef)) {
                    nRet = -nRet;
                }
            } catch (final Throwable e) {
                nRet = 0;
            }
        } while (false);

        return nRet;
    }

    /**
     * Fills latlong with latitude then longitude when the file has GPS tags; otherwise, or on an
     * I/O error (which is printed), the array keeps its previous contents.
     */
    public static void readLatLong(String image, float[] latlong) {
        try {
            final ExifInterface exif = new ExifInterface(image);
            exif.getLatLong(latlong);
        } catch (final IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes absolute values with a hemisphere ref; a value of exactly 0 gets W or S because the
     * checks are strictly greater than zero.
     */
    public static void writeLatLong(final String file, final double lng, final double lat) {
        try {
            ExifInterface exif = new ExifInterface(file);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifRational(Math.abs(lng)));
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lng > 0 ? "E" : "W");

            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifRational(Math.abs(lat)));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat > 0 ? "N" : "S");
            exif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param latitude 更精确为double 转float 精度不够
     * @return dms
     */
    public static String toExifRational(double latitude) {
        // Expects a non-negative value; writeLatLong passes absolute values, and the ref tag
        // carries the sign.
        String dms = null;
        int degrees = (int) latitude; //48
        latitude -= degrees;          //.8402777778
        latitude *= 60;               //50.416666667
        int minutes = (int) latitude; //50
        latitude -= minutes;          //.416666667
        // Truncates seconds to whole ten-thousandths; for the remainder .416666667 above this
        // gives 250000, so the result is 48/1,50/1,250000/10000 (25.0000 seconds).
        int seconds = (int) (latitude * 10000d * 60);
        dms = degrees + "/1," + minutes + "/1," + seconds + "/10000";
        return dms;
    }

    /**
     * Formats the absolute value with whole seconds as deg/1,min/1,sec/1, e.g. 30.5 gives
     * 30/1,30/1,0/1; the sign is dropped, and any failure returns null.
     */
    public static String toDmsString(double dlatitude) {
        String dms = null;

        try {
            String dmsWithFraction = Location.convert(Math.abs(dlatitude), Location.FORMAT_SECONDS); //絶対値を取得

            String[] dmsArray = dmsWithFraction.split(":"); //　数値を分割

            String[] secondsArray = dmsArray[2].split("\\.");
            String seconds;
            // A seconds field with no dot splits into a single element, the whole field, so the
            // part before any dot is what gets used.
            if (secondsArray.length == 0) {
                seconds = dmsArray[2];
            } else {
                seconds = secondsArray[0];
            }

            dms = dmsArray[0] + "/1," + dmsArray[1] + "/1," + seconds + "/1";
        } catch (Exception e) {
            return null;
        }

        return dms;
    }

    /**
     * Returns defaultVal for null or non-numeric text instead of throwing.
     */
    public static double parseDoubleOr(String s, double defaultVal) {
        double n;
        try {
            n = Double.parseDouble(s);
        } catch (Throwable e) {
            n = defaultVal;
        }
        return n;
    }

    /**
     * Copies each attribute named by a public ExifInterface constant whose name starts with TAG,
     * skips the ones src does not have, and saves dst once at the end; I/O and reflection errors
     * go to the caller.
     */
    public static void copyExifTags(String src, String dst) throws Exception {
        ExifInterface oldexif = new ExifInterface(src);
        ExifInterface newexif = new ExifInterface(dst);
        Class<ExifInterface> cls = ExifInterface.class;
        Field[] fields = cls.getFields();
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            if (!TextUtils.isEmpty(name) && name.startsWith("TAG")) {
                // The constants are static, so the object passed to get is ignored, and the value
                // read is the tag key string.
                String tag = fields[i].get(cls).toString();
                String value = oldexif.getAttribute(tag);
                if (value != null) {
                    newexif.setAttribute(tag, value);
                }
            }
        }

        newexif.saveAttributes();
    }
}
