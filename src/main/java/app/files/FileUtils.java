/*
 * Static helpers for file-system and Android storage work. They check strings and paths, list
 * directory trees, and read text or bytes from files, assets, raw resources and streams. They also
 * write strings, bytes and bitmaps, copy, rename and delete files and directories, download over
 * HTTP, and resolve content URIs to file paths. The class holds no mutable state beyond two
 * buffer-size constants, and many path-string methods just build a File and delegate. URI
 * resolution runs getFilePathFromUri, then getDocumentPath, then getDataColumn, which falls back
 * to copyUriToFilesDir when the provider query fails. Error reporting varies: some methods throw
 * IOException, others print the trace and return null, an empty string or false.
 */
package app.files;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.util2.RegexUtils;
import app.util.log.AppLog;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileUtils {

    public static final int BUFFER_SIZE = 8 * 1024;
    /**
     * downloadFile uses this both as the BufferedOutputStream capacity and as the read chunk
     * length, so each read pulls at most 8 * 1024 = 8192 bytes.
     */
    public static final int STREAM_BUFFER_SIZE = 8 * 1024;

    public static void createPicturesDir(){
        // The same directory that saveBitmapToPictures writes into; File ignores the trailing
        // slash.
        String pictures_dir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures/";
        try{
            File file = new File(pictures_dir);
            if (!file.exists()){
                // mkdirs also creates any missing parent directories; its boolean result is not
                // checked, so callers get no signal either way.
                file.mkdirs();
            }
        }catch(Exception e){

        }

    }

    /**
     * The exact negation of isValidString, so null, "", "   ", "null" and " null " all count as
     * invalid.
     */
    public static boolean isInvalidString(String str) {
        return !isValidString(str);
    }

    public static boolean isExistingFile(File file) {
        return file != null && file.exists();
    }

    public static boolean isExistingPath(String path) {
        // The path is wrapped in a File without a null check.
        return isExistingFile(new File(path));
    }

    /**
     * The suffix test is case-sensitive on the absolute path, so "a.GIF" returns false.
     */
    public static boolean isGifFile(File file) {
        if (file == null) {
            return false;
        }
        String path = file.getAbsolutePath();
        return path.endsWith(".gif");
    }

    public static boolean isGifPath(String path) {
        if (path == null)
            return false;
        return path.endsWith(".gif");
    }

    public static boolean isValidString(String str) {
        // Both comparisons use the trimmed text, so whitespace-only strings and "  null  " are
        // rejected while the original string is left unchanged.
        return str != null && !"".equals(str.trim()) && !"null".equals(str.trim());
    }

    /**
     * Case-sensitive like the GIF checks: "clip.MP4" returns false.
     */
    public static boolean isMp4Path(String path) {
        if (path == null)
            return false;
        return path.endsWith(".mp4");
    }

    public static final boolean isWindowsAbsolutePath(String path) {
        // Backslashes are normalized first, so "C:\dir\a.txt" is tested as "C:/dir/a.txt". The
        // pattern needs a drive letter and colon, then one or more segments. Each segment is "/"
        // followed by a first character that is not a separator, reserved character or dot, then
        // up to 254 more allowed characters (dots allowed), so at most 255 per segment. "C:" or
        // "C:/" alone has no segment and fails, and "C:/.git" fails on the leading dot.
        return RegexUtils.isMatch(normalizeSlashes(path),
                "[a-zA-Z]:(?:[/][^/:*?\"<>|.][^/:*?\"<>|]{0,254})+");
    }

    /**
     * Depth-first walk that returns only non-directory entries; directories themselves never
     * appear. listFiles returns null for a non-directory or unreadable path, which yields an empty
     * list. Order follows listFiles and is not sorted.
     */
    public static final List<File> listFilesRecursive(File path) {
        List<File> files = new ArrayList<>();
        File[] children = path.listFiles();
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory())
                    files.addAll(listFilesRecursive(f));
                else
                    files.add(f);
            }
        }
        return files;
    }

    /**
     * With recursive=false, subdirectories are returned as entries themselves. With true, each
     * subdirectory is replaced by its files via listFilesRecursive, so the two modes differ in
     * whether directories appear in the result.
     */
    public static final List<File> listFiles(File path, boolean recursive) {
        List<File> files = new ArrayList<>();
        File[] children = path.listFiles();
        if (children != null) {
            for (File f : children) {
                if (recursive && f.isDirectory())
                    files.addAll(listFilesRecursive(f));
                else
                    files.add(f);
            }
        }
        return files;
    }

    public static final List<File> listFilesRecursiveByPath(String path) {
        return listFilesRecursive(new File(path));
    }

    public static final List<File> listFilesByPath(String path, boolean recursive) {
        return listFiles(new File(path), recursive);
    }

    /**
     * Pre-order walk that keeps directories. Each entry is added before its children, so a
     * directory a holding b.txt yields [a, a/b.txt].
     */
    public static final List<File> listFilesWithDirs(File path) {
        List<File> files = new ArrayList<>();
        File[] children = path.listFiles();
        if (children != null) {
            for (File f : children) {
                files.add(f);
                if (f.isDirectory())
                    files.addAll(listFilesWithDirs(f));
            }
        }
        return files;
    }

    /**
     * A null context or empty name returns null, but a failed open, such as a missing asset,
     * returns "", so callers must treat both as "no content".
     */
    public static String readAssetText(String fileName, Context context) {
        String content;
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            // readStreamToString closes the asset stream in its finally block, so no close is
            // needed here.
            content = readStreamToString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            content = "";
        }
        return content;
    }

    /**
     * The argument is first tried as a file-system path. If nothing exists there, the same string
     * is tried as an asset name. The context is only used for that asset fallback, and a null
     * context there yields null through readAssetText.
     */
    public static String readFileText(String fileNameOrPath,
                                      Context context) {
        String content;
        if (TextUtils.isEmpty(fileNameOrPath)) {
            return "";
        } else {
            File file = new File(fileNameOrPath);
            if (file.exists()) {
                try {
                    FileInputStream fin = new FileInputStream(file);
                    content = readStreamToString(fin);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    content = "";
                }
            } else {
                content = readAssetText(fileNameOrPath, context);
            }
        }
        return content;
    }

    /**
     * 通过路径将文件重命名
     */
    public static boolean renameFileByPath(String fromPath, String toPath) {
        if (isExistingPath(fromPath)) {
            File from = new File(fromPath);
            File to = new File(toPath);
            try {
                if (!from.isDirectory()) createFileIfAbsent(to);
                return from.renameTo(to);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void copyStream(InputStream source, OutputStream dest) throws IOException {
        // 0x4000 is a 16384-byte buffer. The loop runs until read returns -1, and a zero-length
        // read just writes nothing.
        byte[] buffer = new byte[0x4000];
        int len;

        while ((len = source.read(buffer)) > -1) {
            dest.write(buffer, 0, len);
        }
        // Only the destination is closed here; the source stays open and belongs to the caller.
        // Closing a ByteArrayOutputStream has no effect, which is why readAssetBytes can still
        // call toByteArray afterwards.
        dest.close();
    }

    /**
     * Null is returned for a null context, an empty name or any IOException, so null alone does
     * not tell these cases apart.
     */
    public static byte[] readAssetBytes(String fileName, Context context) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        try {
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            copyStream(is, buffer);
            return buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null file returns "". A missing path or one that is not a regular file throws
     * FileNotFoundException. FileReader decodes with the platform default charset.
     */
    public static String readFileToString(File file) throws IOException {
        if (file == null)
            return "";
        if (!file.exists())
            throw new FileNotFoundException("读取文件不存在");
        if (!file.isFile())
            throw new FileNotFoundException("读取文件非法");

        StringBuffer stringBuffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            int i;
            // Chunks of 5 * 1024 = 5120 chars; only the i chars actually read are appended.
            char[] tempchars = new char[5 * 1024];
            while ((i = reader.read(tempchars)) != -1) {
                stringBuffer.append(tempchars, 0, i);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        // Trimming drops leading and trailing whitespace, including a final newline, so the result
        // can differ from the file's bytes.
        return stringBuffer.toString().trim();
    }

    public static String readFileToStringByPath(String filePath) throws IOException {
        // A null or empty path returns "" without touching the disk.
        if (filePath == null || filePath.equals(""))
            return "";
        File file = new File(filePath);
        return readFileToString(file);
    }

    /**
     * Reads the whole stream as text and always closes both the reader and the stream it was
     * given, so callers cannot reuse the stream afterwards. An IOException is logged and turns
     * into "".
     */
    public static String readStreamToString(InputStream inputStream) {
        BufferedReader reader = null;
        try {
            // available() is only a sizing hint; the +10 adds slack and the StringBuilder still
            // grows as needed.
            StringBuilder builder = new StringBuilder(inputStream.available() + 10);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            char[] buffer = new char[4096];
            int readed;
            // For a non-empty buffer BufferedReader.read returns at least 1 or -1, so "> 0" ends
            // the loop exactly at end of stream.
            while ((readed = reader.read(buffer)) > 0) {
                builder.append(buffer, 0, readed);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.error(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AppLog.error(e, "WXFileUtils loadAsset: ");
                }
            }
            // Runs even when the reader was never created, so the caller's stream is still closed
            // in that case.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    AppLog.error(e, "WXFileUtils loadAsset: ");
                }
            }
        }
        return "";
    }

    /**
     * The buffer is sized from available() and filled by a single read, so the result is complete
     * only when the asset stream reports its full length and delivers it in one call. Bytes are
     * decoded with the platform default charset. Open and read failures are printed and give null;
     * only the final close can throw.
     */
    public static String readAssetFileContent(Context context, String fileName) throws IOException {
        String content = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            content = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return content;
    }

    /**
     * 读取raw中的资源文件
     *
     * @param context
     * @param resId
     * @return
     * @throws IOException
     */
    public static String readRawResource(Context context, int resId) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(resId);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String content = "";
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            if (isInvalidString(line)) {
                continue;
            }
            content += line;
        }
        return content;
    }

    /**
     * File对象的重命名
     *
     * @param from
     * @param to
     * @return 成功则true，否则false
     * @throws IOException
     */
    public static boolean renameFile(File from, File to) throws IOException {
        if (from != null && to != null && isExistingFile(from)) {
            return (from.isDirectory() || createFileIfAbsent(to)) && from.renameTo(to);
        }
        return false;
    }

    /**
     * 文件的重命名
     *
     * @param source 源始文件
     * @param newName 目标文件路径
     * @return 成功则true，否则false
     * @throws IOException
     */
    public static boolean renameFileTo(File source, String newName) throws IOException {
        // newName is a full path, not just a name; a relative value resolves against the process
        // working directory.
        if (newName == null || newName.equals(""))
            return false;
        File file = new File(newName);
        return renameFile(source, file);
    }

    /**
     * 读取Assets下文件，删除注释行
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String readAssetWithoutComments(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            do {
                line = bufferedReader.readLine();
                // String.matches must match the whole line, which is why the pattern ends in ".*".
                if (line != null && !line.matches("^\\s*\\/\\/.*")) {
                    stringBuilder.append(line);
                }
            } while (line != null);
            bufferedReader.close();
            inputStream.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                }
            }
        }

        return null;
    }

    /**
     * 保存Bitmap到sd卡
     *
     * @param bitmap
     * @return
     */
    public static File saveBitmapToPictures(Bitmap bitmap) {
        // The name is "<current millis>.jpg" under the Pictures directory, and saveBitmap creates
        // missing parent directories.
        String pictures_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + System.currentTimeMillis() + ".jpg";
        File file = new File(pictures_dir);
        return saveBitmap(bitmap, file);
    }

    /**
     * With tmp=false the target is baseDir/prefix+postfix and an existing file is overwritten.
     * With tmp=true, File.createTempFile inserts a generated part between prefix and postfix, and
     * it throws IllegalArgumentException for a prefix under three characters. Errors are only
     * printed. The returned File is null if creation failed, but non-null if only the write
     * failed.
     */
    public static File writeBytesToFile(byte[] bytes, File baseDir, String prefix, String postfix, boolean tmp) {

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            if (!baseDir.exists())
                baseDir.mkdirs();
            if( !tmp ){
                file = new File(baseDir, prefix + postfix);
            }else {
                file = File.createTempFile(prefix, postfix, baseDir);
                // Registers the temp file for deletion when the VM shuts down normally.
                file.deleteOnExit();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Closing bos already closed fos; closing an already closed FileOutputStream has no
            // further effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Always writes JPEG at quality 100, whatever the file's extension. Missing parent directories
     * and the file are created first, and an IOException returns null.
     */
    public static File saveBitmap(Bitmap bitmap, File file) {
        try {
            if (!file.exists()) {
                File dirfile = file.getParentFile();
                if (!dirfile.exists()) {
                    dirfile.mkdirs();
                }
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final String normalizeSlashes(String path) {
        // Any run of backslashes becomes "/", then any run of two or more slashes collapses to
        // one. "C:\a//b\c" becomes "C:/a/b/c", and "\\server\share" becomes "/server/share".
        return path.replaceAll("\\\\{1,}", "/").replaceAll(
                "\\/{2,}", "/");
    }


    /**
     * Overwrites an existing file at path, but does not create parent directories. A missing
     * directory makes FileOutputStream fail, which is logged and returns false.
     */
    public static boolean saveBytes(String path, byte[] bytes, Context context) {
        if (TextUtils.isEmpty(path) || bytes == null || context == null)
            return false;
        boolean result = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(bytes);
            result = true;
        } catch (Exception excp) {
            AppLog.error("WXFileUtils saveFile: " + AppLog.stackTraceToString(excp));

            result = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * A null stream from the resolver returns before dest is created. copyStream already closes
     * os, so the later close has no further effect. Failures are only printed.
     */
    public static void copyUriToFile(Context context, Uri srcUri, File dest) {
        try {
            InputStream is = context.getContentResolver().openInputStream(srcUri);
            if (is == null)
                return;
            OutputStream os = new FileOutputStream(dest);
            copyStream(is, os);
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file and its parents are created first. FileWriter truncates and uses the platform
     * default charset. Returns true once written or throws; createFileIfAbsent returning false
     * does not stop the write attempt.
     */
    public static boolean writeStringToFile(String source, File dest) throws IOException {
        if (source == null || dest == null)
            return false;
        createFileIfAbsent(dest);
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(dest));
            writer.write(source);
            writer.flush();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return true;
    }

    /**
     * An empty strDestDir copies into the source's own parent directory; see copyFileOrDirectory.
     */
    public static boolean copyFileToDirectory(File srcFile, String strDestDir) throws IOException {
        if(srcFile == null || strDestDir == null)
            return false;
        return copyFileOrDirectory(srcFile.getPath(), strDestDir);
    }


    public static boolean writeStringToFileByPath(String source, String dest) throws IOException {
        if (source == null || dest == null || dest.equals(""))
            return false;
        return writeStringToFile(source, new File(dest));
    }

    /**
     * 复制文件和目录(文件夹)
     */
    public static boolean copyFileOrDirectory(String srcFilePath, String destFilePath) throws IOException {
        if (srcFilePath == null || srcFilePath.equals("") || destFilePath == null ) {
            return false;
        }
        File src = new File(srcFilePath);
        if (!src.exists())
            return false;
        // If the source has no parent, destFilePath stays "" and the copy resolves against the
        // working directory.
        if (destFilePath.equals(""))
            {
            String parent = src.getParent();
            if (parent != null && !parent.equals(""))
                destFilePath = parent + File.separator;
        } else {
            destFilePath += File.separator;
        }
        if (src.isDirectory()) {
            // Where File.separator is "/", this already holds after the separator appended above.
            if (!destFilePath.endsWith("/"))
                destFilePath += File.separator;
            destFilePath += src.getName();
            File dst = new File(destFilePath);
            ensureDirExists(dst);
            for (String file : src.list()) {
                copyFileOrDirectory(srcFilePath + File.separator + file, dst.getPath());
            }
            return true;
        } else {
            return copySingleFile(src.getPath(), destFilePath);
        }
    }

    /**
     * 复制文件
     */
    public static boolean copyFile(String srcFilePath, String destFilePath) throws IOException {
        if (srcFilePath == null || srcFilePath.equals("") || destFilePath == null ) {
            return false;
        }
        File src = new File(srcFilePath);
        if (!src.exists()) {
            throw new FileNotFoundException("需要复制的文件不存在");
        } else if (!src.isFile()) {
            throw new FileNotFoundException("需要复制的可能是文件夹,请使用copyFile()");
        }
        File dst = new File(destFilePath);
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[1024 * 5];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            throw new FileNotFoundException("复制文件异常");
        } finally {
            // out is closed before in; an IOException from either close propagates to the caller.
            if (out != null)
                out.close();
            if (in != null)
                in.close();
        }
    }

    /**
     * strDestDir is a directory, and the copy keeps the source's name. Example: ("/a/x.txt", "")
     * resolves to "/a/x.txt" itself.
     */
    public static boolean copySingleFile(String srcFilePath, String strDestDir) throws IOException {
        if (srcFilePath == null || srcFilePath.equals("") || strDestDir == null ) {
            return false;
        }
        File src = new File(srcFilePath);
        if (!src.exists()) {
            throw new FileNotFoundException("需要复制的文件不存在");
        } else if (!src.isFile()) {
            throw new FileNotFoundException("需要复制的可能是文件夹,请使用copyFile()");
        }
        if (strDestDir.equals(""))
            {
            String parent = src.getParent();
            if (parent != null && !parent.equals(""))
                strDestDir = parent + File.separator;
        } else {
            strDestDir += File.separator;
        }
        String destDir = strDestDir.endsWith("/") ? strDestDir : strDestDir + File.separator;
        File dest = new File(destDir + src.getName());
        // Comparing canonical paths returns early when source and target are the same file.
        // Opening a FileOutputStream on the source would truncate it before it is read.
        if (dest.getCanonicalFile().equals(src.getCanonicalFile()))
            return true;
        // The result is not checked; if the directory cannot be made, opening dest fails below.
        ensureDirExistsByPath(strDestDir);
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[1024 * 5];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            throw new FileNotFoundException("复制文件异常");
        } finally {
            if (out != null)
                out.close();
            if (in != null)
                in.close();
        }
    }

    /**
     * True when anything exists at the path, including a regular file, so true does not guarantee
     * a directory.
     */
    public static boolean ensureDirExists(File dir) {
        return dir != null && (dir.exists() || dir.mkdirs());
    }

    public static boolean ensureDirExistsByPath(String dir) {
        if(isInvalidString(dir))
            return false;
        return ensureDirExists(new File(dir));
    }

    /**
     * 如不存在则创建文件及文件夹
     */
    public static boolean createFileIfAbsent(File file) throws IOException {
        if(file == null)
            return false;
        if (file.exists())
            return true;
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            return file.getParentFile().mkdirs() && file.createNewFile();
        } else {
            return file.createNewFile();
        }
    }

    /**
     * Only the URI's path is used and the scheme is ignored, so the path is treated as a local
     * file path.
     */
    public static boolean deleteFileByUri(Uri fileUri) {
        if(null == fileUri)
            return false;
        return deleteRecursively(new File(fileUri.getPath()));
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. The
     * children's results are ignored, so the returned value reflects only the top entry. A null or
     * missing entry returns false.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists() ) {
            return false;
        }
        if( fileOrDirectory.isDirectory() ){
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);
        }
        return fileOrDirectory.delete();
    }

    public static boolean deleteFileByPath(String filePath) {
        if( TextUtils.isEmpty(filePath)) {
            return false;
        }
        return deleteRecursively( new File( filePath ) );
    }


    /**
     * 下载文件
     */
    public static void downloadFile(String fileURL, String directory, String name, ProgressListener listener) throws IOException {
        BufferedOutputStream bout = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(fileURL);
            connection = (HttpURLConnection) url.openConnection();
            // Requesting the identity encoding keeps the received byte count comparable to
            // Content-Length, which both the progress math and the final length check use.
            connection.setRequestProperty("Accept-Encoding", "identity");
            is = new BufferedInputStream(connection.getInputStream());
            // HttpURLConnection reports -1 when no length is sent, which the final comparison then
            // reports as a mismatch.
            long total = connection.getContentLength();
            long read = 0;
            File file = new File(directory);
            file.mkdirs();
            file = new File(file, name);
            fileOutputStream = new FileOutputStream(file);
            bout = new BufferedOutputStream(fileOutputStream, STREAM_BUFFER_SIZE);
            byte[] data = new byte[STREAM_BUFFER_SIZE];
            byte[] header = new byte[4];
            int count;
            while ((count = is.read(data, 0, STREAM_BUFFER_SIZE)) >= 0) {
                // 保存前4个字节
                if (read < 4) {
                    for (int i = 0; i < count; i++) {
                        int idx = (int) read+i;
                        if (idx < 4)
                            header[idx] = data[i];
                        else
                            break;
                    }
                }
                read += count;
                bout.write(data, 0, count);
                // Percent of the expected length: 4096 of 16384 bytes gives 25.
                int progress = (int) (read * 100 / total);
                listener.onProgress(progress);
            }
            // A short or over-long body is treated as an error after all data has been written to
            // the file.
            if (total != read) {
                throw new IOException("Received " + read + " bytes, expected " + total);
            }
        } catch (Exception e) {
            listener.onFailure(e);
            throw new IOException(fileURL, e);
        } finally {
            try {
                if (bout != null) {
                    bout.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // A failure while closing reports to the listener again and throws, which skips
                // onComplete.
                listener.onFailure(e);
                throw new IOException("Error closing IO resources.", e);
            }
            listener.onComplete();
        }
    }

    /**
     * 直接通过Uri获取文件名
     */
    public static String getFileNameFromUri(final Uri src) {
        if (src == null) {
            return null;
        }
        String path = src.getPath();
        int lastPathIndex = path.lastIndexOf('/');
        String fileName = null;
        if (lastPathIndex != -1) {
            fileName = path.substring(lastPathIndex + 1);

        }
        return fileName;
    }

    /**
     * Copies the URI's content to filesDir/<last path segment> and returns that absolute path. A
     * name such as ".." resolves to filesDir's parent and is rejected by isInsideDir. Because
     * copyUriToFile only prints errors, a path is returned even when the copy failed.
     */
    public static String copyUriToFilesDir(Context context, Uri uri) {
        String fileName = getFileNameFromUri(uri);
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(context.getFilesDir() + File.separator + fileName);
            if (!isInsideDir(context.getFilesDir(), file))
                return null;
            copyUriToFile(context, uri, file);
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Both sides are canonicalized, so ".." and symbolic links are resolved before comparing. The
     * appended separator keeps "/x/files2/a" from matching base "/x/files", and the directory
     * itself does not count as inside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator))
                base += File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes everything after the last dot anywhere in the path: "x.tar.gz" gives "gz", "x." gives
     * "", and "/a.b/c" gives "b/c".
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int i = path.lastIndexOf('.');
        if (i > -1) {
            return path.substring(i + 1);
        }
        return "";
    }

    /**
     * Reads the "_data" column of the first row. Any exception, such as a null cursor, an empty
     * result or a missing column, falls back to copying the content into filesDir and returning
     * that copy's path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, null, null);
            int column_index = cursor.getColumnIndexOrThrow(column);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception ex) {
            return FileUtils.copyUriToFilesDir(context, uri);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * 根据给出的目录抓取最后修改的文件，在同一目录下备份
     */
    public static File backupNewestFile(File bakPath) {
        if (!bakPath.exists())
            return null;
        if (!bakPath.isDirectory())
            return null;

        File[] list = bakPath.listFiles();
        if (list.length == 0)
            return null;
        // 按修改日期排序，降序
        Arrays.sort(list, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long diff = o2.lastModified() - o1.lastModified();
                // Long.signum turns the long difference into -1, 0 or 1, so no truncation to int
                // is needed. Reversing o1 and o2 sorts newest first.
                return Long.signum(diff);
            }
        });
        File dest = new File(bakPath, System.currentTimeMillis() + "");
        try {
            // Okio streams the whole newest file into dest; the sink is closed before the source.
            Source source = Okio.buffer(Okio.source(list[0]));
            BufferedSink sink = Okio.buffer(Okio.sink(dest));
            sink.writeAll(source);
            sink.close();
            source.close();
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //根据图片名称获取图片信息Uri
    public static Uri getImageUriByName(Context context, String imgName) {
        Uri mBaseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        Cursor cursor = mContentResolver.query(
                mBaseUri,
                null,
                MediaStore.Images.ImageColumns.DISPLAY_NAME + "= ?",
                new String[]{imgName.substring(imgName.lastIndexOf("/")+1)},
                null);
        Uri uri = null;
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            uri = ContentUris.withAppendedId(mBaseUri, id); //获得图片 uri
        }
        cursor.close();
        return uri;
    }

    public static String getVideoMimeType(String videoPath) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        // Returned when videoPath is null or setDataSource throws. extractMetadata can itself
        // return null when no MIME type is found.
        String mime = "file/*";
        if (videoPath != null) {
            try {
                metadataRetriever.setDataSource(videoPath);
                mime = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {

            }
        }
        return mime;
    }

    /**
     * 根据Uri获取文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return getDocumentPath(context, uri);
        else
            return getDataColumn(context, uri, null);

    }

    /**
     * Handles media documents, download documents and plain content URIs. Other document
     * authorities and non-content schemes such as file give null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getDocumentPath(Context context, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form "type:id", so "image:42" gives the selection
                // "_id=42". The query always targets the external images collection, whatever the
                // type prefix.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The download document id is parsed as a long, and a non-numeric id throws
                // NumberFormatException out of this method.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                path = getDataColumn(context, contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null);
        }
        return path;
    }

    /**
     * Lines are joined without newline separators. On an IOException, whatever was read so far is
     * returned.
     */
    public static String readAssetLines(Context context, String path) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(path));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null)
                stringBuilder.append(line);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * With no dot, lastIndexOf returns -1 and substring(0) returns the whole name: "README" gives
     * "README". "a.tar.gz" gives "gz" and ".hidden" gives "hidden". Unlike getFileExtension, only
     * the file name is searched.
     */
    public static String getFileSuffix(File file) {
        if (file == null)
            return null;
        return file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length());
    }

}
