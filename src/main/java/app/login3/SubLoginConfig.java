/*
 * Holds login settings in a lazily created process-wide singleton and applies a fetched
 * AppConfigBean to it. configure first checks that an app id and key are present, then records the
 * model and the operator type read from the Context, and branches on the model. Model "0" stores
 * the pair and initialises AnlSDK with the debug flag, leaving the outcome to a ConfigCallback.
 * Model "1" stores the pair under the fields for operator 1 or 2. Every other case reports failure
 * to the callback, and setDebug must run before configure for the flag to reach AnlSDK.
 */
package app.login3;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.allnetlogin.client.AnlSDK;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.model.AppConfigBean;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;

import app.platform.CmLoginHelper;
import app.platform.ConfigCallback;

public class SubLoginConfig {
	public String model;
	public String appId;
	public String appKey;
	public String clientId;
	public String authToken;
	public String cuAppKey;
	public String cuAppId;
	public String cmccAppId;
	public String cmccAppKey;
	public String reservedG;
	public String reservedH;
	public boolean debug;
	public int timeout = 20;
	public int operator;
	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed object.
	 */
	public static volatile SubLoginConfig instance;

	public int getOperator() {
		return operator;
	}

	public String getModel() {
		return model;
	}

	/**
	 * The unlocked first test skips locking once the instance exists, and the second test inside
	 * the lock keeps two racing threads from each creating one.
	 */
	public static SubLoginConfig getInstance() {
		if (instance == null) {
			synchronized (SubLoginConfig.class) {
				if (instance == null) {
					instance = new SubLoginConfig();
				}
			}
		}
		return instance;
	}

	public synchronized void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void configure(Context context, AppConfigBean appConfig, SubCallback callback) {
		String msg;

		if (appConfig == null || TextUtils.isEmpty(appConfig.getAppId())
				|| TextUtils.isEmpty(appConfig.getAppKey())) {
			Logger.e("SubLoginConfig", "login config is null.");
			msg = "vendor_one key login config error";
			CallbackUtil.doCallback(callback, false, msg);
		} else {
			String model = appConfig.getModel();
			setModel(model);
			// Set before branching because model "1" chooses which fields to fill from it.
			setOperator(CmLoginHelper.getOperatorType(context));

			// The constant is compared first, so a null model falls to the error branch instead of
			// throwing.
			if ("0".equals(model)) {
				appId = appConfig.getAppId();
				appKey = appConfig.getAppKey();
				AnlSDK.openDebug(debug, false);
				AnlSDK.initLogin(context, appId, appKey, new ConfigCallback(callback));

			} else if ("1".equals(model)) {
				if (operator == 1) {
					cmccAppId = appConfig.getAppId();
					cmccAppKey = appConfig.getAppKey();
					msg = "CM one key config success";
					CallbackUtil.doCallback(callback, true, msg);
				} else if (operator == 2) {
					cuAppId = appConfig.getAppId();
					cuAppKey = appConfig.getAppKey();
					msg = "CU one key config success";
					CallbackUtil.doCallback(callback, true, msg);
				} else {
					Logger.e("SubLoginConfig", "error operator");
					msg = "no operator one key config fail";
					CallbackUtil.doCallback(callback, false, msg);
				}
			} else {
				Logger.e("SubLoginConfig", "error model");
				msg = "no type one key config fail";
				CallbackUtil.doCallback(callback, false, msg);
			}
		}
	}

	public synchronized void setModel(String model) {
		this.model = model;
	}

	public synchronized void setDebug(boolean debug) {
		this.debug = debug;
	}

	public synchronized void setOperator(int operator) {
		this.operator = operator;
	}
}
