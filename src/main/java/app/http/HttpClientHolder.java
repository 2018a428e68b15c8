/*
 * Builds one Apache HttpClient lazily and shares it across the process. getClient is synchronized,
 * so concurrent first calls build it only once. The first call's timeout fixes the socket timeout
 * for good, and later arguments are ignored. Plain http uses port 80. https uses port 443 with a
 * socket factory built from an empty default-type key store, falling back to the library's default
 * factory. A thread-safe connection manager lets concurrent requests share the client.
 */
package app.http;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import app.net.upload.HttpUploader.TlsSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * http客户端封装
 */

public class HttpClientHolder {

    public static HttpClient client;

    /**
     * For example, a first call with 35 sets a 35000 ms socket timeout, and a later call with 10
     * returns the same client still at 35000 ms.
     */
    public synchronized static HttpClient getClient(int timeout) {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            /**HTTP1.1*/
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, true);

            // The User-Agent is set to an empty string.
            HttpProtocolParams.setUserAgent(params, "");
            /**超时设置*/
            ConnManagerParams.setTimeout(params, 1000);
            HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
            // The argument is in seconds and is converted to milliseconds.
            HttpConnectionParams.setSoTimeout(params, timeout * 1000);

            SchemeRegistry schreg = new SchemeRegistry();
            schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            SSLSocketFactory factory;
            try {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream and null password yields an empty store of the
                // default type, which is handed to TlsSocketFactory.
                trustStore.load(null, null);
                factory = new TlsSocketFactory(trustStore);
            } catch (Exception e) {
                // If any step of building the custom factory throws, the library's default SSL
                // factory is used instead.
                factory = SSLSocketFactory.getSocketFactory();
            }
            // The hostname verifier is set on whichever factory was chosen above.
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            schreg.register(new Scheme("https", factory, 443));

            /**使用线程安全的连接管理来创建HttpClient*/
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schreg);
            client = new DefaultHttpClient(conMgr, params);
        }
        return client;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning is refused, so no second holder can be created this way.
        throw new CloneNotSupportedException();//拒绝克隆
    }
}
