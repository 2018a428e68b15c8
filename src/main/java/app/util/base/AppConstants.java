package app.util.base;

import android.content.Context;

import com.brisatix.util.app.BaseApplication;

import java.io.File;

/**
 * Settings of the face liveness SDK: image sizes the detector works on, worker threads, where
 * the face model is unpacked, and the debug switch.
 */
public class AppConstants {

    /** Detector image size for 16:9 previews (landscape). */
    public static final int ratio16x9Width = 320;
    public static final int ratio16x9Height = 180;
    /** Detector image size for 4:3 previews (landscape). */
    public static final int ratio4x3Width = 320;
    public static final int ratio4x3Height = 240;
    /** 0: crop around the centre of the image. */
    public static final int cropMode = 0;
    /** Threads that save frames in the background. */
    public static final int threadCount = 2;

    /** Folder of the face model files. */
    public static final String modelDir;
    /** Folder the model zip is unpacked into. */
    public static final String modelExtractDir;
    /** The model zip copied out of the app's resources. */
    public static final String modelTempPath;

    /** Verbose detector logs and debug data in frame results. */
    public static boolean debugMode = false;

    static {
        Context context = BaseApplication.getInstance();
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir", "."));
        File dir = new File(base, "oliveapp");
        modelDir = dir.getPath();
        modelExtractDir = new File(dir, "model").getPath();
        modelTempPath = new File(dir, "oliveapp_face_model.zip").getPath();
    }
}
