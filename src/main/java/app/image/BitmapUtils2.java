/*
 * Static helpers that load images from files, assets, resources, URLs, byte arrays and Base64,
 * reshape them into scaled, rounded, bordered or circular bitmaps and drawables, and write them
 * back out as files, bytes or Base64. The class holds no state of its own. Its decoders that take
 * no explicit options share getDecodeOptions, which reads the global DeviceInfo2.largeMemory flag.
 * Network loading with headers runs through openStreamWithHeaders, which throws unchecked
 * exceptions, while decodeUrlBitmap catches every failure and returns null. Every save variant
 * ends in saveBitmap or saveBitmapPath, which write the file and then ask AppInfoUtils to scan it.
 * Drawable conversions meet in toDrawable and drawableToBitmap.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import androidx.exifinterface.media.ExifInterface;

import com.brisatix.util.app.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import app.util2.StringUtils;
import app.files.FileUtils;
import app.device.ui.AppInfoUtils;
import app.display.ScreenUtil;
import app.net.url.UrlHelper;
import app.device.DeviceInfo2;

/**
 * 图片生成，读取工具类
 */
public class BitmapUtils2 {
    /**
     * 打开输入流
     *
     * @param urlStr             图片url
     * @param connectionTimeout  超时时间
     */
    public static InputStream openStream(String urlStr, int connectionTimeout) {
        // Delegates with null headers, so only the read timeout differs from a plain URL open.
        return openStreamWithHeaders(urlStr, connectionTimeout, null);
    }

    /**
     * 打开输入流，并添加请求头
     *
     * @param urlStr             图片url
     * @param connectionTimeout  超时时间
     * @param headers            自定义请求头，可为 null
     */
    public static InputStream openStreamWithHeaders(String urlStr, int connectionTimeout, Map<String, String> headers) {
        try {
            URL url = new URL(urlStr);
            // The connection is not opened explicitly; getInputStream opens it once the headers
            // and timeout have been applied.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Headers must be applied before getInputStream, because request properties can no
            // longer be set once the connection is open.
            UrlHelper.applyRequestHeaders(headers, connection);
            // The value becomes only the read timeout; the connect timeout keeps its default. Zero
            // or a negative value leaves the read timeout untouched.
            if (connectionTimeout > 0) {
                connection.setReadTimeout(connectionTimeout);
            }
            return connection.getInputStream();
        } catch (MalformedURLException e) {
            // Both checked exceptions are rethrown as RuntimeException, so callers such as
            // decodeNetBitmap and loadNetDrawable get an unchecked exception rather than a null
            // result.
            closeQuietly(null);
            throw new RuntimeException("MalformedURLException occurred. ", e);
        } catch (IOException e) {
            closeQuietly(null);
            throw new RuntimeException("IOException occurred. ", e);
        }
    }
    /**
     * 将图片内容转换为圆角图片
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap, int width, int height, int pixels, int strokeWidth) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();

        // Scale factors map the source onto the full target size independently per axis, so a
        // mismatched aspect ratio stretches the image. For example, 100x50 into 200x200 gives
        // scaleW 2 and scaleH 4.
        float scaleW = width*1.0f / w;
        float scaleH = height*1.0f / h;

        // 缩放得到目标宽高
        matrix.setScale(scaleW, scaleH);

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels for any area the scaled shader does not cover, instead of
        // leaving it transparent.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        paint.setShader(shader);
        // The drawing rect is inset by strokeWidth on every side. The border stroke is centred on
        // this rect's edge, so half of it falls in the inset margin. With width 200 and
        // strokeWidth 4, it spans x 4 to 196.
        final RectF rectF = new RectF(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);

        // The rounded rect is filled through the shader, so only pixels inside the rounded shape
        // take image content and the corners stay transparent.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // A non-positive strokeWidth skips the white border but still uses the rect computed
        // above.
        if (strokeWidth > 0) {
            Paint pencil = new Paint(Paint.ANTI_ALIAS_FLAG);
            pencil.setColor(Color.WHITE);
            pencil.setStyle(Paint.Style.STROKE);
            pencil.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rectF, pixels, pixels, pencil);
        }
        return output;
    }
    /**
     * 生成圆角带边框位图
     *
     * @param context 上下文
     * @param src 原图
     * @param cornerRadius 圆角半径
     * @param borderWidth 边框宽度
     */
    public static Bitmap toRoundBorderBitmap(Context context, Bitmap src, float cornerRadius, float borderWidth) {
        // src must not be null. The output is src's pixel size plus twice the border.
        Bitmap output = Bitmap.createBitmap(src.getWidth()+ScreenUtil.dpToPxInt(context, borderWidth)*2,
                src.getHeight()+ScreenUtil.dpToPxInt(context, borderWidth)*2, Bitmap.Config.ARGB_8888);
        // The canvas draws straight into output, so everything drawn below ends up in the returned
        // bitmap.
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();

        // The rect covers the whole output, so the white rounded shape spans the border area too.
        // For example, a 100x100 source with a 2dp border at density 2 gives a 4px border, a
        // 108x108 output, and a source drawn at (4,4).
        final Rect rect = new Rect(0, 0, src.getWidth()+ScreenUtil.dpToPxInt(context, borderWidth)*2,
                src.getHeight()+ScreenUtil.dpToPxInt(context, borderWidth)*2);

        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);

