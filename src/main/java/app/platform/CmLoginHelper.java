/*
 * Starts the AuthnHelper login and phone-info requests and keeps the token a login returns. Both
 * request methods first check for a null context and for the main thread, and report failure
 * through the SubCallback if either check fails. They read timeout, app id and app key from
 * SubLoginConfig. Results arrive later through CmTokenListener or AccessCodeTokenListener, and
 * CmTokenListener writes the token back into the instance passed to it.
 */
package app.platform;

import android.content.Context;
import android.os.Looper;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.utils.CallbackUtil;

import org.json.JSONObject;

import app.login3.SubLoginConfig;

public class CmLoginHelper {
    public static CmLoginHelper instance = null;

    public String token;

    /**
     * Returns operatorType from AuthnHelper's network-type JSON. It gives 0 both when the key is
     * missing (the optInt default) and when the lookup throws.
     */
    public static int getOperatorType(Context context) {
        try {
            JSONObject networkType = AuthnHelper.getInstance(context).getNetworkType(context);
            return networkType.optInt("operatorType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public CmLoginHelper() {

    }

    /**
     * Creates the shared instance on the first call and returns it after that.
     */
    public static CmLoginHelper getInstance() {
        if (instance == null) {
            synchronized (CmLoginHelper.class) {
                instance = new CmLoginHelper();
            }
        }
        return instance;
    }

    public void authLogin(Context context, AuthThemeConfig themeConfig, SubCallback callback) {
        if (context==null){
            CallbackUtil.doCallback(callback,false,"context is null");
        }else if(isMainThread()) {
            AuthnHelper authnHelper = AuthnHelper.getInstance(context);
            // The theme and timeout are set on the AuthnHelper before loginAuth starts. The
            // listener gets this helper and this instance so it can store the token.
            authnHelper.setAuthThemeConfig(themeConfig);
            authnHelper.setOverTime(SubLoginConfig.getInstance().timeout);
            authnHelper.loginAuth(SubLoginConfig.getInstance().cmccAppId, SubLoginConfig.getInstance().cmccAppKey, new CmTokenListener(authnHelper,this,callback));

        }else
            CallbackUtil.doCallback(callback,false,"请在主线程中发起请求");
    }

    /**
     * Compares the main Looper's thread with the current thread. Each request method refuses to
     * start when this returns false.
     */
    public static boolean isMainThread(){
        if (Looper.getMainLooper().getThread()==Thread.currentThread()) // is on Main Thread
            return true;
        return false;
    }

    public void requestPhoneInfo(Context context, SubCallback callback) {
        if (context==null){
            CallbackUtil.doCallback(callback,false,"context is null");
        }else  if(isMainThread()){
            AuthnHelper authnHelper = AuthnHelper.getInstance(context);
            authnHelper.setOverTime(SubLoginConfig.getInstance().timeout);
            // Unlike authLogin, no theme is set here. AccessCodeTokenListener reports the outcome.
            authnHelper.getPhoneInfo(SubLoginConfig.getInstance().cmccAppId, SubLoginConfig.getInstance().cmccAppKey, new AccessCodeTokenListener(callback,this));
        }else
            CallbackUtil.doCallback(callback,false,"请在主线程中发起请求");
    }


    /**
     * Synchronized so a token written from the listener callback is seen by getToken on another
     * thread.
     */
    public synchronized void setToken(String mToken) {
        this.token = mToken;
    }

    public synchronized String getToken() {
        return token;
    }

    public void quitAuth(Context context) {
        AuthnHelper authnHelper = AuthnHelper.getInstance(context);
        authnHelper.quitAuthActivity();
    }
}
