/*
 * Static entry point that routes each request to one of three operator platforms, chosen from the
 * operator type detected on the device. Types 1, 2 and 3 go to the First, Second and Third
 * platform, each time with the AnlCallback wrapped in a platform-specific adapter. Any other type
 * reports failure at once through CallbackUtil. initLogin and initVerify store the app id and key
 * in the SdkConfig singleton and then request app configuration, which is handled by a config
 * callback. openDebug and setTimeout change process-wide settings that later requests share.
 */
package com.cmcc.allnetlogin.client;

import android.content.Context;

import com.cmcc.allnetlogin.model.AppConfigReq;
import com.cmcc.allnetlogin.utils.CallbackUtil;
import com.cmcc.allnetlogin.utils.Logger;

import sdk.login.core.operator.FirstOperatorPlatform;
import sdk.login.core.operator.SecondOperatorPlatform;
import sdk.login.core.operator.ThirdOperatorPlatform;
import sdk.login.core.support.AppConfigRequester;
import sdk.login.core.support.FirstAccessCodeCallback;
import sdk.login.core.support.FirstCheckCodeCallback;
import sdk.login.core.support.LoginConfigCallback;
import sdk.login.core.support.SdkConfig;
import sdk.login.core.support.SecondAccessCodeCallback;
import sdk.login.core.support.SecondCheckCodeCallback;
import sdk.login.core.support.StringUtils;
import sdk.login.core.support.ThirdAccessCodeCallback;
import sdk.login.core.support.ThirdCheckCodeCallback;
import sdk.login.core.support.ThirdTokenCallback;
import sdk.login.core.support.ToastHelper;
import sdk.login.core.support.VerifyConfigCallback;

public class AnlSDK {
    /**
     * These are compared with the value from getOperatorType. TYPE_UNKNOWN, and any value not
     * listed, falls into the default branches.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CM = 1;
    public static final int TYPE_CU = 2;
    public static final int TYPE_CT = 3;

    /**
     * 获取当前运营商类型
     * @param context
     * @return 运营商类型
     */
    public static int curOperator(Context context){
    	// The dispatch methods and the openType in the init requests all use this same detection.
    	return FirstOperatorPlatform.getOperatorType(context);
    }
    
    /**
     * 根据不同运营商获取校验码
     * @param callback 回调
     */
      public static void getCheckCode(Context context,AnlCallback callback){
        // The operator is detected again on every call, so a network change between calls can
        // route them to different platforms.
        int operatorType = FirstOperatorPlatform.getOperatorType(context);
        switch (operatorType){
            case TYPE_CM:
            	// The adapter receives the platform's result and is built around the caller's
            	// callback.
            	FirstOperatorPlatform.getInstance().getCheckCode(context,new FirstCheckCodeCallback(callback));
                break;
            case TYPE_CU:
            	SecondOperatorPlatform.getInstance().getCheckCode(context, new SecondCheckCodeCallback(callback));
                break;
            case TYPE_CT:
            	Logger.d("PlatformManager", "sdk 230");
            	ThirdOperatorPlatform.getInstance().getCheckCode(context, new ThirdCheckCodeCallback(callback));
                break;
            default:
                Logger.e("PlatformManager", "oper type:" + operatorType);
                // No platform is called in this case. The callback gets false and a message asking
                // the user to turn on mobile data.
                CallbackUtil.doCallback(callback, false, "运营商未知，请打开数据网络");
        }
     }


    /**
     * 根据不同运营商获取登录accessCode
     * @param callback 回调
     */
    public static void getLoginAccessCode(Context context,AnlCallback callback){
        int operatorType = FirstOperatorPlatform.getOperatorType(context);
        switch (operatorType){
            case TYPE_CM:
            	FirstOperatorPlatform.getInstance().getLoginAccessCode(context,new FirstAccessCodeCallback(callback));
                break;
            case TYPE_CU:
            	SecondOperatorPlatform.getInstance().getLoginAccessCode(context, new SecondAccessCodeCallback(callback));
                break;
            case TYPE_CT:
            	Logger.d("PlatformManager", "sdk 230");
            	ThirdOperatorPlatform.getInstance().getLoginAccessCode(context, new ThirdAccessCodeCallback(callback));
                break;
            default:
                Logger.d("PlatformManager", "no openType");
                CallbackUtil.doCallback(callback, false, "未知运营商，打开数据网络");
        }
    }

