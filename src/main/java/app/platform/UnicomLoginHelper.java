/*
 * Drives the UniAccountHelper two-step login and holds the state it shares with its listeners and
 * the login page. requestPreToken initializes UniAccountHelper with the configured app id and key
 * and fetches an access code, which CuAccessCodeListener stores here. openLoginPage saves the page
 * config, context and callback and starts OneLoginPageActivity. requestToken then uses the saved
 * context and callback and the stored access code to get the token through CuTokenResultListener.
 */
package app.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.callenex.onelogin.sdk.client.SubCallback;
import com.callenex.onelogin.sdk.ui.LoginPageConfig;
import com.callenex.onelogin.sdk.ui.OneLoginPageActivity;
import com.callenex.onelogin.sdk.utils.CallbackUtil;
import com.callenex.onelogin.sdk.utils.Logger;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import app.login3.SubLoginConfig;

public class UnicomLoginHelper {

    public static UnicomLoginHelper instance = null;

    //chinaunicom
    public volatile String accessCode;
    public volatile String mobile;
    /**
     * Kept separate from mobile: mobile is set from the pre-token step, while phone is written by
     * CuTokenResultListener on a successful token response.
     */
    public String phone;

    //for page configuration.
    public LoginPageConfig pageConfig;

    //for common call.
    public Context context;

    public SubCallback callback;
    public OneLoginPageActivity pageActivity;

    public static boolean isMainThread(){
        if (Looper.getMainLooper().getThread()==Thread.currentThread()) // is on Main Thread
            return true;
        return false;
    }
    /**
     * Creates the shared instance on first use. CuAccessCodeListener writes the access code and
     * mobile into this instance.
     */
    public static UnicomLoginHelper getInstance() {
        if (instance==null){
            synchronized (UnicomLoginHelper.class){
                instance = new UnicomLoginHelper();
            }
        }
        return instance;
    }

    public synchronized String getPhone() {
        return phone;
    }

    /**
     * Depends on earlier calls: context and callback come from openLoginPage, and accessCode comes
     * from a successful requestPreToken. Without a prior openLoginPage, the context check fails.
     */
    public void requestToken(){

        if (context==null){
            CallbackUtil.doCallback(callback,false,"context is null");
        }else if(isMainThread()){
            UniAccountHelper.getInstance().requestToken(SubLoginConfig.getInstance().timeout, accessCode, new CuTokenResultListener(this,callback));
        }else
            CallbackUtil.doCallback(callback,false,"请在主线程中发起请求");
    }

    public void requestPreToken(Context context, SubCallback callback){
        if (context==null){
            CallbackUtil.doCallback(callback,false,"context is null");
        }else if (isMainThread()){
            UniAccountHelper helper = UniAccountHelper.getInstance();
            // init runs on every pre-token request, before preGetToken, using the app id and key
            // from SubLoginConfig.
            helper.init(context,SubLoginConfig.getInstance().cuAppId,SubLoginConfig.getInstance().cuAppKey);
            helper.preGetToken(SubLoginConfig.getInstance().timeout, new CuAccessCodeListener(callback,this));
        }else
            CallbackUtil.doCallback(callback,false,"请在主线程中发起请求");
    }

    /**
     * Unlike requestPreToken, this method makes no null-context or main-thread check. The fields
     * are stored before the activity is started.
     */
    public void openLoginPage(Context context, SubCallback callback, LoginPageConfig config) {
        this.pageConfig = config;
        this.callback = callback;
        this.context = context;
        Intent intent = new Intent(context, OneLoginPageActivity.class);
        context.startActivity(intent);
    }

    public void setPageConfig(LoginPageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public final synchronized void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public synchronized void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * With no pageActivity set, it only logs a debug message.
     */
    public void quitLoginActivity() {
        if (pageActivity!=null){
            pageActivity.stopAnimation();
            pageActivity.finish();
        }else{
            Logger.d("quitLoginActivity","未配置授权业");
        }
    }

    public final synchronized String getAccessCode() {
        return accessCode;
    }

    public synchronized void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public LoginPageConfig getPageConfig() {
        return pageConfig;
    }

    public synchronized String getMobile() {
        return mobile;
    }
}
