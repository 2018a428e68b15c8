/*
 * Static Bitmap helpers for sampling, scaling, rotating, skewing, JPEG compression and saving.
 * rotate, scale, skew and resizeTo (and so resizeToHeight) recycle their source whenever they
 * produce a different bitmap, so callers must keep only the returned one. compressToMaxKb,
 * scaleToSize and scaleAspect leave the source alone. loadScaledBitmap chains a bounds-only
 * decode, a sampled decode and compressToMaxKb.
 */
package app.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils
{

	/**
	 * Returns the smaller of the two rounded size ratios to the requested box, or 1 when the image
	 * already fits; e.g. 4000x3000 against 1000x1000 gives width 4 and height 3, so 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		int height = options.outHeight;
		int width = options.outWidth;
		int sampleSize = 1;

		if (height > reqHeight || width > reqWidth)
		{
			int halfHeight = Math.round((float)height / (float)reqHeight);
			int halfWidth = Math.round((float)width / (float)reqWidth);

			sampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
		}

		return sampleSize;
	}

	/**
	 * Re-encodes as JPEG, lowering quality by 10 from 100 until the size in whole kilobytes is at
	 * most maxKb, then decodes those bytes into a new Bitmap. Integer division means 513,000 bytes
	 * counts as 500 KB and passes a limit of 500.
	 */
	public static Bitmap compressToMaxKb(Bitmap bitmap, int maxKb)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);

		while ((stream.toByteArray().length / 1024) > maxKb)
		{
			stream.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);

			options -= 10;

			// Quality 10 is the last one tried; if it is still too large, the loop ends anyway and
			// that result is used.
			if (options <= 0) break;
		}

		ByteArrayInputStream input = new ByteArrayInputStream(stream.toByteArray());

		return BitmapFactory.decodeStream(input, null, null);
	}

	public static Bitmap cropCenter(Bitmap bitmap)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		int size = Math.min(w, h) / 2;

		return Bitmap.createBitmap(bitmap, w / 3, 0, size, (int)(size / 1.2), null, false);

	}

	/**
	 * Decodes the image at photoUri in two passes: the first reads only the dimensions, the second
	 * decodes with a sample size taken from them. The result is then recompressed to about 100 KB.
	 */
	public static Bitmap loadScaledBitmap(Context context, Uri photoUri) throws FileNotFoundException, IOException
	{
		InputStream in = context.getContentResolver().openInputStream(photoUri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;//只解码原图的边框尺寸，不解码原图
		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		// BitmapFactory leaves -1 in outWidth and outHeight when the bounds cannot be decoded,
		// which yields null below.
		int originWidth = options.outWidth;
		int originHeight = options.outHeight;

		// no pic
		if (originWidth == -1 || originHeight == -1)
		{
			return null;
		}

		// 标准图片
		final float standardHeight = 800f;
		final float standardWidth = 480f;

		// 缩放比例
		int scaleRatio = 1;

		// Landscape images wider than 480 use width/480, portrait images taller than 800 use
		// height/800, both truncated, and square ones keep 1; e.g. 4000x3000 gives 8 and 3000x4000
		// gives 5.
		if (originWidth > originHeight && originWidth > standardWidth)
		{
			scaleRatio = (int)(originWidth / standardWidth);
		}
		else if (originWidth < originHeight && originHeight > standardHeight)
		{
			scaleRatio = (int)(originHeight / standardHeight);
		}

		if (scaleRatio <= 0)
		{
			scaleRatio = 1;
		}

		options = new BitmapFactory.Options();
		options.inSampleSize = scaleRatio;
		options.inDither = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		in = context.getContentResolver().openInputStream(photoUri);
		// The bounds pass consumed the first stream, so a fresh one is read here.
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();

		bitmap = compressToMaxKb(bitmap, 100);
		return bitmap;
	}

	/**
	 * Returns null for null. If createBitmap hands back the source itself, it is returned
	 * unrecycled; otherwise the source is recycled, so callers must use only the result.
	 */
	public static Bitmap rotate(Bitmap source, float angle)
	{
		if (source == null)
		{
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		Matrix matrix = new Matrix();
		matrix.setRotate(angle);
		// 围绕原地进行旋转
		Bitmap newBM = Bitmap.createBitmap(source, 0, 0, w, h, matrix, false);
		if (newBM.equals(source))
		{
			return newBM;
		}
		source.recycle();
		return newBM;
	}

	/**
	 * Writes a quality-90 JPEG to path, first creating missing parent directories or deleting an
	 * existing file. Write errors are only printed and the File is returned either way, so its
	 * presence does not prove the write succeeded.
	 */
	public static File saveToFile(Bitmap bitmap, String path)
	{
		File file = new File(path);

		if (!file.exists())
		{
			//noinspection ResultOfMethodCallIgnored
			file.getParentFile().mkdirs();
		}
		else
		{
			file.delete();
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int options = 90;

		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Multiplies both sides by ratio, e.g. 0.5 turns 1600x1200 into 800x600; a ratio of exactly
	 * 1.0 returns the source untouched. Otherwise it recycles under the same rule as rotate.
	 */
	public static Bitmap scale(Bitmap source, float ratio)
	{
		if (source == null)
		{
			return null;
		}

		if (ratio == 1.0)
		{
			return source;
		}

		int w = source.getWidth();
		int h = source.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(ratio, ratio);

		Bitmap newBM = Bitmap.createBitmap(source, 0, 0, w, h, matrix, false);
		if (newBM.equals(source))
		{
			return newBM;
		}
		source.recycle();

		return newBM;
	}

	public static Bitmap resizeTo(Bitmap bitmap, int w, int h)
	{
		if (bitmap == null)
		{
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Each axis gets its own factor, so the aspect ratio is not kept: 1600x1200 to 800x400
		// uses 0.5 and about 0.333.
		float scaleWidth = ((float)w) / width;
		float scaleHeight = ((float)h) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

		// createBitmap may hand back the source itself; do not recycle the result
		if (newBM != bitmap && ! bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		return newBM;
	}

	public static Bitmap resizeToHeight(Bitmap bitmap, int maxHeight)
	{
		if (bitmap == null)
		{
			return null;
		}

		int h = bitmap.getHeight();
		int w = bitmap.getWidth();
		// Only shrinks: maxHeight must be positive and below the current height, or the size is
		// kept.
		if (maxHeight < h && maxHeight > 0)
		{
			// The width follows the height ratio with integer division, e.g. 1600x1200 capped at
			// 800 gives 1600*800/1200 = 1066.
			final int newWidth = (w * maxHeight) / h;
			return resizeTo(bitmap, newWidth, maxHeight);
		}
		else
		{
			return resizeTo(bitmap, w, h);
		}
	}

	/**
	 * Skews by the factors kx and ky; returns null for null and recycles under the same rule as
	 * rotate.
	 */
	public static Bitmap skew(Bitmap source, float kx, float ky)
	{
		if (source == null)
		{
			return null;
		}

		int w = source.getWidth();
		int h = source.getHeight();

		Matrix matrix = new Matrix();
		matrix.postSkew(kx, ky);

		Bitmap newBM = Bitmap.createBitmap(source, 0, 0, w, h, matrix, false);
		if (newBM.equals(source))
		{
			return newBM;
		}
		source.recycle();
		return newBM;
	}

	/**
	 * Scale source to the target size, ignoring the aspect ratio.
	 *
	 * @param source source image.
	 * @param width target width.
	 * @param height target height.
	 * @return scaled bitmap.
	 * @see #scaleAspect(Bitmap, int, int, boolean)
	 */

	public static Bitmap scaleToSize(Bitmap source, final int width, final int height)
	{
		// Each axis is scaled on its own, e.g. 1000x500 to 200x200 uses 0.2 and 0.4. Filtering is
		// on, and the source is not recycled.
		int w = source.getWidth();
		int h = source.getHeight();

		float rw = (float)width / w;
		float rh = (float)height / h;

		Matrix matrix = new Matrix();

		matrix.postScale(rw, rh);

		return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
	}

	/**
	 * Scale source to fit (crop=false) or fill (crop=true) the target size.
	 *
	 * @param crop use the larger ratio to fill instead of the smaller one to fit.
	 * @param source source image.
	 * @param width target width.
	 * @param height target height.
	 * @return scaled bitmap.
	 */

	public static Bitmap scaleAspect(Bitmap source, final int width, final int height, boolean crop)
	{
		int w = source.getWidth();
		int h = source.getHeight();

		float rw = (float)width / w;
		float rh = (float)height / h;

		float rate;

		// The larger factor fills and the smaller fits; e.g. 1000x500 into 200x200 gives 0.4
		// (400x200) or 0.2 (200x100). The result is not trimmed, so a filled image can exceed the
		// target.
		if (crop)
		{
			rate = rw > rh ? rw : rh;
		}
		else
		{
			rate = rw < rh ? rw : rh;
		}

		Matrix matrix = new Matrix();

		matrix.postScale(rate, rate);

		return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
	}
}