    /**
     * 根据不同运营商获取登录token
     * @param callback 回调
     */
    public static void getLoginToken(Context context,AnlCallback callback){

        // Dispatches the same way as getLoginAccessCode, but wraps the callback in ToastHelper for
        // type 1 and StringUtils for type 2.
        switch (FirstOperatorPlatform.getOperatorType(context)){
            case TYPE_CM:
            	FirstOperatorPlatform.getInstance().getLoginToken(context, new ToastHelper(callback));
                break;
            case TYPE_CU:
            	SecondOperatorPlatform.getInstance().getLoginToken(context, new StringUtils(callback));
                break;
            case TYPE_CT:
            	Logger.d("PlatformManager", "sdk 230");
            	ThirdOperatorPlatform.getInstance().getLoginToken(context, new ThirdTokenCallback(callback));
                break;
            default:
                Logger.d("PlatformManager", "no openType");
                CallbackUtil.doCallback(callback, false, "未知运营商，打开数据网络");
        }
    }

    /**
     * 一键免密登录 初始化
     * @param context
     * @param appId
     * @param appKey
     * @param callback
     */
    public static void initLogin(Context context,String appId,String appKey, final AnlCallback callback){
        // A null argument reports failure synchronously and returns before SdkConfig is touched.
        // Empty strings pass this check.
        if(context == null||appId==null||appKey==null){
            Logger.force("PlatformManager","error param");
            CallbackUtil.doCallback(callback, false, "一键免密登录参数错误");
            return;
            }
        SdkConfig.getInstance().loginAppId=appId;
        SdkConfig.getInstance().loginAppKey=appKey;
        AppConfigReq req=new AppConfigReq();
        req.setAppId(appId);
        // eaId "81" and osType "9" are fixed for both init calls. eaType 1 here is what separates
        // this request from initVerify's eaType 2.
        req.setEaId("81");
        req.setEaType(1);
        // The detected type as a decimal string, for example "1" for TYPE_CM, or "0" when
        // getOperatorType returns TYPE_UNKNOWN.
        req.setOpenType(""+curOperator(context));
        req.setOsType("9");
        AppConfigRequester.request(req,new LoginConfigCallback(context,callback));
    }

    /**
     * 本机号码校验 初始化
     * @param context
     * @param appId
     * @param appKey
     * @param callback
     */
    public static void initVerify(Context context,String appId,String appKey, AnlCallback callback){
        if(context == null||appId==null||appKey==null){
            Logger.force("PlatformManager","error param");
            CallbackUtil.doCallback(callback, false, "本机号码校验参数错误");
            return;
            }
        // Unlike initLogin, which writes the fields directly, the verify credentials go through
        // setters.
        SdkConfig.getInstance().setVerifyAppId(appId);
        SdkConfig.getInstance().setVerifyAppKey(appKey);
        AppConfigReq req=new AppConfigReq();
        req.setAppId(appId);
        req.setEaId("81");
        req.setEaType(2);
        req.setOpenType(""+curOperator(context));
        req.setOsType("9");
        AppConfigRequester.request(req,new VerifyConfigCallback(context,callback));
    }


    /**
     * 设置日志测试环境
     * @param isOpen
     * @param isTest
     */
    public static void openDebug(boolean isOpen,boolean isTest){
    	// Both flags are global: Logger's switch is static and testMode sits on the SdkConfig
    	// singleton, so they affect every later call.
    	Logger.isShowLog=isOpen;
    	SdkConfig.getInstance().testMode=isTest;
    }

    /**
     * 设置接口超时时间
     * @param time
     */
    public static void setTimeout(int time) {
    	// Passed to SdkConfig unchanged; the unit and how it is applied are decided there.
    	SdkConfig.getInstance().setTimeout(time);
    }



}
