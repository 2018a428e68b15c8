package o.e0.d0.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DeflateUtils { 

/** 
 * 得到压缩后的数据. 
 *  
 * @param data 
 *            未压缩的数据. 
 * @return 压缩后的数据. 
 */  
public static byte[] deflate(byte[] data) {
	// 实例化压缩器
	Deflater compresser = new Deflater();
	ByteArrayOutputStream outputStream = null;
	try {
		// 数据压缩
		compresser.setInput(data);
		// finish() marks the input as complete so deflate() keeps producing output until
		// finished() turns true.
		compresser.finish();
		// The output buffer starts at the input length and grows if the compressed form is larger.
		outputStream = new ByteArrayOutputStream(data.length);
		byte[] buf = new byte[1024];  //创建压缩缓存区
		while (!compresser.finished()) {
			int count = compresser.deflate(buf);  //把字节数组data压缩到buf这个字节数组中
			outputStream.write(buf, 0, count);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		// end() releases the native memory held by the Deflater.
		compresser.end();
		try {
			if (outputStream.size() != 0)
				outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	return outputStream.toByteArray();
}

/** 
 * 解压缩. 
 *  
 * @param data 
 *            待解压缩的数据. 
 * @return 解压缩后的数据. 
 */  
public static byte[] inflate(byte[] data) throws IOException {
	// 解压缩数据
	Inflater inflater = new Inflater();   
	inflater.setInput(data);  
	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
	byte[] buf = new byte[1024];  
	try {
		while (!inflater.finished()) {  
			int count = inflater.inflate(buf);  
			// A zero count means the inflater needs more input or a dictionary; breaking stops an
			// endless loop, and truncated data, left unfinished, fails below.
			if(count == 0)
				break;
			outputStream.write(buf, 0, count);  
		}
		if (!inflater.finished())
			throw new IOException("incomplete deflate data");
	} catch (Exception e) {
		e.printStackTrace();
		throw new IOException(e);
	} finally {
		inflater.end();
		outputStream.close();  
	}
	return outputStream.toByteArray();
}
}
