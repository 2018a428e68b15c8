package app.hook;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.display.ToastManager;
import app.util.log.AppLog;

/**
 * Swaps Toast's static notification service for a proxy that drops or rewrites some toast texts
 * before they are queued.
 */
public class ToastHooker {
    public static Class serviceInterface;
    public static Field serviceField;

    public static class ToastInvocationHandler implements InvocationHandler {
        public Object target;
        public final String methodName;

        public ToastInvocationHandler(Object target, String methodName) {
            this.target = target;
            this.methodName = methodName;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals(methodName)) {
                // args[1] is read as the toast's TN object, whose pending view holds the text.
                String content = extractToastText(args[1]);
                // Payment-incomplete toasts, in Chinese or English, are logged and never shown;
                // returning null skips the real enqueueToast.
                if (content.equals("支付未完成。") || content.equals("Payment incomplete.") ) {
                    AppLog.error("ToastHooker >>> content: %s", content);
                    return null;
                } else if (content.equals("请同意服务条款")) {
                    // The terms-consent toast is replaced by a longer toast with different
                    // wording.
                    ToastManager.getInstance().showLong("请勾选同意后再进行登录");
                    return null;
                }
            }
            // Other methods, and toasts with any other text, go to the real service unchanged.
            return method.invoke(target, args);
        }
    }

    public static String extractToastText(Object arg) {
        return findToastText(arg);
    }

    public static String findToastText(Object arg) {
        try {
            // Reads Toast$TN.mNextView by reflection. Any failure, or a view with no TextView,
            // returns "" and the toast passes through.
            Class tn = Class.forName(Toast.class.getName() + "$TN");
            Field mNextViewField = tn.getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);
            LinearLayout mNextView = (LinearLayout) mNextViewField.get(arg);
            int childCount = mNextView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mNextView.getChildAt(i);
                if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    // The prefix is removed from the first TextView and written back, so the toast
                    // shown loses it too.
                    String text = tv.getText().toString().replace("示例应用：", "");
                    tv.setText(text);
                    return text;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void hookService(Context ctx) {
        try {
            Method service = Toast.class.getDeclaredMethod("getService");
            service.setAccessible(true);
            // getService is static, so it is invoked with a null receiver.
            Object serviceObj = service.invoke(null);
            //尝试hook INotificationManager
            Object proxy = Proxy.newProxyInstance(
                    serviceInterface.getClassLoader(),
                    new Class[]{serviceInterface},
                    new ToastInvocationHandler(serviceObj, "enqueueToast"));
            // The field is static, so every Toast in the process goes through the proxy from now
            // on.
            serviceField.set(null, proxy);
            AppLog.debug("ToastHooker >>> %s", "NotificationManager hook success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void install(Context ctx) {
        try {
            // Both lookups must succeed before hooking; a failure is printed and toasts are left
            // as they were.
            serviceInterface = Class.forName("android.app.INotificationManager");
            serviceField = Toast.class.getDeclaredField("sService");
            serviceField.setAccessible(true);
            hookService(ctx);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
