/*
 * Static helpers that encode Android bitmaps to bytes, crop, pad, scale, rotate and skew them,
 * flatten transparency onto white, and save bitmaps or views through BitmapUtils2. Most transforms
 * build a new bitmap with Bitmap.createBitmap and a Matrix. scaleToFit, scaleBitmap, resizeBitmap
 * (and so downscaleToKb) and skewBitmap recycle the input when a different bitmap comes back, so
 * callers must switch to the returned one. blendBitmapOnWhite works pixel by pixel through
 * blendPixelOnWhite and blendChannel. No state is kept between calls.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import app.util.log.AppLog;

public class BitmapUtils {

    /**
     * 压缩图片到指定大小
     */
    public static byte[] compressToSize(Bitmap bitmap, int maxLength) {
        // Delegates with recycle set to false, so the caller keeps ownership of the bitmap.
        return compressBitmapToSize(bitmap, maxLength, false);
    }

    /**
     * 压缩图片到指定大小
     */
    public static byte[] compressBitmapToSize(Bitmap bitmap, int maxLength, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Starts from a lossless PNG. If it already fits, the PNG bytes are returned and no JPEG
        // pass runs.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        AppLog.error("bitmap2Bytes >>>> output = %s", output.toByteArray().length);
        // maxLength is in KB, so 200 means 204800 bytes. Each pass re-encodes as JPEG with quality
        // 100, 90, ... 20, 10, then 9 down to 1. After quality 1, options reaches 0 and the loop
        // stops, whatever the size.
        while (output.toByteArray().length > maxLength * 1024 && options != 0) {
            // Reset discards the previous attempt, so each size check sees only the latest
            // encoding.
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
            AppLog.error("compress >>> options = %s， output = %s", options, output.toByteArray().length);
            if (options > 10) {
                options -= 10;
            } else {
                options -= 1;
            }
        }
        // Recycling waits until after the last encode, when the pixels are no longer needed.
        if(recycle) bitmap.recycle();
        return output.toByteArray();
    }

    /**
     * 将Bitmap转为二进制数据。
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The quality value has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The bytes are already in the stream, so the bitmap can be recycled before they are read
        // out.
        if(recycle) bitmap.recycle();
        byte[] bytes = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }


    /**
     * 融合白色背景
     */
    public static Bitmap blendBitmapOnWhite(Bitmap source) {
        if(source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        // Holds one int per pixel in row-major order, the layout createBitmap(int[], width,
        // height, config) reads back.
        int[] colors = new int[width * height];
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                colors[index] = blendPixelOnWhite(source.getPixel(x, y));
                index++;
            }
        }
        // The result is opaque, because every pixel was flattened onto white.
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 从宽度三分之一处、顶部开始裁剪一小块区域
     */
    public static Bitmap cropCenterSquare(Bitmap source) {

        int width = source.getWidth();
        int height = source.getHeight();

        // Crop width is half the shorter side, and height is that width divided by 1.2, starting
        // one third across at the top. For example, 600x400 gives sqrWidth 200 and a 200x166
        // region at x 200, y 0.
        int sqrWidth = (width < height ? width : height) / 2;
        return Bitmap.createBitmap(source, width / 3, 0, sqrWidth, (int) (sqrWidth / 1.2), null, false);
    }

    /**
     * 裁剪图片矩形
     */
    public static Bitmap cropToRect(Bitmap source, Rect rect) {
        // The rect must lie inside the source; its width and height become the crop size.
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
    }


    /**
     * 将Bitmap居中放在微信小程序 5:4（宽:高）比例的白色背景上。
     */
    public static Bitmap padToWxMiniRatio(Bitmap sourceBmp) {
        int width = sourceBmp.getWidth();
        int height = sourceBmp.getHeight();
        AppLog.error("drawWXMiniBitmap origin >>> width = %s， height = %s", width, height);
        // Grows the canvas in one direction so width:height becomes 5:4 without cutting the
        // source. For example, 1000x500 (ratio 2) gives a 1000x800 canvas with the source at y
        // 150, and 400x400 gives 500x400 with the source at x 50.
        if (1.0 * width / height >= 1.25) {
            height = (int) (width * 4.0 / 5);
        } else {
            width = (int) (height * 5.0 / 4);
        }
        AppLog.error("drawWXMiniBitmap compute >>> width = %s， height = %s", width, height);
        Bitmap distBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(distBmp);
        // White is painted first, so transparent areas of the source come out white.
        cv.drawColor(Color.WHITE);
        Paint mPaint = new Paint();
        cv.drawBitmap(sourceBmp, (width - sourceBmp.getWidth()) / 2.0f, (height - sourceBmp.getHeight()) / 2.0f, mPaint);
        cv.save();
        cv.restore();
        return distBmp;
    }

    /**
     * 给Bitmap铺上白色背景
     */
    public static Bitmap drawOnWhite(Bitmap sourceBmp) {
        Bitmap distBmp = Bitmap.createBitmap(sourceBmp.getWidth(), sourceBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(distBmp);
        cv.drawColor(Color.WHITE);
        Paint mPaint = new Paint();
        // Drawing over the white fill composites translucent pixels onto white; the output size
        // matches the source.
        cv.drawBitmap(sourceBmp, 0, 0, mPaint);
        return distBmp;
    }

    /**
     * 将Bitmap缩放到适应的尺寸
     */
    public static Bitmap scaleToFit(Bitmap source, int maxWidth, int maxHeight) {
        if(source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();
        // Only shrinks: a bitmap within both limits is returned as is. The smaller ratio keeps the
        // aspect, so 2000x1000 into 1000x1000 uses scale 0.5 and gives 1000x500.
        if (width > maxWidth || height > maxHeight) {
            float scaleWidth = (float) maxWidth / width;
            float scaleHeight = (float) maxHeight / height;
            float scale = Math.min(scaleWidth, scaleHeight);
            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);
            Bitmap result = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
            // The source is recycled only when a distinct bitmap came back, so callers must use
            // the returned one afterwards.
            if (!result.equals(source)) {
                source.recycle();
            }
            return result;
        } else {
            return source;
        }
    }

    /**
     * 单像素融合白色背景
     */
    public static int blendPixelOnWhite(int color) {
        int alpha = Color.alpha(color);
        int red = blendChannel(Color.red(color), alpha);
        int green = blendChannel(Color.green(color), alpha);
        int blue = blendChannel(Color.blue(color), alpha);
        // Alpha is dropped: the pixel becomes opaque after each channel is mixed with white.
        return Color.rgb(red, green, blue);
    }

    /**
     * 融合通道
     */
    public static int blendChannel(int color, int alpha) {
        // Mixes a channel with white in proportion to alpha, using integer division. Alpha 0 gives
        // 255 and alpha 255 keeps the channel. Channel 200 at alpha 128 gives 127 + 100 = 227, and
        // min caps the sum at 255.
        return Math.min(255 - alpha + color * alpha / 255, 255);
    }

    /**
     * 判断位图大小是否超标
     *
     * @param bmp       源位图
     * @param sizeLimit Kb为单位
     */
    public static boolean isOverSize(Bitmap bmp, int sizeLimit) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        // Shifting by 10 floors the byte count to whole KB. So 1500 bytes counts as 1 KB and does
        // not exceed a 1 KB limit.
        double fileSize = baos.toByteArray().length >> 10;

        AppLog.debug("isOverSize : " + fileSize);

        return fileSize > sizeLimit;
    }


    /**
     * 旋转位图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if(bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // The input is not recycled here. The result is sized to the bounds of the rotated image.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (rotatedBitmap.equals(bitmap)) {
        }
        return rotatedBitmap;
    }

    /**
     * 旋转图片
     */
    public static Drawable rotateDrawable(Drawable drawable, float degrees) {
        if (drawable == null) {
            return null;
        }
        // The drawable is rendered to a bitmap by BitmapUtils2, rotated, then wrapped back as a
        // drawable.
        Bitmap bitmap = BitmapUtils2.drawableToBitmap(drawable);
        Bitmap rotatedBitmap = rotateBitmap(bitmap, degrees);
        return BitmapUtils2.toDrawable(rotatedBitmap);
    }

    /**
     * 保存imageview
     */
    public static boolean saveImageView(Context context , ImageView view, String filePath) {
        // Returns false without saving when the view shows no drawable; otherwise returns the
        // result of BitmapUtils2.saveBitmap.
        if(view.getDrawable() == null) return false;
        Bitmap bitmap = BitmapUtils2.drawableToBitmap(view.getDrawable());
        return BitmapUtils2.saveBitmap(context, bitmap, filePath);
    }

    /**
     * 保存视图
     */
    public static boolean saveView(Context context, View target, String filepath) {
        // Measures with UNSPECIFIED specs so the view takes its own wanted size, then lays it out
        // at the origin. The drawing cache is built from that laid-out size.
        target.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        target.layout(0, 0, target.getMeasuredWidth(),
                target.getMeasuredHeight());
        target.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(target.getDrawingCache());
        return BitmapUtils2.saveBitmap(context, bitmap, filepath);
    }


    /**
     * 使用Matrix 缩放Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap source, float scale) {
        if(source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();

        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        // A scale below 1 shrinks and above 1 enlarges, both sides equally. The source is recycled
        // when a new bitmap results.
        Bitmap result = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
        if (result.equals(source)) {
        } else {
            source.recycle();
        }
        return result;
    }

    /**
     * downscale bitmap to specific size, units in kb
     */
    public static Bitmap downscaleToKb(Bitmap source, int sizeLimit) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size is measured as a full-quality JPEG in whole KB, as in isOverSize.
        double fileSize = baos.toByteArray().length >> 10;

        if (fileSize > sizeLimit) {
            // Dividing each side by the square root of the size ratio cuts the pixel count by that
            // ratio. For example, 800 KB against a 200 KB limit gives ratio 4, so 1000x800 becomes
            // 500x400.
            double divd = fileSize / sizeLimit;
            double width = source.getWidth() / Math.sqrt(divd);
            double height = source.getHeight() / Math.sqrt(divd);
            // resizeBitmap recycles the original when it resizes, so only the returned bitmap
            // stays usable.
            source = resizeBitmap(source, (int) width, (int) height);
        }
        return source;
    }

    /**
     * 指尺寸缩放图片
     *
     * @param origin    原图
     * @param newWidth  目标宽度
     * @param newHeight 目标高度
     */
    public static Bitmap resizeBitmap(Bitmap origin, int newWidth, int newHeight) {
        if(origin == null) return null;
        int height = origin.getHeight();
        int width = origin.getWidth();

        Matrix matrix = new Matrix();
        // Width and height scale independently, so the aspect follows the requested size. For
        // example, 400x300 to 200x200 scales by 0.5 and about 0.667.
        matrix.postScale(newWidth / (float) width, newHeight / (float) height);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // origin is recycled when a new bitmap was made, unless it already was; callers must not reuse it.
        if (newBM != origin && !origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }


    /**
     * 使用Matrix 对Bitmap 进行变形
     */
    public static Bitmap skewBitmap(Bitmap source) {
        if(source == null) return null;
        int width = source.getWidth();
        int height = source.getHeight();

        Matrix matrix = new Matrix();
        // Uses fixed skew factors, -0.6 horizontal and -0.3 vertical. The output is sized to the
        // bounds of the skewed shape, and the source is recycled when a new bitmap results.
        matrix.postSkew(-0.6f, -0.3f);

        Bitmap result = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
        if (result.equals(source)) {
        } else {
            source.recycle();
        }
        return result;
    }


}
