/*
 * Sends a file as the raw body of an HTTP POST through an Apache HttpClient whose HTTPS scheme
 * uses a TLS socket factory, and returns the response text. upload reads the whole file into
 * memory and signs its bytes together with the user name from AppLogAgent. It sends the user id
 * and signature in an Authorization header and hands a 200 response to readResponseBody. A new
 * client is built for each call, and its connection manager is shut down afterwards; the boundary
 * constants are computed once when the class loads.
 */
package app.net.upload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import app.log.core.AppLogAgent;
import app.log.util.Signer;

/**
 * Lib HttpClient, https
 * httpPost
 * the upload API
 */
public class HttpUploader {
  public static final String TAG = HttpUploader.class.getName();

  public static final int CONNECT_TIMEOUT_MS = 5000;
  public static final int SOCKET_TIMEOUT_MS = 20000;
  public static final String CRLF = "\r\n";
  public static final String CHARSET = "UTF-8";
  public static final String HEX_DIGITS = "0123456789ABCDEF";
  public static final String boundary = generateBoundary();
  public static final String DELIMITER = "--" + boundary;
  public static final String CLOSE_DELIMITER = "--" + boundary + "--";

  /**
   * Builds an 11-character string from the clock, where (time + i) mod 3 picks each character's
   * kind: remainder 1 gives 'A' plus time mod 26, remainder 2 gives a lowercase letter the same
   * way, and remainder 0 appends the int from the char value mod 9 as one decimal digit. For
   * example, time + i = 100 gives remainder 1 and 'A' + 22, which is 'W'.
   */
  public static String generateBoundary() {
    StringBuffer boundary = new StringBuffer();
    for (int i = 1; i < 12; i++) {
      long time = System.currentTimeMillis() + i;
      long mod = time % 3L;
      if (mod == 0L) {
        boundary.append((char) (int) time % 9);
      } else {
        long base = mod == 1L ? 65L : 97L;
        boundary.append((char) (int) (time % 26L + base));
      }
    }
    return boundary.toString();
  }

  public static HttpClient createHttpClient() {
    try {
      // The empty key store goes to the SSLSocketFactory constructor, but both createSocket
      // overrides below take their sockets from an SSLContext initialised with the platform
      // defaults instead.
      KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
      trustStore.load(null, null);

      SSLSocketFactory sslSocketFactory = new TlsSocketFactory(trustStore);
      sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

      HttpParams params = new BasicHttpParams();      // 设置一些基本参数
      HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);     // 连接超时
      HttpConnectionParams.setSoTimeout(params, 10 * 1000);
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

      SchemeRegistry schemeRegistry = new SchemeRegistry();     // 创建 SchemeRegistry params 对这个 Client 实例
      schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

      ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);   // 根据 params 和 schemeRegistry 创建 ClientConnectionManager 对这个 Client 实例
      // These run after the connection manager is built but change the same params object handed
      // to the client, so the client ends up with the 5 s connect and 20 s socket timeouts rather
      // than the 10 s values above.
      HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
      HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
      // 创建并返回这个 Client 实例
      return new DefaultHttpClient(clientConnectionManager, params);
    } catch (Exception e) {
      // Any failure while building the TLS setup falls back to a default client with no custom
      // schemes or timeouts.
      return new DefaultHttpClient();
    }
  }

  // TLS socket factory backed by the platform's default trust managers
  public static class TlsSocketFactory extends SSLSocketFactory {
    public SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
      UnrecoverableKeyException {
      super(truststore);
      sslContext.init(null, null, null);
    }

    @Override
    public Socket createSocket() throws IOException {
      return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
      UnknownHostException {
      return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
  }

  // Return string of http response
  public static String readResponseBody(HttpResponse httpResponse) {
    // Reads the entity stream in 512-byte chunks, decodes it as UTF-8, and returns null if reading
    // fails.
    HttpEntity entity = httpResponse.getEntity();
    InputStream body;
    try {
      body = entity.getContent();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int read_count;
      byte[] buf = new byte[512];
      while ((read_count = body.read(buf)) != -1)
        baos.write(buf, 0, read_count);
      return new String(baos.toByteArray(), CHARSET);
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String upload(String url, FormData postParams, File file) throws IOException {
    HttpClient httpClient = createHttpClient();
    HttpPost httppost = new HttpPost(url);
    String returnString = null;
    ByteArrayOutputStream bos = null;
    FileInputStream fis = null;

    try {
      bos = new ByteArrayOutputStream();
      fis = new FileInputStream(file);
      byte[] buffer = new byte[8192];
      int count = 0;
      while ((count = fis.read(buffer)) != -1) {
        bos.write(buffer, 0, count);
      }

      byte[] body = bos.toByteArray();
      // The signed bytes are the file contents followed by the user name's bytes in the platform
      // default charset. For a 3-byte file and a 2-character ASCII name, signByte is 5 bytes, with
      // the name starting at offset 3.
      byte[] key = AppLogAgent.userName.getBytes();
      byte[] signByte = new byte[body.length + key.length];
      System.arraycopy(body, 0, signByte, 0, body.length);
      System.arraycopy(key, 0, signByte, body.length, key.length);
      String auth = AppLogAgent.userId + " " + Signer.sign(signByte);

      httppost.addHeader("Authorization", auth);
      httppost.setEntity(new ByteArrayEntity(bos.toByteArray()));
      HttpResponse response = httpClient.execute(httppost);
      // Any other status leaves returnString null, which callers read as no result.
      if (response.getStatusLine().getStatusCode() == 200) {
        returnString = readResponseBody(response);
      }
    } finally {
      // Shutting down the per-call connection manager releases its connections whether execute
      // succeeded or threw.
      httpClient.getConnectionManager().shutdown();
      try {
        if (bos != null)
          bos.close();
      } catch (IOException e) {
        throw e;
      }
      try {
        if (fis != null)
          fis.close();
      } catch (IOException e) {
        throw e;
      }
    }

    return returnString;
  }
}
