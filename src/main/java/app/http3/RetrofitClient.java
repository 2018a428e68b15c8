/*
 * Builds one shared OkHttpClient and Retrofit instance from static settings and HttpManager
 * values. The static setters for base url, SSL switch and certificate files must run before
 * getInstance first constructs the client, because the constructor reads them once. The
 * constructor sizes the dispatcher from the CPU count and adds HttpManager's cache, interceptors
 * and security filter. It then picks an SSL factory and hostname verifier by environment and
 * builds Retrofit against baseUrl. Callers get service proxies through create and the raw client
 * through getClient.
 */
package app.http3;

import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import com.brisatix.http.HttpEnv;
import com.brisatix.http.interceptor.HttpLoggerInterceptor;
import com.brisatix.util.app.BaseApplication;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;

import app.device.DeviceInfo2;
import app.net.converter.JsonConverterFactory;
import okhttp3.Cache;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.net.core.SecurityFilter;
import app.net.interceptors.TimeoutInterceptor;
import app.net.listener.DelegatingEventListener;
import app.net.ssl.SslUtils;
import app.storage.MmkvStore;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class RetrofitClient {

	/**
	 * Key under which setBaseUrl persists the url in MmkvStore and getDomain reads it back.
	 */
	private static final String DOMAIN_KEY = "domain";

	public static final int CONNECT_TIMEOUT = 30;

	/**
	 * Seconds; applied as the client's write timeout.
	 */
	public static final int WRITE_TIMEOUT = 120;

	public static final int READ_TIMEOUT = 20;

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile RetrofitClient instance;

	private Retrofit retrofit;

	private OkHttpClient okHttpClient;

	/**
	 * Read only when the constructor runs, so changing it afterwards needs a new instance.
	 */
	private static boolean sslEnabled = true;

	// Set certificate file Name,if need ,see setCertFiles
	private static List<String> certFiles = Arrays.asList(new String[]{"certs/api.example.cer"});

	private static boolean debugEnabled;

	/**
	 * Must be set before the first getInstance: the constructor parses it for the hostname
	 * verifier when SSL is on, and Retrofit's builder rejects a null base url.
	 */
	private static String baseUrl;

	private RetrofitClient() {
		//初始化OKHttpClient
		Dispatcher dispatcher = new Dispatcher();
		// Allows 10 concurrent requests on devices with more than four cores at API 21 or above,
		// otherwise 5; a 4-core device therefore stays at 5.
		int cores = DeviceInfo2.getCpuCount();
		int runningRequests = 5;
		if(cores > 4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			runningRequests = 10;
		}
		dispatcher.setMaxRequests(runningRequests);
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		Cache cache = HttpManager.getInstance().getCache();
		if (cache != null) {
			builder.cache(cache);
		}
		// Order matters: these run first, then the security filter, then the timeout and logging
		// interceptors, each seeing the request as the ones before it left it.
		List<Interceptor> interceptors =   HttpManager.getInstance().getInterceptors();
		if (!interceptors.isEmpty()) {
			for (Interceptor interceptor : interceptors) {
				builder.addInterceptor(interceptor);
			}
		}
		SecurityFilter securityFilter =HttpManager.getInstance().getSecurityFilter();
		if (securityFilter != null) {
			builder.addInterceptor(securityFilter);
		}
		// Body-level logging only when HttpEnv.logEnabled, which HttpInitializer sets from its
		// debug flag.
		builder.addInterceptor(new TimeoutInterceptor()).addInterceptor(new HttpLoggerInterceptor().setLevel(HttpEnv.logEnabled ? HttpLoggerInterceptor.Level.BODY : HttpLoggerInterceptor.Level.NONE))
				.retryOnConnectionFailure(true)
				.dispatcher(dispatcher)
				.connectTimeout(20L, TimeUnit.SECONDS) //read time out
				.readTimeout(30L, TimeUnit.SECONDS) // connect time out
				.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS) //write time out
				.eventListenerFactory(DelegatingEventListener.delegatingFactory(HttpManager.getInstance().getAuthInterceptor()));

		Pair sslSocketFactorySSLValuePair = null;
		// Three branches. The debug environment trusts every certificate and hostname. A release
		// with SSL on loads the certificate files from assets and checks hostnames against
		// baseUrl's host. A release with SSL off trusts all.
		if (HttpEnv.isDebug) {
			sslSocketFactorySSLValuePair = SslUtils.createTrustAllSslFactory();
			builder.hostnameVerifier(SslUtils.createTrustAllHostnameVerifier());
		} else if(sslEnabled){
			sslSocketFactorySSLValuePair =SslUtils.createSslFactoryFromAssets(BaseApplication.getInstance(), certFiles);
			String host = Uri.parse(baseUrl).getHost();
			builder.hostnameVerifier(SslUtils.createHostnameVerifier(host));
		} else {
			sslSocketFactorySSLValuePair = SslUtils.createTrustAllSslFactory();
			builder.hostnameVerifier(SslUtils.createTrustAllHostnameVerifier());
		}

		// The Pair holds the socket factory first and the trust manager second; the casts depend
		// on SslUtils returning them in that order.
		if(sslSocketFactorySSLValuePair!=null){
			builder.sslSocketFactory((SSLSocketFactory) sslSocketFactorySSLValuePair.first, (X509TrustManager) sslSocketFactorySSLValuePair.second);
		}

		okHttpClient = builder.build();

		rebuildRetrofit();
	}

	public static String getDomain(){
		// Returns the url last persisted by setBaseUrl, which survives a restart even though the
		// static baseUrl starts out null.
		return MmkvStore.getInstance().decodeDefault(DOMAIN_KEY);
	}

	public static RetrofitClient getInstance(){
		if (instance == null) {
			synchronized (RetrofitClient.class) {
				if (instance == null) {
					instance = new RetrofitClient();
				}
			}
		}
		return instance;
	}


	/**
	 * set certificate file names, then the client will init ssl factory by these files
	 */
	public static void setCertFiles(List<String> certFiles){
		RetrofitClient.certFiles = certFiles;
	}


	public static boolean setBaseUrl(String baseUrl) {
		RetrofitClient.baseUrl = baseUrl;
		// Sets the in-memory value used by the next construction and persists it, returning the
		// storage result; an existing instance keeps its old Retrofit until rebuildRetrofit or
		// resetInstance runs.
		return MmkvStore.getInstance().encodeDefault(DOMAIN_KEY, baseUrl);
	}

	public static void setDebug(Boolean flag) {
		debugEnabled = flag;
	}

	/**
	 * set Https SSL
	 * @param sslEnabled: if true, the client will secure with SSL
	 *                  else client will trust all and secure without SSL
	 */
	public static void setSslEnabled(boolean sslEnabled) {
		RetrofitClient.sslEnabled = sslEnabled;
	}


	public <S> S create(final Class<S> service) {
		return retrofit.create(service);
	}

	public OkHttpClient getClient() {
		return okHttpClient;
	}

	public void rebuildRetrofit() {
		// Reuses the existing OkHttpClient, so only a changed base url takes effect here; SSL or
		// interceptor changes need a new RetrofitClient.
		retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(okHttpClient)
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.addConverterFactory(JsonConverterFactory.create())
				.build();
	}


	/**
	 * reset  instance
	 */
	public void resetInstance() {
		// Builds a fresh client for later getInstance calls, then rebuilds this object's Retrofit
		// over its own existing OkHttpClient.
		instance = new RetrofitClient();
		retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(okHttpClient)
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.addConverterFactory(JsonConverterFactory.create())
				.build();
	}
}
