/*
 * Bridges a config fetch to SubLoginConfig: a successful result is parsed as JSON into an
 * AppConfigBean with fastjson and passed, with the stored Context and callback, to
 * SubLoginConfig.configure, which reports the outcome.
 */
package app.login3;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.model.AppConfigBean;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;

import app.util4.StringHelper;

public class AppConfigCallback implements SubCallback {

	public SubCallback callback;
	public Context context;

	public AppConfigCallback(Context context, SubCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean isSuccess, String result) {
		if (isSuccess) {
			try {
				AppConfigBean appConfig = JSON.parseObject(result, AppConfigBean.class);
				SubLoginConfig.getInstance().configure(context, appConfig, callback);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e("PlatformManager", StringHelper.newBuilder("parse error:").append(e.getMessage()).toString());
				CallbackUtil.doCallback(callback, false, "返回值失败");
			}
		} else {
			CallbackUtil.doCallback(callback, false, "返回值失败");
		}
	}
}
