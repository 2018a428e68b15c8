package o.e0.d0.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.util2.StringUtils;

public class ZipUtils
{
	/**
	 * 1 MiB, allocated again for every entry extracted and every file added.
	 */
	public static final int BUFFER_SIZE = 1048576; // 用来把文件读入到缓冲区
	public static final String PARENT_DIR = "../";
	public static final String PERCENT_SIGN = "%";

	/**
	 * This method creates an <code>Enumeration</code> of all the entries of the
	 * specified zip file. In its essence it's a wrapper for the
	 * <code>entries</code> method of class <code>ZipFile</code>.
	 * 
	 * @param zipFile
	 *            The zip file for which the entries will be listed.
	 * @return its a wrapper for the <code>entries</code> method of class
	 *         <code>ZipFile</code>.
	 */
	public static java.util.Enumeration<?> entries2(File zipFile) throws ZipException, IOException {
		ZipFile zip = new ZipFile(zipFile);

		// The returned enumeration reads from this ZipFile.
		return zip.entries();
	}

	/**
	 * This method returns an <code>ArrayList</code> that contains the entry
	 * names of the entries of the given zip file.
	 * 
	 * @param zipFile
	 *            The zip file for which the entry names will be listed.
	 * @return Returns an <code>ArrayList</code> that contains the entry names
	 *         of the entries of the given zip file.
	 */
	public static ArrayList<String> listEntryNames(File zipFile) throws ZipException, IOException {
		ArrayList<String> aList = new ArrayList<String>();
		java.util.Enumeration<?> enumeration = ZipUtils.entries2(zipFile);
		ZipEntry entry = null;

		while (enumeration.hasMoreElements()) {
			entry = (ZipEntry) enumeration.nextElement();
			String eName = entry.getName();
			// Each name is encoded as GB2312 and decoded as ISO-8859-1, so every byte becomes one
			// char: a name with one Chinese character comes out as two chars. unzip applies the
			// opposite pair.
			byte[] bytes = eName.getBytes("GB2312");
			String name = new String(bytes, "8859_1");
			aList.add(name);
		}

		return aList;
	}

	/**
	 * This method extracts the comment of a specified zip entry.
	 * 
	 * @param zipEntry
	 *            The zip entry from which the comment will be extracted.
	 * @return The comment of a specified zip entry.
	 */
	public static String entryComment(ZipEntry zipEntry) throws UnsupportedEncodingException {
		// An entry without a comment gives null here.
		String zipCmt = zipEntry.getComment();
		if (zipCmt == null)
			return null;
		byte[] bytes = zipCmt.getBytes("GB2312");

		return new String(bytes, "8859_1");
	}

	/**
	 * This method extracts the name of a specified zip entry.
	 * 
	 * @param zipEntry
	 *            The zip entry from which the name will be extracted.
	 * @return The name of a specified zip entry.
	 */
	public static String entryName(ZipEntry zipEntry) throws UnsupportedEncodingException
	{
		String zipName = zipEntry.getName();
		byte[] bytes = zipName.getBytes("GB2312");

		return new String(bytes, "8859_1");
	}

	/**
	 * Checks if the specified zip entry is secure, i.e. its name is not empty
	 * and it does not contain the "../" or "%" characters.
	 * 
	 * @param entryName
	 *            The zip entry for which must be verified if it is secure.
	 * @return True if the entry is secure, false otherwise.
	 */
	public static boolean isSafeEntry(String entryName) {
		// Rejects empty names and any name containing "../" or "%". unzip also checks the
		// canonical path.
		return !StringUtils.isEmpty(entryName) && !entryName.contains(PARENT_DIR) && !entryName.contains(PERCENT_SIGN);
	}

	private static boolean isInsideFolder(File file, String folderPrefix) throws IOException {
		// The trailing separator stops a sibling such as "/data/out2" counting as inside
		// "/data/out".
		String base = new File(folderPrefix).getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		// getCanonicalPath resolves ".." and symbolic links, so the comparison is made on the real
		// target path.
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * 解压缩一个文件
	 * 
	 * @param zipFile
	 *            zip压缩文件
	 * @param folderPath
	 *            目标文件夹
	 */
	public static void unzip(File zipFile, String folderPath) throws IOException
	{
		// create the destination directory structure (if needed)
		File desDir = new File(folderPath);

		if (!desDir.exists()) // 指定文件解压缩文件夹必须存在,如果不存在则建立新文件夹
		{
			desDir.mkdirs();
		}
		ZipFile zf = new ZipFile(zipFile);

		for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			// insecure entries are skipped
			if (!isSafeEntry(entry.getName()))
				continue;

			// The path is built from the raw entry name, and when it fits ISO-8859-1 its bytes are
			// then read back as GB2312, the reverse of entryName's conversion.
			String destPath = folderPath + File.separator + entry.getName();
			boolean latin = Charset.forName("ISO-8859-1").newEncoder().canEncode(destPath);

			byte[] bytes = destPath.getBytes("8859_1");

			if (latin)
				destPath = new String(bytes, "GB2312");

			File desFile = new File(destPath);

			// The prefix goes through the same conversion so both sides of the containment check
			// match.
			String prefix = latin ? new String((folderPath + File.separator).getBytes("8859_1"), "GB2312") : folderPath + File.separator;
			if (!isInsideFolder(desFile, prefix))
				continue;
			if (entry.isDirectory()) {
				desFile.mkdirs();
				continue;
			}

			InputStream in = zf.getInputStream(entry);

			// Missing parent directories are created first. An existing file is overwritten by
			// FileOutputStream.
			if (!desFile.exists()) {
				File fileParentDir = desFile.getParentFile();

				if (!fileParentDir.exists()) {
					fileParentDir.mkdirs();
				}
				desFile.createNewFile();
			}
			OutputStream out = new FileOutputStream(desFile);
			byte buffer[] = new byte[BUFFER_SIZE];
			int realLength;

			// Copying stops at end of stream (-1) and also on a zero-length read.
			while ((realLength = in.read(buffer)) > 0) {
				out.write(buffer, 0, realLength);
			}
			in.close();
			out.close();

		}
		zf.close();
	}

