/*
 * Turns a Uri into a readable File. A file uri maps straight to its path, while any other uri is
 * copied through the content resolver into cache/uri_files under a timestamped, sanitized display
 * name.
 */
package com.elvotix.yhb.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the web container.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Returns a file holding the content of {@code uri}: the file itself for a file uri, else a
     * copy in the cache directory under the content's display name.
     */
    public static File from(Context context, Uri uri) throws IOException {
        // A null uri fails with an IOException, like the failures below, rather than a
        // NullPointerException.
        if (uri == null) {
            throw new IOException("uri is null");
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        String name = displayName(context, uri);
        File dir = new File(context.getCacheDir(), "uri_files");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The millisecond prefix keeps copies that share a display name apart, for example
        // 123_photo.jpg.
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; this becomes an IOException, and try-with-resources
            // still closes the output stream.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static String displayName(Context context, Uri uri) {
        String name = null;
        // Asks the provider for its DISPLAY_NAME column; any exception, a null cursor or a missing
        // column falls through to the uri's last path segment.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // fall back to the last path segment
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // Slashes become underscores so the name cannot add directories: a/b.png becomes a_b.png,
        // and no name at all becomes "file".
        return name == null ? "file" : name.replace('/', '_');
    }
}