        // The new bitmap is cleared to fully transparent, so the area outside the rounded corners
        // stays transparent after both draws.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);

        paint.setStrokeWidth(borderWidth);

        // cornerRadius is in dp and is converted to pixels here, the same as borderWidth.
        canvas.drawRoundRect(rectF, ScreenUtil.dpToPxInt(context, cornerRadius), ScreenUtil.dpToPxInt(context, cornerRadius), paint);

        // SRC_IN keeps the source only where the white rounded rect was already drawn, which is
        // what rounds the corners, so the rect must be drawn first. The source goes inside the
        // border, and the white left around it is the border.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The offset equals the border in pixels, which centres the source and leaves an equal
        // white band on every side.
        canvas.drawBitmap(src, ScreenUtil.dpToPxInt(context, borderWidth), ScreenUtil.dpToPxInt(context, borderWidth), paint);
        // The source bitmap is not recycled; the caller still owns it.
        return output;
    }
    /**
     * 创建自定义圆角，纯色填充drawable
     *
     * @param alpha 透明度
     * @param red 红
     * @param green 绿
     * @param blue 蓝
     */
    public static Drawable roundRectDrawable(float leftTop, float rightTop,
                                             float leftBottom, float rightBottom, int alpha, int red, int green, int blue) {
        // RoundRectShape takes eight values as x/y radius pairs, clockwise from top-left:
        // top-left, top-right, bottom-right, bottom-left. That is why rightBottom comes before
        // leftBottom here.
        float[] radius = new float[] { leftTop, leftTop, rightTop, rightTop,
                rightBottom, rightBottom, leftBottom, leftBottom };
        // Null inset and inner radii produce a plain rounded rectangle with no hole cut out.
        RoundRectShape shape = new RoundRectShape(radius, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        // Color.argb packs the four 0–255 components into one ARGB int. The drawable gets no
        // intrinsic size, so it takes whatever bounds its host gives it.
        drawable.getPaint().setColor(Color.argb(alpha, red, green, blue));
        return drawable;
    }
    /**
     * 创建自定义圆角，边框纯色drawable
     *
     * @param radius 圆角半径
     * @param borderWidth 边框宽度
     * @param color 边框颜色
     */
    public static Drawable strokeRoundRectDrawable(float radius, float borderWidth, int color) {
        // The same radius on all eight values rounds every corner equally in both x and y.
        float[] corners = new float[] { radius, radius, radius, radius,
                radius, radius, radius, radius };
        RoundRectShape shape = new RoundRectShape(corners, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        // Under STROKE style only the outline is painted, with its width in pixels, so the inside
        // stays transparent.
        drawable.getPaint().setStrokeWidth(borderWidth);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setColor(color);

        return drawable;
    }

    /**
     * 创建自定义圆角，纯色填充drawable
     *
     * @param radius 圆角半径
     * @param color 填充颜色
     */
    public static Drawable solidRoundRectDrawable(float radius, int color) {
        float[] corners = new float[] { radius, radius, radius, radius,
                radius, radius, radius, radius };
        RoundRectShape shape = new RoundRectShape(corners, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        // FILL is set explicitly so the whole rounded area is painted in the colour.
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * 把base64图片保存到文件
     */
    public static boolean saveBase64Image(Context context, String base64Str, File file) {
        // A null or undecodable Base64 string becomes a null bitmap, which saveBitmap reports as
        // false. A malformed string makes Base64.decode throw an IllegalArgumentException, and
        // nothing here catches it.
        return saveBitmap(context, decodeBase64Bitmap(base64Str), file);
    }

    /**
     * 把base64图片保存到指定路径
     */
    public static boolean saveBase64Image(Context context, String base64Str, String filePath) {
        // An empty path is rejected before any decoding is done.
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        return saveBase64Image(context, base64Str, new File(filePath));
    }

    /**
     * 把网络图片保存到文件
     */
    public static boolean saveUrlImage(Context context, String urlStr, File file) {
        // decodeUrlBitmap swallows network and decode errors and returns null, so any failure
        // shows up here only as false. The download applies getDecodeOptions, so it may be half
        // size.
        return saveBitmap(context, decodeUrlBitmap(urlStr), file);
    }

    /**
     * 把网络图片保存到指定路径
     */
    public static boolean saveUrlImage(Context context, String urlStr, String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        return saveUrlImage(context, urlStr, new File(filePath));
    }

    /**
     * 把位图以PNG格式保存到文件，并通知系统该文件
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, File file) {
        // A null bitmap returns false before any file is created.
        if (bitmap == null) {
            return false;
        }
        try {
            // The file is created first, presumably with its parent directories by FileUtils. Any
            // exception from this or the write falls through to the catch and returns false.
            FileUtils.createFileIfAbsent(file);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The output is always PNG whatever the file extension. The quality of 100 has no
                // effect on the lossless PNG format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // The stream is closed in finally so a compress failure cannot leak the
                // descriptor. The media scan runs only after the file is complete.
                out.close();
            }
            AppInfoUtils.scanMediaFile(context, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把位图以PNG格式保存到指定路径
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String filePath) {
        // Null and empty checks happen here so that no File is built for an empty path.
        if (bitmap != null && !StringUtils.isEmpty(filePath)) {
            return saveBitmap(context, bitmap, new File(filePath));
        }
        return false;
    }

    /**
     * Saves the bitmap to the path (JPEG, or PNG for a ".png" path), creating the file, and notifies the
     * system of it. Returns false for a null bitmap, an empty path or a failed write.
     */
    public static boolean saveBitmapPath(Context context, Bitmap bitmap, String filePath) {
        if (bitmap == null || StringUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        try {
            FileUtils.createFileIfAbsent(file);
            FileOutputStream out = new FileOutputStream(file);
            // The format is chosen from the extension, ignoring case. "a.PNG" is saved as PNG,
            // while "a.jpg", "a.webp" or a path with no extension is saved as JPEG at quality 100.
            Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try {
                bitmap.compress(format, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // Scanning happens after close, so the media store sees the finished file.
            AppInfoUtils.scanMediaFile(context, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the shared options, so on devices not flagged as large-memory the result is half the
     * width and half the height. BitmapFactory returns null for a missing or undecodable file.
     */
    public static Bitmap decodeLocalFile(String pathName) {
        return BitmapFactory.decodeFile(pathName, getDecodeOptions());
    }

    /**
     * Asset errors are caught and printed, and the result stays null.
     */
    public static Bitmap decodeAssetBitmap(Context context, String sourceName) {
        Bitmap result = null;
        try {
            InputStream in = context.getAssets().open(sourceName);
            try {
                result = BitmapFactory
                        .decodeStream(in, null,
                                getDecodeOptions());
            } finally {
                // The asset stream is closed in finally whether or not decoding succeeded.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap decodeUriBitmap(Uri uri) {
        // Only the URI's path component is used, so this resolves only URIs whose path is a real
        // filesystem path, as with file: URIs.
        return decodeLocalFile(uri.getPath());
    }

    public static Bitmap decodeUrlBitmap(String urlStr) {
        Bitmap result = null;
        try {
            // URL.openStream applies no explicit timeouts and no custom headers, unlike
            // openStreamWithHeaders.
            InputStream in = new URL(urlStr).openStream();
            try {
                result = BitmapFactory.decodeStream(in,
                        null, getDecodeOptions());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Every failure, including a malformed URL or an I/O error, is swallowed, so null
            // means either nothing was decoded or the request failed.
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap decodeNetBitmap(String urlStr, int connectionTimeout) {
        // Delegates with no custom headers.
        return decodeNetBitmap(urlStr, connectionTimeout, null);
    }

    /**
     * 解析网络图片
     *
     * @param urlStr             图片url
     * @param connectionTimeout  超时时间
     * @param headers            自定义请求头，可为 null
     */
    public static Bitmap decodeNetBitmap(String urlStr, int connectionTimeout,
                                         Map<String, String> headers) {
        // Exceptions from opening the stream propagate unchecked.
        InputStream in = openStreamWithHeaders(urlStr, connectionTimeout, headers);
        // Decodes at full resolution without getDecodeOptions, so unlike decodeUrlBitmap no
        // sampling is applied.
        Bitmap b = BitmapFactory.decodeStream(in);
        // The stream is closed only after a successful decode. A failure while closing is rethrown
        // as a RuntimeException by closeQuietly.
        closeQuietly(in);
        return b;
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        Bitmap b = null;
        // Null or zero-length input returns null without calling the decoder.
        if (bytes != null && bytes.length != 0) {
            b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return b;
    }

    public static Bitmap decodeBase64Bitmap(String base64Str) {
        if (StringUtils.isEmpty(base64Str)) {
            return null;
        }
        byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
        // BitmapFactory returns null when the decoded bytes are not a recognisable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * No null check here; a null bitmap fails on getWidth. For example, 400x200 to 100x100 gives
     * scaleX 0.25 and scaleY 0.5, which scaleBitmap then applies.
     */
    public static Bitmap scaleBitmapTo(Bitmap bitmap, int width, int height) {
        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        return scaleBitmap(bitmap, scaleX, scaleY);
    }

    public static Bitmap decodeSampledFile(String pathName, int reqWidth,
                                           int reqHeight) {
        // Two-pass decode: the first pass with inJustDecodeBounds reads only the dimensions into
        // options, and the second decodes the pixels with the computed sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // This must be reset before the second decode, or it would again return no pixels.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Same two-pass bounds-then-decode flow as decodeSampledFile, applied to a resource id.
     */
    public static Bitmap decodeSampledResource(Resources res, int resId,
                                               int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 把一个Bitmap变成圆形的Bitmap，圆的半径为宽高中较小者的一半减去描边宽度
     *
     * @param src 原图
     * @param width 目标宽度
     * @param height 目标高度
     * @param strokeWidth 描边的宽度（绿色）
     * @return 返回对应的图形
     */
    public static Bitmap toCircleBitmap(Bitmap src, int width, int height, int strokeWidth) {
        // 原图片不存在则不处理
        if (src == null) {
            // A null source returns null rather than an empty circle.
            return null;
        }

        int dest = 0;
        Matrix matrix = new Matrix();
        // The shader is scaled to the target box per axis, so a non-square source is stretched
        // rather than cropped.
        matrix.setScale(width*1.0f / src.getWidth(), height*1.0f / src.getHeight());

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 获取最小边长
        if (height > width) {
            // dest is half the shorter target side, using integer division. For width 200, height
            // 100 and strokeWidth 4, dest is 50 and the circle is drawn at (100,50) with radius
            // 46.
            dest = width / 2;
        } else {
            dest = height / 2;
        }

        Canvas canvas = new Canvas(output);
        // 画笔抗锯齿
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The centre uses integer halves, so an odd size places it half a pixel left or up.
        canvas.drawCircle(width / 2, height / 2, dest - strokeWidth, paint);

        // 绘制描边
        if (strokeWidth > 0) {
            Paint pencil = new Paint(Paint.ANTI_ALIAS_FLAG);
            pencil.setColor(Color.GREEN);
            pencil.setStyle(Paint.Style.STROKE);
            pencil.setStrokeWidth(strokeWidth);
            canvas.drawCircle(width / 2, height / 2, dest - strokeWidth, pencil);
        }
        return output;
    }

    public static Drawable toDrawable(Bitmap b) {
        // A new Resources is built from the application's assets and display metrics so the
        // BitmapDrawable scales for the screen density. It depends on
        // BaseApplication.getInstance() being available.
        DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        Resources res = new Resources(BaseApplication.getInstance().getAssets(), dm, null);
        Drawable result = null;
        // A null bitmap yields a null drawable, although Resources is still constructed first.
        if (b != null) {
            result = new BitmapDrawable(res, b);
        }
        return result;
    }

    public static Drawable scaleToDrawable(Bitmap b, float scaleX, float scaleY) {
        // A null bitmap passes through both calls and returns null.
        return toDrawable(scaleBitmap(b, scaleX, scaleY));
    }

    public static Drawable scaleDrawable(Drawable drawable, float scaleX,
                                         float scaleY) {
        // The drawable is rasterised at its intrinsic size, or 1x1 if it has none, before scaling.
        Bitmap b = drawableToBitmap(drawable);
        if (b == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // The filter flag true gives bilinear smoothing when scaling.
        return toDrawable(Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                b.getHeight(), matrix, true));
    }

    public static Drawable bytesToDrawable(byte[] bytes) {
        // Null or empty bytes, or bytes that do not decode, give a null drawable.
        Bitmap b = decodeBytes(bytes);
        return toDrawable(b);
    }

    public static Bitmap scaleBitmap(Bitmap b, float scaleX, float scaleY) {
        if (b == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // postScale on an identity matrix is just a scale about the origin. createBitmap then
        // builds a new bitmap of about width*scaleX by height*scaleY.
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                matrix, true);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Sampling only starts when either dimension exceeds the request; otherwise it stays at 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Each ratio is rounded and the smaller one is taken, so the longer-fitting side stays
            // at or above its request. For example, 4000x3000 with a 1000x1000 request gives
            // widthRatio 4 and heightRatio 3, so 3. A request of 0 divides to infinity.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * 把位图保存成base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            // Returns an empty string, not null, for a null bitmap.
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] bytes = out.toByteArray();
        // NO_WRAP yields a single line with no line breaks, suitable for embedding in JSON or a
        // data URI.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 把位图变成Bytes
     *
     * @param bitmap 位图
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Always PNG, so alpha is preserved and the byte size can be large.
        return out.toByteArray();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            // A BitmapDrawable that holds a bitmap gets that bitmap back directly instead of a
            // redrawn copy.
            if (bd.getBitmap() != null) {
                return bd.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables with no positive intrinsic size, such as plain colour fills, are rendered into
        // a 1x1 bitmap.
        if (drawable.getIntrinsicWidth() > 0
                && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the bitmap size so the drawable fills it. This changes the bounds
        // of the passed drawable as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 把Drawable变成Bytes
     */
    public static byte[] drawableToBytes(Drawable drawable) {
        // A null drawable gives null, because both steps pass null through.
        return bitmapToBytes(drawableToBitmap(drawable));
    }

    public static BitmapFactory.Options getDecodeOptions() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        // Reads the global flag each time it is called. When the flag is false, inSampleSize 2
        // decodes at half width and half height, so a 2000x1000 image becomes 1000x500.
        if (DeviceInfo2.largeMemory) {
            opt.inSampleSize = 1;
        } else {
            opt.inSampleSize = 2;
        }
        return opt;
    }

    public static void closeQuietly(InputStream closeable) {
        try {
            if (closeable != null) {
                // Null is ignored. A close failure is not swallowed but rethrown as a
                // RuntimeException.
                closeable.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
    }

    public static Drawable loadNetDrawable(String urlStr, int connectionTimeout) {
        // Delegates with no custom headers.
        return loadNetDrawable(urlStr, connectionTimeout, null);
    }

    /**
     * 加载网络 Drawable
     *
     * @param urlStr             图片url
     * @param connectionTimeout  超时时间
     * @param headers            自定义请求头，可为 null
     */
    public static Drawable loadNetDrawable(String urlStr, int connectionTimeout,
                                           Map<String, String> headers) {
        InputStream in = openStreamWithHeaders(urlStr, connectionTimeout, headers);
        // Drawable.createFromStream uses "src" only as the source name. It returns null when the
        // stream cannot be decoded.
        Drawable b = Drawable.createFromStream(in, "src");
        closeQuietly(in);
        return b;
    }

    public static String fileToBase64(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        } else {
            File file = new File(filePath);
            if (!file.exists())
                return "";

            // The buffer is sized once to the file length, and the cast to int bounds the file
            // size to below 2 GiB.
            ByteBuffer buff = ByteBuffer.allocate((int) file.length());
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The file is read in 2 KiB chunks into the preallocated buffer.
                byte[] bt = new byte[2 * 1024];
                int c = 0;
                while ((c = fis.read(bt)) != -1) {
                    buff.put(bt, 0, c);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The whole backing array is encoded without line breaks. An empty string also means
            // the path was empty or the file did not exist.
            return Base64.encodeToString(buff.array(), Base64.NO_WRAP);
        }
    }

    /**
     * 读取图片属性：获取图片宽度和高度
     *
     * @param filepath 图片路径
     * @return Point 图片的宽度和高度 point.x 宽度，point.y 高度
     */
    public static Point getImageSize(String filepath) {
        if (StringUtils.isEmpty(filepath)) {
            // An empty path returns (0,0) without touching the file system.
            return new Point(0,0);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 不去读图片，仅读取图片头信息
        // No pixels are decoded, so this is cheap even for large images. The result is whatever
        // outWidth and outHeight the decoder left in options.
        BitmapFactory.decodeFile(filepath, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 读取本地图片的 Exif 信息
     *
     * @param path 图片路径
     */
    public static Map<String, String> readExifInfo(String path) {

        // Only the ExifInterface constructor throws IOException, so on a read failure the map
        // comes back empty.
        Map<String, String> map = new HashMap<String, String>();
        ExifInterface exifInterface;
        try {
            // 读文件：
            exifInterface = new ExifInterface(path);
            // 图片方向
            String orientation = exifInterface
                    .getAttribute(ExifInterface.TAG_ORIENTATION);
            // 照片拍摄时间
            String gPSTimeStamp = exifInterface
                    .getAttribute(ExifInterface.TAG_DATETIME);
            // 相机品牌
            String gPSDateStamp = exifInterface
                    .getAttribute(ExifInterface.TAG_MAKE);
            // 相机类型
            String gPSAltitude = exifInterface
                    .getAttribute(ExifInterface.TAG_MODEL);
            // 闪光灯
            String gPSAltitudeRef = exifInterface
                    .getAttribute(ExifInterface.TAG_FLASH);
            // 图片长度
            String gPSLatitudeRef = exifInterface
                    .getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            // 图片宽度
            String gPSLongitude = exifInterface
                    .getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            // 照片纬度
            String gPSLongitudeRef = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            // 图片经度
            String gPSLatitude = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            // 纬度参考
            String dateTimeDigitized = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            // 经度参考
            String dateTimeOriginal = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            // 照片曝光时间
            String gPSSpeedRef = exifInterface
                    .getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
            // 光圈值
            String gPSSpeed = exifInterface
                    .getAttribute(ExifInterface.TAG_APERTURE_VALUE);
            // 感光度
            String lightValue = exifInterface
                    .getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
            // 被数字化的时间
            String gPSImgDirection = exifInterface
                    .getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED);
            // 拍摄时间的亚秒部分
            String subSecTime = exifInterface
                    .getAttribute(ExifInterface.TAG_SUBSEC_TIME);
            // 原始拍摄时间的亚秒部分
            String subSecTimeOriginal = exifInterface
                    .getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL);
            // 数字化时间的亚秒部分
            String subSecTimeDigitized = exifInterface
                    .getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIGITIZED);
            // 海拔 （米）
            String gPSImgDirectionRef = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
            // 海拔参考
            String gPSTimeStampRef = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
            // 时间戳记（原子钟）
            String gPSDateStampRef = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
            // 日期戳记
            String gPSPositioningError = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
            // 白平衡
            String whiteBalance = exifInterface
                    .getAttribute(ExifInterface.TAG_WHITE_BALANCE);
            // 焦距
            String focalLengthInFilm = exifInterface
                    .getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
            // GPS 处理方法
            String gPSProcessingMethod = exifInterface
                    .getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);


            // Only six entries are stored: orientation from TAG_ORIENTATION, dateTime from
            // TAG_DATETIME, height from TAG_IMAGE_LENGTH, width from TAG_IMAGE_WIDTH, latitude
            // from TAG_GPS_LATITUDE and longitude from TAG_GPS_LONGITUDE. Values are null when a
            // tag is absent.
            map.put("orientation", orientation);
            map.put("dateTime", gPSTimeStamp);
            map.put("height", gPSLatitudeRef);
            map.put("width", gPSLongitude);
            // The GPS values are the raw EXIF strings without their reference tags, so the
            // hemisphere sign is not included.
            map.put("latitude", gPSLongitudeRef);
            map.put("longitude", gPSLatitude);

        } catch (IOException e) {

            e.printStackTrace();
        }
        return map;
    }


    /**
     * 获取图片宽高像素
     *
     * @param path 绝对路径
     */
    public static Map<String, Object> getImageBounds(String path) {
        // An empty path returns an empty map rather than zero values.
        Map<String, Object> bounds = new HashMap<>(2);
        if (StringUtils.isNotEmpty(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The values are boxed Integers read from the bounds-only decode, so callers must cast
            // from Object.
            bounds.put("width", options.outWidth);
            bounds.put("height", options.outHeight);
        }
        return bounds;
    }
}