	/**
	 * * 解压缩一个文件 * * @param zipFile zip压缩文件 * @param folderPath 目标文件夹 * @param
	 * nameContains 所包含的字符 * @throws ZipException 压缩格式有误时抛出 * @throws IOException
	 * IO错误时抛出
	 */
	public static ArrayList<File> unzipFiltered(File zipFile, String folderPath, String nameContains) throws ZipException, IOException {
		ArrayList<File> ret = new ArrayList<File>();
		File desDir = new File(folderPath);											//创建目标文件夹
		if (!desDir.exists()) {
			// mkdir, not mkdirs, so a missing parent of folderPath is not created here. Parents of
			// entries are created below with mkdirs.
			desDir.mkdir();
		}
		ZipFile zf = new ZipFile(zipFile);
		for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {	//循环文件并解压数据到文件
			ZipEntry entry = ((ZipEntry) entries.nextElement());
			// nameContains is a plain substring test on the raw entry name.
			if (!isSafeEntry(entry.getName()) || !entry.getName().contains(nameContains))
				continue;

			String destPath = folderPath + File.separator + entry.getName();
			// Any path containing "MACOSX" is skipped, including a match in the target folder part
			// of the path.
			if(destPath.contains("MACOSX")) {
				continue;
			}
			boolean latin = Charset.forName("ISO-8859-1").newEncoder().canEncode(destPath);
			if (latin)
				destPath = new String(destPath.getBytes("8859_1"), "GB2312");

			File desFile = new File(destPath);

			String prefix = latin ? new String((folderPath + File.separator).getBytes("8859_1"), "GB2312") : folderPath + File.separator;
			if (!isInsideFolder(desFile, prefix))
				continue;
			if (entry.isDirectory()) {
				desFile.mkdirs();
				continue;
			}

			InputStream in = zf.getInputStream(entry);

			if (!desFile.exists()) {
				File fileParentDir = desFile.getParentFile();
				if (!fileParentDir.exists()) {
					fileParentDir.mkdirs();
				}
				desFile.createNewFile();
			}
			OutputStream out = new FileOutputStream(desFile);
			byte buffer[] = new byte[BUFFER_SIZE];
			int realLength;

			while ((realLength = in.read(buffer)) > 0) {
				out.write(buffer, 0, realLength);
			}
			in.close();
			out.close();
			// Only files actually written are returned, in archive order.
			ret.add(desFile);
		}
		zf.close();
		return ret;
	}

	/**
	 * * 把文件添加Zip压缩文件 * * @param file 待处理文件 * @param zipOut Zip压缩流 * @param base
	 * 压缩的根目录 * @throws ZipException 文件格式有误时抛出 * @throws IOException IO错误时抛出
	 */
	public static void addToZip(File file, ZipOutputStream zipOut, String base) throws FileNotFoundException, IOException {

		// With a blank base the entry name is the file name alone. Otherwise the base and the name
		// are joined with File.separator, e.g. "docs" and "a.txt" give "docs/a.txt" on Android.
		base = base + (base.trim().length() == 0 ? "" : File.separator) + file.getName();	//文件路径
		// Same ISO-8859-1 to GB2312 conversion as in unzip. The converted path becomes the base
		// for children.
		String entryPath = new String(base.getBytes("8859_1"), "GB2312");
		if (!file.isDirectory()) {	//非文件夹
			byte[] buffer = new byte[BUFFER_SIZE];
			BufferedInputStream is = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
			zipOut.putNextEntry(new ZipEntry(entryPath));

			int count = 0;
			for (; (count = is.read(buffer)) != -1;) {		//输入源写到输出流
				zipOut.write(buffer, 0, count);
			}
			is.close();
			zipOut.flush();
			zipOut.closeEntry();
		} else {					//文件夹
			// An empty directory adds no entry, so it is absent from the archive.
			File[] files = file.listFiles();
			for (File temp : files) {
				addToZip(temp, zipOut, entryPath);	//递归
			}
		}

	}

	/**
	 * * 压缩多个文件 * * @param srcFile 源文件 * @param zipFile 目标文件 * @throws
	 * ZipException 文件格式有误时抛出 * @throws IOException IO错误时抛出
	 */
	public static void zipFiles(Collection<File> srcFiles, File zipFile) throws IOException {
		ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));
		for (File srcFile : srcFiles) {	//遍历文件流
			addToZip(srcFile, zipOut, "");
		}
		zipOut.close();
	}

	public static void zipFilesWithComment(Collection<File> srcFiles, File zipFile, String comment) throws IOException {
		ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));
		for (File srcFile : srcFiles) {
			addToZip(srcFile, zipOut, "");
		}
		// The comment must be set before close, which writes the central directory.
		zipOut.setComment(comment);
		zipOut.close();
	}
}
