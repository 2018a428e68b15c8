package app.login3;

import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.model.RequestConfig;
import com.callenex.onelogin.sdk.utils.CallbackUtil;

import app.net.http2.HttpHelper;
import app.net.http2.PlatformCallback;
import app.util.ParamUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OclApi {
	public static final String CONFIGS_URL = "https://tpa.service.example/ocl/getConfigs";
	public static final String MOBILE_URL = "https://tpa.service.example/ocl/getMobile";
	/** System property naming a carrier config service to use instead of the fixed one (e.g. a local test server). */
	public static final String HOST_PROPERTY = "rennevel.oclHost";

	/** The address on the host the setting names, when it is set. */
	static String url(String address) {
		String host = System.getProperty(HOST_PROPERTY);
		return host == null || host.isEmpty() ? address : host + address.substring(address.indexOf("/ocl/"));
	}

	/**
	 * 获取应用App Id、Key配置信息
	 *
	 * @param requestConfig      包含密钥配置和运营商类型
	 */
	public static void fetchConfigs(RequestConfig requestConfig, SubCallback callback) {
		// Type 0 means the operator is unknown; fails through the callback without sending a
		// request.
		if (requestConfig == null || requestConfig.getType() == 0) {
			CallbackUtil.doCallback(callback, false,
					"运营商类型未知，无法获取应用信息");
			return;
		}

		Map<String, String> bodyMap = new HashMap<>();
		String appid = requestConfig.getAppid();
		String appkey = requestConfig.getAppkey();
		String auth = requestConfig.getAuthcode();
		String type = String.valueOf(requestConfig.getType());
		// Milliseconds since the epoch. It is sent on its own and also signed, so the receiver can
		// rebuild the signed string.
		String timestamp = String.valueOf(new Date().getTime());
		bodyMap.put("appid", appid);
		// Signs appkey, timestamp and authcode concatenated in that order; the appkey goes out
		// only inside the signature.
		bodyMap.put("signature", ParamUtil.sign(appkey + timestamp + auth));
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("type", type);
		bodyMap.put("platform", "Android");


		HttpHelper.getInstance().post(url(CONFIGS_URL), bodyMap, new PlatformCallback(callback));
	}

	/**
	 * 号码验证
	 * @param appId             App Id
	 * @param appKey            App Key
	 * @param token             token
	 * @param type              运营商类型
	 * @param callback          receives the response
	 */
	public static void fetchMobile(String appId,
								   String appKey,
								   String token,
								   String type,
								   String auth,
								   SubCallback callback) {
		Map<String, String> bodyMap = new HashMap<>();
		String timestamp = String.valueOf(new Date().getTime());
		bodyMap.put("appid", appId);
		// Here the token takes the third place in the signed string; auth is sent as a plain
		// field, and the OS goes under "os" rather than "platform".
		bodyMap.put("signature", ParamUtil.sign(appKey + timestamp + token));
		bodyMap.put("token", token);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("type", type);
		bodyMap.put("os", "Android");
		bodyMap.put("auth", auth);

		HttpHelper.getInstance().post(url(MOBILE_URL), bodyMap, new PlatformCallback(callback));
	}
}
