/*
 * Registers static bridge methods by name and calls them through reflection. registerModule scans
 * a class for public static @JSMethod methods whose first parameter is WeexPageHost and merges
 * them into methodCache. That static map is shared by every invoke helper. Each helper builds the
 * argument list in the order its variant needs, with the host first, then values, then the
 * callback. invokeMethod calls the method statically and reports a missing name or a thrown
 * exception to the callback when one is given. Modules must be registered before any call.
 */
package app.weex.container;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.IWXObject;
import com.brisatix.weex.model.WeexResponse;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import weex.log.LogRouter;

public class WeexModuleAdapter {

    /**
     * Shared by every module, so a name keeps the first method registered under it.
     */
    public static HashMap<String, Method> methodCache = new HashMap<>();

    public static HashMap<String, Method> scanJsMethods(Class clazz) {
        HashMap<String, Method> methodList = new HashMap<>();
        for (Method item : clazz.getDeclaredMethods()) {
            // 仅注册 public static 且第一个参数为 WeexPageHost 的 @JSMethod 方法
            if (null == item.getAnnotation(JSMethod.class) || (Modifier.PUBLIC | Modifier.STATIC) != item.getModifiers()) {
                // Modifiers must equal PUBLIC and STATIC exactly, so a static method that is also
                // final or synchronized is skipped.
                continue;
            }
            String itemName = item.getName();
            // Names already in methodCache are skipped. Within a single class, the map keeps the
            // last method seen under a repeated name.
            if (null == itemName || hasJsMethod(itemName)) {
                continue;
            }
            Class[] typeList = item.getParameterTypes();
            if (null == typeList || typeList.length < 1 || WeexPageHost.class != typeList[0]) {
                continue;
            }
            methodList.put(itemName, item);
            LogRouter.logHuawei(">>> WXModuleAdapter >>> register js method success >>> %s", itemName);
        }
        return methodList;
    }

    /**
     * 按名称调用已注册的方法
     */
    public static Object invokeMethod(String jsMethodName, JSCallback callback, List<Object> methodParams) {
        // An unknown name reports a not-found error to the callback when there is one, and returns
        // the same message string.
        if (methodCache == null || methodCache.size() == 0 || !methodCache.containsKey(jsMethodName)) {
            if (null != callback) {
                callback.invoke(WeexResponse.error(jsMethodName + "未找到"));
            }
            return jsMethodName + "未找到";
        }

        Method method = methodCache.get(jsMethodName);

        if (method != null) {
            try {
                // Static call. The list must match the method's parameter count and types, or
                // invoke throws and the exception text goes to the callback.
                return method.invoke(null, methodParams.toArray());
            } catch (Exception e) {
                e.printStackTrace();
                if (null != callback) {
                    callback.invoke(WeexResponse.error(e.toString()));
                }
            }
        }
        // Also reached after an exception, so a null return means either a void method or a
        // failure.
        return null;
    }

    /**
     * invokeMethod客户端调用方法，无参数无回调
     */
    public static Object invokeByName(String methodName) {
        // Passes a single null argument, which fits a method whose only parameter is the
        // WeexPageHost.
        return invokeMethod(methodName, null, Arrays.asList((Object) null));
    }

    /**
     * invokeMethod客户端调用方法，无参数有回调
     */
    public static Object invokeWithCallback(String methodName, JSCallback callback) {
        List<Object> paramList = new ArrayList<>();
        // The host slot is null, and the callback is both the second argument and the target for
        // errors.
        paramList.add(null);
        paramList.add(callback);
        return invokeMethod(methodName, callback, paramList);
    }

    /**
     * invokeMethod客户端调用方法，有上下文，无参数无回调
     */
    public static Object invokeWithPage(String methodName, WeexPageHost pageControl) {
        List<Object> paramList = new ArrayList<>();
        paramList.add(pageControl);
        return invokeMethod(methodName, null, paramList);
    }

    /**
     * invokeMethod客户端调用方法，有上下文，有参数回调
     */
    public static Object invokeWithPageAndCallback(String methodName, WeexPageHost pageControl, JSCallback callback) {
        List<Object> paramList = new ArrayList<>();
        paramList.add(pageControl);
        paramList.add(callback);
        return invokeMethod(methodName, callback, paramList);
    }

    /**
     * invokeMethod客户端调用方法，有上下文，参数列表，有回调
     */
    public static Object invokeWithArgs(String methodName, WeexPageHost pageControl, JSCallback callback, Object... args) {
        List<Object> paramList = new ArrayList<>();
        paramList.add(pageControl);
        paramList.addAll(Arrays.asList(args));
        paramList.add(callback);
        // Arguments run host, args, then callback, so (host, a, b, cb) calls m(host, a, b, cb).
        // Here null is the error target, so failures are only printed.
        return invokeMethod(methodName, null, paramList);
    }

    /**
     * invokeMethod客户端调用方法，有上下文，有参数回调
     */
    public static Object invokeWithValueAndPage(String methodName, WeexPageHost pageControl, Object arg, JSCallback callback) {
        List<Object> paramList = new ArrayList<>();
        paramList.add(pageControl);
        paramList.add(arg);
        paramList.add(callback);
        return invokeMethod(methodName, callback, paramList);
    }

    /**
     * invokeMethod客户端调用方法，有上下文，无回调
     */
    public static Object invokeWithVarargs(String methodName, WeexPageHost pageControl, Object... arg) {
        List<Object> paramList = new ArrayList<>();
        paramList.add(pageControl);
        paramList.addAll(Arrays.asList(arg));
        // No callback argument is added and no error target is given.
        return invokeMethod(methodName, null, paramList);
    }

    /**
     * invokeMethod客户端调用方法，无上下文，有参数，有回调
     */
    public static Object invokeWithValueAndCallback(String methodName, Object arg, JSCallback callback) {
        List<Object> paramList = new ArrayList<>();
        // The host slot is null, so the method receives null as its WeexPageHost.
        paramList.add(null);
        paramList.add(arg);
        paramList.add(callback);
        return invokeMethod(methodName, callback, paramList);
    }

    public static boolean hasJsMethod(String method){
        return methodCache.containsKey(method);
    }

    public static void registerModule(Class<? extends IWXObject> clazz) {
        try {
            HashMap<String, Method> methodList = scanJsMethods(clazz);
            // putAll runs only after a complete scan, so an exception during scanning registers
            // none of that class's methods.
            methodCache.putAll(methodList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
