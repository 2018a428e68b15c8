/*
 * Conversions between decimal coordinates and EXIF degree/minute/second rational strings, plus
 * ExifInterface helpers that read GPS tags, write them and copy tags between files.
 * writeGpsLocation pairs toExifRational with hemisphere refs, and dmsToDegrees reverses a tag
 * value and its ref.
 */
package app.camera.util;

import android.location.Location;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Field;

public class ExifUtils
{
	/**
	 * Any failure, a null value included, yields def.
	 */
	public static double parseDoubleOr(String value, double def)
	{
		try
		{
			return Double.parseDouble(value);
		}
		catch(Throwable e)
		{
			return def;
		}
	}

	/**
	 * E.g. 40/1,26/1,4614/100 with N gives 40 + 26/60 + 46.14/3600, about 40.446, and the negative
	 * with S or W. An unparsable numerator counts as 0 and an unparsable denominator as 1. Empty
	 * or incomplete input returns 0, the same as the equator.
	 */
	public static float dmsToDegrees(String dms, String ref)
	{
		if (TextUtils.isEmpty(dms) || TextUtils.isEmpty(ref)) return 0;

		double result = 0;

		try
		{
			String[] split = dms.split(",");

			String[] degree = split[0].split("/");
			result += parseDoubleOr(degree[0].trim(), 0) / parseDoubleOr(degree[1].trim(), 1);

			String[] minutes = split[1].split("/");
			result += parseDoubleOr(minutes[0].trim(), 0) / parseDoubleOr(minutes[1].trim(), 1) / 60.0;

			String[] seconds = split[2].split("/");
			result += parseDoubleOr(seconds[0].trim(), 0) / parseDoubleOr(seconds[1].trim(), 1) / 3600.0;

			if ("S".equals(ref) || "W".equals(ref))
			{
				result = -result;
			}

		}
		catch (Throwable t)
		{
			return 0;
		}

		return (float)result;
	}

	/**
	 * Expects a non-negative value; the 10000 denominator keeps four decimals of seconds, e.g.
	 * 40.44615 gives about 40/1,26/1,461400/10000.
	 */
	public static String toExifRational(double latOrLong)
	{
		int degree = (int)latOrLong;
		double minute = (latOrLong - degree) * 60;
		int minutesInt = (int)minute;
		double seconds = (minute - minutesInt) * 10000 * 60;

		return degree + "/1" + "," + minutesInt + "/1" + "," + ((int)seconds) + "/10000";
	}

	/**
	 * getLatLong stores latitude at index 0 and longitude at index 1, so the array needs two
	 * slots. Its boolean result is dropped, and read errors are only printed.
	 */
	public static void readLatLong(String imagePath, float[] lonLat)
	{
		try
		{
			ExifInterface exif = new ExifInterface(imagePath);
			exif.getLatLong(lonLat);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds degrees:minutes:seconds with Location.convert and drops the fractional seconds, e.g.
	 * 40.44615 becomes 40/1,26/1,46/1. The sign is lost, and a failure returns null.
	 */
	public static String toExifRationalFromLocation(double latOrLon)
	{
		try
		{
			latOrLon = Math.abs(latOrLon);
			String s = Location.convert(latOrLon, Location.FORMAT_SECONDS);
			String[] split = s.split(":");

			String seconds = split[2];

			String[] splitSeconds = seconds.split("\\.");
			if (splitSeconds.length == 0)
			{
				seconds = split[2];
			}
			else
			{
				seconds = splitSeconds[0];
			}

			return split[0] + "/1," + split[1] + "/1," + seconds + "/1";
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Reads, by reflection, each ExifInterface constant whose name starts with TAG and uses its
	 * value as the attribute name, copying only attributes present in the source. Exceptions reach
	 * the caller.
	 */
	public static void copyExifTags(String srcImage, String dstImage) throws Exception
	{
		ExifInterface srcExif = new ExifInterface(srcImage);
		ExifInterface dstExif = new ExifInterface(dstImage);

		Field[] temp = ExifInterface.class.getFields();
		for (Field field : temp)
		{
			String fieldName = field.getName();
			if (TextUtils.isEmpty(fieldName) || !fieldName.startsWith("TAG"))
				continue;
			String attributeName = field.get(ExifInterface.class).toString();
			String attributeValue = srcExif.getAttribute(attributeName);

			if (null != attributeValue)
			{
				dstExif.setAttribute(attributeName, attributeValue);
			}
		}

		dstExif.saveAttributes();
	}

	public static void writeGpsLocation(String filePath, double longitude, double latitude)
	{
		try
		{
			ExifInterface exif = new ExifInterface(filePath);

			// the sign goes into the ref tags, so the values are written unsigned
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, ExifUtils.toExifRational(Math.abs(longitude)));
			// A value of exactly 0 gets W here and S below, since only positive values count as
			// east or north.
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude > 0 ? "E" : "W");
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, ExifUtils.toExifRational(Math.abs(latitude)));
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude > 0 ? "N" : "S");

			exif.saveAttributes();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
