package app.http3;

import android.content.Context;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.ILogger;
import com.alibaba.sdk.android.httpdns.log.HttpDnsLog;
import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.util2.StringUtils;
import timber.log.Timber;
import okhttp3.Request;

public class HttpDnsResolver {

	private static HttpDnsResolver instance;

	private HttpDnsService httpDnsService;

	private long lastResolveTime;

	// cache the ip mapping so that we can replace the host by ip
	protected ConcurrentHashMap<String, String> ipCache = new ConcurrentHashMap<>();

	private final static String TAG = HttpDnsResolver.class.getSimpleName();

	private HttpDnsResolver() {

	}

	public static HttpDnsResolver getInstance() {
		if (instance == null) {
			instance = new HttpDnsResolver();
		}
		return instance;
	}

	/**
	 * get the cached ip for the given host, or the host itself if none is cached
	 *
	 * @param host
	 *            host to look up
	 * @return ip
	 */
	public String getCachedIp(String host) {
		String ip = ipCache.get(host);
		if (StringUtils.isEmpty(ipCache.get(host))) {
			ip = host;
		}
		return ip;
	}

	/**
	 *
	 * @param context context
	 * @param preResolveList urls to pre-resolve and probe
	 * @param enableLog enable logs
	 */
	public void init(Context context, List<String> preResolveList, boolean enableLog) {
		// initialize httpdns service
		httpDnsService = HttpDns.getService(context, "YOUR_HTTPDNS_ACCOUNT_ID");
		if (enableLog) {
			HttpDnsLog.setLogger(new ILogger() {
				@Override
				public void log(String msg) {
					Timber.tag(TAG).d(msg);
				}
			});
		}

		httpDnsService.setCachedIPEnabled(false);
		httpDnsService.setPreResolveAfterNetworkChanged(true);
		httpDnsService.setPreResolveHosts(toHosts(preResolveList));
		httpDnsService.setExpiredIPEnabled(false);

		List<IPProbeItem> ipProbeItems  = new ArrayList<>();
		for (String url: preResolveList){
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			int port = 80;
			if(scheme.equalsIgnoreCase("https")){
				port = 443;
			}
			IPProbeItem pi = new IPProbeItem(uri.getHost(),port);
			ipProbeItems.add(pi);
		}
		httpDnsService.setIPProbeList(ipProbeItems);



		httpDnsService.setDegradationFilter(new DegradationFilter() {
			@Override
			public boolean shouldDegradeHttpDNS(String s) {
				if (checkProxy(context)) {
					Timber.tag(TAG).d("Detect Proxy used. Degrade!");
					return true;
				}
				return false;
			}
		});


	}

	private ArrayList<String> toHosts(List<String> urls) {
		ArrayList<String> hosts = new ArrayList<>();
		for (String url : urls) {
			hosts.add(Uri.parse(url).getHost());
		}
		return hosts;
	}

	private boolean checkProxy(Context context) {
		boolean proxyUsed = false;
		String proxyHost;
		int proxyPort;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			proxyHost = System.getProperty("http.proxyHost");

			String portStr = System.getProperty("http.proxyPort");
			proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
		} else {
			proxyHost = Proxy.getHost(context);
			proxyPort = Proxy.getPort(context);
		}

		if (proxyHost != null && proxyPort != -1) {
			proxyUsed = true;
		}
		return proxyUsed;
	}

	/**
	 * resolve url to ip, return the changed request
	 *
	 * @param request request
	 * @return new request with ip
	 */
	public Request resolve(Request request) {
		String host = request.url().host();
		String ip = ipCache.get(host);
		// Before init() there is no HttpDNS service: the request keeps its host.
		if (httpDnsService != null && (StringUtils.isEmpty(ip) || System.currentTimeMillis() - lastResolveTime > 15*60*1000)) {
			ip = httpDnsService.getIpByHostAsync(host);
			lastResolveTime =System.currentTimeMillis();
		}
		if(!StringUtils.isEmpty(ip)){
			ipCache.put(host, ip);
			Request.Builder builder = request.newBuilder();
			try {
				Timber.tag(TAG).d("use HttpDNS result for domain: " + host + "; ip = " + ip);
				builder.url(request.url().newBuilder().host(ip).build());
				builder.headers(request.headers().newBuilder().add("Host", host).build());
				request = builder.build();
			} catch (Exception e) {
				// in case any of the operation goes wrong...
				return request;
			}
		} else {
			Timber.tag(TAG).d("use original DNS policy for domain %s", host);
		}
		return request;
	}
}
