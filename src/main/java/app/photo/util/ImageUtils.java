/*
 * Bitmap helpers for decoding, resizing, rotating, skewing, reducing JPEG size and saving to disk.
 * rotate, scale, scaleTo and skew recycle their input whenever they produce a new bitmap, so
 * callers must switch to the returned one, while scaleExact and scaleCover leave the input alone.
 * loadScaledBitmap combines sampled decoding with compressToMaxKb, and saveJpeg writes the file
 * used by the processing pipeline.
 */
package app.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import app.device.ui.AppInfoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    /**
     * Picks the smaller rounded ratio so the decode stays near the requested size on the tighter
     * side; e.g. 4000x3000 with a 1000x1000 request gives ratios 4 and 3, so 3. Returns 1 when the
     * image already fits, and can return 0 when one side is far below its request, which
     * BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int h = options.outHeight;
        final int w = options.outWidth;
        if (h > reqHeight || w > reqWidth) {
            final int heightRatio = Math.round((float) h / (float) reqHeight);
            final int widthRatio = Math.round((float) w / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Encodes at quality 100, then re-encodes while the JPEG is over maxSize whole KB. The first
     * loop pass encodes at 100 again before lowering, so the qualities tried are 100, 100, 90 and
     * so on down to 10, and the loop stops after 10 even if the data is still too big. The
     * returned bitmap is a new object decoded from the last bytes; the input is not recycled.
     */
    public static Bitmap compressToMaxKb(Bitmap image, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        while (baos.toByteArray().length / 1024 > maxSize) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
            if (quality <= 0)
                break;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Cuts a region starting one third of the width from the left at the top edge, half the
     * shorter side wide and that width divided by 1.2 tall; e.g. 1200x900 gives x 400, width 450,
     * height 375.
     */
    public static Bitmap cropCenterSquare(Bitmap bitmap) {
        int w = bitmap.getWidth();

        int h = bitmap.getHeight();
        int side = Math.min(w, h) / 2;

        int fx = w / 3;
        int fy = 0;
        return Bitmap.createBitmap(bitmap, fx, fy, side, (int)(side/1.2));
    }

    /**
     * Reads the bounds first without decoding pixels, then opens the stream again to decode with a
     * whole-number sample size, and finally limits the result to 100 KB through compressToMaxKb.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri) throws FileNotFoundException, IOException {
        final int IMAGE_MAX_SIZE_WIDTH = 480;
        final int IMAGE_MAX_SIZE_HEIGHT = 800;
        InputStream is = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        dbo.inDither = true;
        dbo.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeStream(is, null, dbo);
        is.close();

        int rotatedWidth = dbo.outWidth;
        int rotatedHeight = dbo.outHeight;

        // BitmapFactory reports -1 bounds when the stream cannot be decoded as an image, so null
        // is returned.
        if (rotatedWidth == -1 || rotatedHeight == -1) {
            return null;
        }

        Bitmap srcBitmap;

        int iniSampleSize = 1;
        // Landscape images wider than 480 are sampled by width / 480, and portrait images taller
        // than 800 by height / 800, using integer division; square images are not sampled. E.g.
        // 2000x1500 gives 4.
        if (rotatedWidth > rotatedHeight && rotatedWidth > IMAGE_MAX_SIZE_WIDTH) {
            iniSampleSize = (int) (rotatedWidth / IMAGE_MAX_SIZE_WIDTH);
        } else if (rotatedWidth < rotatedHeight && rotatedHeight > IMAGE_MAX_SIZE_HEIGHT) {
            iniSampleSize = (int) (rotatedHeight / IMAGE_MAX_SIZE_HEIGHT);
        }

        if (iniSampleSize <= 0) iniSampleSize = 1;

        BitmapFactory.Options optionsFinal = new BitmapFactory.Options();
        optionsFinal.inSampleSize = iniSampleSize;

        optionsFinal.inDither = true;
        optionsFinal.inPreferredConfig = Bitmap.Config.ARGB_8888;
        is = context.getContentResolver().openInputStream(uri);
        // The stream is opened again because the bounds pass used up the first one.
        srcBitmap = BitmapFactory.decodeStream(is, null, optionsFinal);
        is.close();

        return compressToMaxKb(srcBitmap, 100);
    }

    /**
     * Returns null for null input. createBitmap may hand back the source itself for an identity
     * transform, and the source is recycled only when a new bitmap was made.
     */
    public static Bitmap rotate(Bitmap src, float degree) {
        if (src == null) return null;
        int w = src.getWidth();
        int h = src.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(degree);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, w, h, mtx, false);
        if (dst.equals(src)) {
            return dst;
        }
        src.recycle();
        return dst;
    }

    /**
     * Replaces any existing file, encodes at quality 90 and passes the file to
     * AppInfoUtils.scanMediaFile; write errors are only printed and the File is returned either way.
     */
    public static File saveJpeg(Context context, Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        // Creates parent directories only for a new file; an existing file is deleted so the write
        // starts from empty.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else {
            file.delete();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(baos.toByteArray());
            out.flush();
            out.close();
            // The media scan runs only after the bytes were written without an exception.
            AppInfoUtils.scanMediaFile(context, file);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    /**
     * Scales both sides by the factor, e.g. 0.5 turns 4000x3000 into 2000x1500; a factor of
     * exactly 1 returns the input untouched and nothing is recycled.
     */
    public static Bitmap scale(Bitmap src, float scale) {
        if (src == null) return null;
        if (scale == 1.0) return src;

        int w = src.getWidth();
        int h = src.getHeight();

        Matrix mtx = new Matrix();
        mtx.preScale(scale, scale);

        Bitmap dst = Bitmap.createBitmap(src, 0, 0, w, h, mtx, false);
        if (dst.equals(src)) {
            return dst;
        }
        src.recycle();
        return dst;
    }

    /**
     * Stretches to exactly dw x dh and recycles the input unless it was reused; only the returned bitmap may be used
     * afterwards.
     */
    public static Bitmap scaleTo(Bitmap bitmap, int dw, int dh) {
        if (bitmap == null) return null;
        int oh = bitmap.getHeight();
        int ow = bitmap.getWidth();
        Matrix matrix = new Matrix();
        // E.g. 4000x3000 to 800x600 gives factors 0.2 and 0.2.
        matrix.postScale((float) dw / ow, (float) dh / oh);
        Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, ow, oh, matrix, false);
        // The isRecycled check keeps an input that is already recycled from being recycled again.
        if (dst != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return dst;
    }

    /**
     * Only shrinks: when 0 < dh < height, the width follows the ratio, e.g. 4000x3000 with 800
     * gives 1066x800 through integer division. Otherwise it copies at the same size through
     * scaleTo, which still recycles the input if a new bitmap was made.
     */
    public static Bitmap scaleToHeight(Bitmap bitmap, int dh) {
        if (bitmap == null) return null;
        int oh = bitmap.getHeight();
        int ow = bitmap.getWidth();

        if (dh < oh && dh > 0) {
            int dw = ow * dh / oh;
            return scaleTo(bitmap, dw, dh);
        } else {
            return scaleTo(bitmap, ow, oh);
        }
    }

    /**
     * Shears by the x and y factors; returns and recycles by the same rule as rotate.
     */
    public static Bitmap skew(Bitmap src, float x, float y) {
        if (src == null) return null;

        int w = src.getWidth();
        int h = src.getHeight();

        Matrix mtx = new Matrix();
        mtx.postSkew(x, y);

        Bitmap dst = Bitmap.createBitmap(src, 0, 0, w, h, mtx, false);
        if (dst.equals(src)) {
            return dst;
        }
        src.recycle();
        return dst;
    }

    /**
     * Stretches to dw x dh with filtering and leaves the input unrecycled; a null input throws.
     */
    public static Bitmap scaleExact(Bitmap bitmap, int dw, int dh) {
        int ow = bitmap.getWidth();
        int oh = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(dw*1.0f/ow, dh*1.0f/oh);
        return Bitmap.createBitmap(bitmap, 0, 0, ow, oh, matrix, true);
    }

    /**
     * 等比例缩放满屏或适应
     *
     * @param isCeiling true：满屏，false：适应
     */
    public static Bitmap scaleCover(Bitmap bitmap, int dw, int dh, boolean isCeiling) {
        int ow = bitmap.getWidth();
        int oh = bitmap.getHeight();
        // E.g. 1000x500 into 400x400 gives factors 0.4 and 0.8; the full-screen mode picks 0.8
        // (800x400, covering), the fit mode picks 0.4 (400x200).
        float scale = dw * 1.0f / ow;
        float scaleH = dh * 1.0f / oh;
        float scaleSat = isCeiling ? Math.max(scale, scaleH) : Math.min(scale, scaleH);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleSat, scaleSat);
        return Bitmap.createBitmap(bitmap, 0, 0, ow, oh, matrix, true);
    }
}
