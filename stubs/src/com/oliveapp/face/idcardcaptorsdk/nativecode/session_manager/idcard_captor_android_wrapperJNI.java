// Stand-in for the OliveApp ID-card captor native bridge (SWIG class idcard_captor_android_wrapperJNI of the
// OliveApp face SDK, not served; the captor is native). Objects live in a Java handle table; the captor finds
// a card in a frame whose picture has content (its luma spread wide enough, none in a blank one) and keeps that
// frame as the best one (grey ARGB pixels); SaveFrame writes the frame to the given path.
package com.oliveapp.face.idcardcaptorsdk.nativecode.session_manager;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class idcard_captor_android_wrapperJNI {

    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();

    /** Fields of one ImageForVerifyConf. */
    private static final class Conf {
        int horizontalMargin;
        float horizontalPercent;
        int imgHeight;
        int imgWidth;
        int preRotationDegree;
        boolean shouldFlip;
        int targetHeight;
        int targetWidth;
        float verticalOffset;
    }

    /** One CardCaptureBestFrameForJava: an image of width x height pixels. */
    private static final class BestFrame {
        int width;
        int height;
        int[] pixels = new int[0];
    }

    /** One IDCardCaptorAndroidWrapper. */
    private static final class Captor {
        String configPath;
        int side;
        int frames;
        BestFrame best;
    }

    private static long put(Object o) {
        long h = NEXT.getAndIncrement();
        HANDLES.put(h, o);
        return h;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, Class<T> type) {
        Object o = HANDLES.get(handle);
        if (!type.isInstance(o)) {
            throw new IllegalStateException("invalid native handle " + handle);
        }
        return (T) o;
    }

    public static int IDCARD_FRONT_get() {
        return 0;
    }

    public static int IDCARD_BACK_get() {
        return 1;
    }

    public static long new_ImageForVerifyConf(int imgWidth, int imgHeight, int targetWidth, int targetHeight,
                                              float horizontalPercent, float verticalOffset, int preRotationDegree,
                                              int horizontalMargin, boolean shouldFlip) {
        Conf c = new Conf();
        c.imgWidth = imgWidth;
        c.imgHeight = imgHeight;
        c.targetWidth = targetWidth;
        c.targetHeight = targetHeight;
        c.horizontalPercent = horizontalPercent;
        c.verticalOffset = verticalOffset;
        c.preRotationDegree = preRotationDegree;
        c.horizontalMargin = horizontalMargin;
        c.shouldFlip = shouldFlip;
        return put(c);
    }

    public static void delete_ImageForVerifyConf(long handle) {
        HANDLES.remove(handle);
    }

    public static int ImageForVerifyConf_horizontalMargin_get(long handle, Object self) {
        return get(handle, Conf.class).horizontalMargin;
    }

    public static void ImageForVerifyConf_horizontalMargin_set(long handle, Object self, int value) {
        get(handle, Conf.class).horizontalMargin = value;
    }

    public static float ImageForVerifyConf_horizontalPercent_get(long handle, Object self) {
        return get(handle, Conf.class).horizontalPercent;
    }

    public static void ImageForVerifyConf_horizontalPercent_set(long handle, Object self, float value) {
        get(handle, Conf.class).horizontalPercent = value;
    }

    public static int ImageForVerifyConf_imgHeight_get(long handle, Object self) {
        return get(handle, Conf.class).imgHeight;
    }

    public static void ImageForVerifyConf_imgHeight_set(long handle, Object self, int value) {
        get(handle, Conf.class).imgHeight = value;
    }

    public static int ImageForVerifyConf_imgWidth_get(long handle, Object self) {
        return get(handle, Conf.class).imgWidth;
    }

    public static void ImageForVerifyConf_imgWidth_set(long handle, Object self, int value) {
        get(handle, Conf.class).imgWidth = value;
    }

    public static int ImageForVerifyConf_preRotationDegree_get(long handle, Object self) {
        return get(handle, Conf.class).preRotationDegree;
    }

    public static void ImageForVerifyConf_preRotationDegree_set(long handle, Object self, int value) {
        get(handle, Conf.class).preRotationDegree = value;
    }

    public static boolean ImageForVerifyConf_shouldFlip_get(long handle, Object self) {
        return get(handle, Conf.class).shouldFlip;
    }

    public static void ImageForVerifyConf_shouldFlip_set(long handle, Object self, boolean value) {
        get(handle, Conf.class).shouldFlip = value;
    }

    public static int ImageForVerifyConf_targetHeight_get(long handle, Object self) {
        return get(handle, Conf.class).targetHeight;
    }

    public static void ImageForVerifyConf_targetHeight_set(long handle, Object self, int value) {
        get(handle, Conf.class).targetHeight = value;
    }

    public static int ImageForVerifyConf_targetWidth_get(long handle, Object self) {
        return get(handle, Conf.class).targetWidth;
    }

    public static void ImageForVerifyConf_targetWidth_set(long handle, Object self, int value) {
        get(handle, Conf.class).targetWidth = value;
    }

    public static float ImageForVerifyConf_verticalOffset_get(long handle, Object self) {
        return get(handle, Conf.class).verticalOffset;
    }

    public static void ImageForVerifyConf_verticalOffset_set(long handle, Object self, float value) {
        get(handle, Conf.class).verticalOffset = value;
    }

    public static long new_IDCardCaptorAndroidWrapper() {
        return put(new Captor());
    }

    public static void delete_IDCardCaptorAndroidWrapper(long handle) {
        HANDLES.remove(handle);
    }

    /** Loads the model at configPath for one card side: 0 on success. */
    public static int IDCardCaptorAndroidWrapper_Init(long handle, Object self, String configPath, int side) {
        Captor c = get(handle, Captor.class);
        c.configPath = configPath;
        c.side = side;
        c.frames = 0;
        return 0;
    }

    /** Analyses one NV21 frame of the conf's image size: 1 when a card is in it (kept as the best frame), else 0. */
    public static int IDCardCaptorAndroidWrapper_AppendFrame(long handle, Object self, byte[] frame, long confHandle,
                                                             Object conf, int format, long nanos,
                                                             int checkingStartTimeout, boolean duringAlignment) {
        Captor c = get(handle, Captor.class);
        Conf k = get(confHandle, Conf.class);
        c.frames++;
        int size = k.imgWidth * k.imgHeight;
        if (frame == null || size <= 0 || frame.length < size) {
            return 0;
        }
        double sum = 0, squares = 0;
        for (int i = 0; i < size; i++) {
            int luma = frame[i] & 0xff;
            sum += luma;
            squares += luma * luma;
        }
        double mean = sum / size;
        if (Math.sqrt(Math.max(0, squares / size - mean * mean)) < 8) {
            return 0;
        }
        BestFrame best = new BestFrame();
        best.width = k.imgWidth;
        best.height = k.imgHeight;
        best.pixels = new int[size];
        for (int i = 0; i < size; i++) {
            int luma = frame[i] & 0xff;
            best.pixels[i] = 0xff000000 | (luma << 16) | (luma << 8) | luma;
        }
        c.best = best;
        return 1;
    }

    /** Writes the frame bytes to path: 0 on success, -1 on failure. */
    public static int IDCardCaptorAndroidWrapper_SaveFrame(long handle, Object self, byte[] frame, long confHandle,
                                                           Object conf, int format, long nanos, String path) {
        get(handle, Captor.class);
        if (frame == null || path == null) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(frame);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int IDCardCaptorAndroidWrapper_Reset(long handle, Object self) {
        Captor c = get(handle, Captor.class);
        c.frames = 0;
        c.best = null;
        return 0;
    }

    /** The best card frame so far (empty before a card was found). */
    public static long IDCardCaptorAndroidWrapper_GetBestFrame(long handle, Object self) {
        Captor c = get(handle, Captor.class);
        return put(c.best != null ? c.best : new BestFrame());
    }

    public static long new_CardCaptureBestFrameForJava() {
        return put(new BestFrame());
    }

    public static void delete_CardCaptureBestFrameForJava(long handle) {
        HANDLES.remove(handle);
    }

    public static int CardCaptureBestFrameForJava_width_get(long handle, Object self) {
        return get(handle, BestFrame.class).width;
    }

    public static int CardCaptureBestFrameForJava_height_get(long handle, Object self) {
        return get(handle, BestFrame.class).height;
    }

    public static int[] CardCaptureBestFrameForJava_getImage(long handle, Object self) {
        return get(handle, BestFrame.class).pixels;
    }

    public static void CardCaptureBestFrameForJava_freePixels(long handle, Object self) {
        if (handle != 0 && HANDLES.get(handle) instanceof BestFrame) {
            ((BestFrame) HANDLES.get(handle)).pixels = new int[0];
        }
    }
}
