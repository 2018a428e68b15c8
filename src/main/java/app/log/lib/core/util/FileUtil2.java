package app.log.lib.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File copy and zip for log uploads.
 */
public class FileUtil2 {

    /** Copies {@code from} over {@code to}; false when the source does not exist. */
    public static boolean copy(File from, File to) throws IOException {
        if (from == null || !from.exists()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }

    /** Zips the file into {@code dir}/name.zip, name being the file name without its extension. */
    public static boolean zip(File file, String dir) throws IOException {
        if (file == null || !file.exists()) {
            return false;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File zipFile = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
             InputStream in = new FileInputStream(file)) {
            zip.putNextEntry(new ZipEntry(name));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                zip.write(buffer, 0, n);
            }
            zip.closeEntry();
        }
        return true;
    }
}
