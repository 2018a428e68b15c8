/*
 * Extracts every entry of a zip file into a target directory, skipping entries whose path would
 * land outside it, and logging rather than throwing on any error.
 */
package app.util.base;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
	public static final String TAG = "ZipUtil";

	public static void unzip(String zipFilePath, String targetDir) {
		try {
			Logger.d(TAG, "extract zip file: " + zipFilePath + ", to: " + targetDir );
			File zipFile = new File(zipFilePath);
			ZipFile zFile = new ZipFile(zipFile);
			try {
			File desDir = new File(targetDir);
			// mkdir creates only the last directory level; the per-entry mkdirs below creates
			// whatever parents each entry needs.
			desDir.mkdir();
			for (Enumeration enumEntry = zFile.entries(); enumEntry.hasMoreElements();) {
				ZipEntry zipEntry = (ZipEntry) enumEntry.nextElement();
				String entryName = zipEntry.getName();
				File desFile = new File(targetDir, entryName);// 输出文件路径信息
				// Comparing canonical paths resolves "../" segments, and the trailing separator
				// keeps a sibling such as "out2" from passing as inside "out".
				if (!desFile.getCanonicalPath().startsWith(desDir.getCanonicalPath() + File.separator)) {
					continue;// 跳过会解压到目标目录之外的条目
				}
				desFile.getParentFile().mkdirs(); // 输出文件路径中的目录
				if (!zipEntry.isDirectory()) {// 为文件，否则为目录
					BufferedInputStream bis = new BufferedInputStream(zFile.getInputStream(zipEntry));// 获取压缩文件的输入流
					try {
						byte[] buf = new byte[2048];
						int len;
						FileOutputStream fos = new FileOutputStream(desFile);
						try {
							BufferedOutputStream bos = new BufferedOutputStream(fos, 2048);
							// Copies in 2048-byte chunks until read returns -1, overwriting any
							// existing file at that path.
							while ((len = bis.read(buf, 0, 2048)) != -1) {
								bos.write(buf, 0, len);
							}
							bos.flush();
							bos.close();
						} finally {
							fos.close();
						}
					} finally {
						bis.close();
					}
				}
			}
			} finally {
				zFile.close();
			}
		} catch (Exception e) {
			// Any failure stops extraction, and files already written stay on disk.
			Logger.e(TAG, "ERROR: ", e);
		}
	}
}
