package app.hook;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.util.log.AppLog;

/**
 * Swaps a WifiManager's internal service for a proxy that returns null for getConnectionInfo while
 * enabled.
 */
public class WifiHooker {

    /**
     * Volatile so a change made on one thread is seen by proxies on others. The flag is read on
     * every call, so turning it off restores the real getConnectionInfo without unhooking.
     */
    public volatile static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        WifiHooker.enabled = enabled;
    }

    public static class WifiInvocationHandler implements InvocationHandler {
        public String tag;
        public Object target;
        public final String methodName;

        public WifiInvocationHandler(String tag, Object target, String methodName) {
            this.tag = tag;
            this.target = target;
            this.methodName = methodName;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (isEnabled() && method.getName().equals(methodName)) {
                AppLog.getLogger(tag).e(new Throwable(), "WifiManagerHooker >>> %s invoked", method.getName());
                // A new Throwable is logged to record the caller's stack, and the caller gets
                // null.
                return null;
            } else {
                return method.invoke(target, args);
            }
        }
    }

    public static Class serviceInterface;
    public static Field serviceField;
    public static WifiInfo connectionInfo;

    public static void hookWifiManager(String tag, Context ctx) {
        // If disabled at install time, no proxy is made, and enabling later does not affect this
        // manager.
        if (!enabled) return;
        try {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            //WifiManger中保存IWifiManger对象的变量名为mService
            Object wifiService = serviceField.get(wifiManager);
            //尝试hook WifiManger
            Object proxy = Proxy.newProxyInstance(
                    serviceInterface.getClassLoader(),
                    new Class[]{serviceInterface},
                    new WifiInvocationHandler(tag, wifiService, "getConnectionInfo"));
            // Only the WifiManager got from this context has its service replaced.
            serviceField.set(wifiManager, proxy);
            AppLog.getLogger(tag).d("WifiManagerHooker >>> %s", "wifiManager hook success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void install(String tag, Context ctx) {
        try {
            // A failed lookup is printed and leaves WifiManager as it was.
            serviceInterface = Class.forName("android.net.wifi.IWifiManager");
            serviceField = WifiManager.class.getDeclaredField("mService");
            serviceField.setAccessible(true);
            hookWifiManager(tag, ctx);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
