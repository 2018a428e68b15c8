/*
 * Coordinates the AnlSDK login flow and the OneLoginPageActivity authorization page through one
 * shared instance. requestAccessCode must succeed first, because its AccessCodeCallback sets
 * accessCodeReady and the phone, and openLoginPage refuses to run until that flag is true.
 * openLoginPage then saves the page config, context and callback, and requestLoginToken reuses
 * them to fetch the token. TokenCallback stores that token through setAccessCode. Each request and
 * open method checks for a null context and the main thread before calling the SDK.
 */
package app.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cmcc.allnetlogin.client.AnlSDK;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.ui.LoginPageConfig;
import com.callenex.onelogin.sdk.ui.OneLoginPageActivity;
import com.callenex.onelogin.sdk.utils.CallbackUtil;

public class LoginPageManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile LoginPageManager instance = null;
    public AuthThemeConfig themeConfig;
    public LoginPageConfig pageConfig;
    /**
     * closeLoginPage does nothing while this is null.
     */
    public OneLoginPageActivity pageActivity;
    public volatile String accessCode;
    public String phone;
    public SubCallback callback;
    public Context context;
    /**
     * Set true only by a successful access-code result. It is set false on a failure result or a
     * parse error.
     */
    public boolean accessCodeReady = false;


    public LoginPageManager(){

    }

    private void setThemeConfig(AuthThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    public static boolean isMainThread(){
        if (Looper.getMainLooper().getThread()==Thread.currentThread()) // is on Main Thread
            return true;
        return false;
    }
    public static LoginPageManager getInstance() {
        if (instance == null) {
            synchronized (LoginPageManager.class) {
                if (instance == null) {
                    instance = new LoginPageManager();
                }
            }
        }
        return instance;
    }

    private AuthThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public void quitAuth(Context context) {
        AuthnHelper authnHelper = AuthnHelper.getInstance(context);
        authnHelper.quitAuthActivity();
    }

    /**
     * The theme is applied to AuthnHelper, but the token itself is requested through AnlSDK, and
     * the result lands in TokenCallback.
     */
    public void requestTokenWithTheme(Context context, AuthThemeConfig themeConfig, SubCallback callback) {
        if (context==null){
            CallbackUtil.doCallback(callback,false,"context is null");
        }else if(isMainThread()){
            AuthnHelper authnHelper = AuthnHelper.getInstance(context);
            authnHelper.setAuthThemeConfig(themeConfig);
            AnlSDK.getLoginToken(context, new TokenCallback(this,callback));
        }else
            CallbackUtil.doCallback(callback,false,"请在主线程中发起请求");
    }

    public void requestAccessCode(Context context, SubCallback callback) {
        if (context==null){
            CallbackUtil.doCallback(callback,false,"context is null");
        }else if(isMainThread()){
            AnlSDK.getLoginAccessCode(context,new AccessCodeCallback(callback,this));
        }else
            CallbackUtil.doCallback(callback,false,"请在主线程中发起请求");
    }

    /**
     * Takes no arguments and uses the context and callback saved by openLoginPage. Before
     * openLoginPage has stored them, the null-context check fails.
     */
    public void requestLoginToken() {
        if (context==null){
            CallbackUtil.doCallback(callback,false,"context is null");
        }else if(isMainThread()){
            AnlSDK.getLoginToken(context, new TokenCallback(this,callback));
        }else
            CallbackUtil.doCallback(callback,false,"请在主线程中发起请求");
    }


    /**
     * Synchronized accessors on a volatile field. TokenCallback writes the returned token here
     * through getInstance().
     */
    public final synchronized void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public final synchronized String getAccessCode() {
        return accessCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void openLoginPage(Context context, LoginPageConfig config, SubCallback callback){
        if (context==null){
            CallbackUtil.doCallback(callback,false,"context is null");
        }else if(config==null){
            CallbackUtil.doCallback(callback,false,"请先配置授权页");
        }else if(!accessCodeReady){
            CallbackUtil.doCallback(callback,false,"请先获取accesscode");
        }else if (isMainThread()){
            setPageConfig(config);
            // The page config is stored before the activity starts. Context and callback are saved
            // after startActivity, and requestLoginToken later uses them.
            Intent intent = new Intent(context, OneLoginPageActivity.class);
            context.startActivity(intent);
            this.context = context;
            this.callback = callback;
        }else
            CallbackUtil.doCallback(callback,false,"请在主线程中发起请求");
    }

    public void setPageConfig(LoginPageConfig config) {
        this.pageConfig = config;
    }

    public LoginPageConfig getPageConfig(){
        return this.pageConfig;
    }

    public String getPhone(){
        return this.phone;
    }

    /**
     * Stops the page animation and finishes the activity. With no pageActivity set, it does
     * nothing.
     */
    public void closeLoginPage() {
        if (pageActivity!=null){
            pageActivity.stopAnimation();
            pageActivity.finish();
        }
    }

}
