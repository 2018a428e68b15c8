/*
 * Keeps a process-wide table from method name to reflected static method and invokes entries by
 * name. registerModule scans a class for public static methods carrying ModuleMethod whose first
 * parameter is PageHost, and adds the names not yet present. Each call helper packs its arguments
 * into a list in a fixed order and passes it to dispatch. dispatch looks up the name, invokes the
 * method reflectively, and reports a lookup or invocation failure through its return value and an
 * optional listener.
 */
package app.bridge;

import com.brisatix.app.model.BrisatixError;

import annotation.ModuleMethod;
import invoker.InvokerMarker;
import invoker.ResultListener2;
import app.util.log.AppLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of bridge methods looked up by name; each is public static and takes a PageHost as
 * its first parameter.
 */
public class JsBridge {
    /**
     * Keyed by the bare method name, so the first class to register a name keeps it. A
     * ConcurrentHashMap rejects null keys, so a null name makes lookups throw
     * NullPointerException.
     */
    public static Map<String, Method> jsMethods = new ConcurrentHashMap<>();
    /**
     * 扫描一个Java类中所有的被@ModuleMethod注解修饰的公有静态方法
     *
     * @return 方法集合
     */
    public static HashMap<String, Method> scanJsMethods(Class clazz) {
        HashMap<String, Method> jsMethods = new HashMap<>();
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            // Modifiers must equal exactly public|static, so a static method that is also final or
            // synchronized is skipped.
            if (method.getAnnotation(ModuleMethod.class) != null && method.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) {
                String methodName = method.getName();
                // Overloads share a name, so within one class the overload visited last replaces
                // the earlier one in this local map.
                if (methodName != null && !isRegistered(methodName)) {
                    Class[] parameterTypes = method.getParameterTypes();
                    // Identity check: the parameter must be declared as PageHost itself, not as a
                    // subtype.
                    if (parameterTypes != null && parameterTypes.length >= 1 && parameterTypes[0] == PageHost.class) {
                        jsMethods.put(methodName, method);
                        AppLog.debug(">>> WSModuleAdapter >>> register js method success >>> %s", methodName);
                    }
                }
            }
        }
        return jsMethods;
    }

    /**
     * The target receives one null PageHost argument; a target with more parameters makes invoke
     * fail.
     */
    public static Object callNoArgs(String method) {
        List<Object> args = new ArrayList<>();
        args.add(null);
        return dispatch(method, null, args);
    }

    /**
     * @return 调用结果 | null | 未找到信息
     */
    public static Object callWithCallback(String method, final ResultListener2 callback) {
        List<Object> args = new ArrayList<>();
        args.add(null);
        args.add(callback);
        return dispatch(method, callback, args);
    }

    /**
     * @return 调用结果 | null | 未找到信息
     */
    public static Object callWithContext(String method, PageHost pageHost) {
        List<Object> args = new ArrayList<>();
        args.add(pageHost);
        return dispatch(method, null, args);
    }


    /**
     * @return 调用结果 | null | 未找到信息
     */
    public static Object callWithContextAndCallback(String method, PageHost pageHost, final ResultListener2 callback) {
        List<Object> args = new ArrayList<>();
        args.add(pageHost);
        args.add(callback);
        return dispatch(method, callback, args);
    }

    /**
     * @return 调用结果 | null | 未找到信息
     */
    public static Object callVarargsWithContext(String method, PageHost pageHost, final ResultListener2 callback, Object... objects) {
        // The callback goes last, after the varargs: (host, cb, a, b) invokes target(host, a, b,
        // cb).
        List<Object> args = new ArrayList<>();
        args.add(pageHost);
        args.addAll(Arrays.asList(objects));
        args.add(callback);
        // dispatch gets no listener here, so failures are only returned or printed, not passed to
        // the callback.
        return dispatch(method, null, args);
    }

    /**
     * @return 调用结果 | null | 未找到信息
     */
    public static Object callWithContextArgCallback(String method, PageHost pageHost, Object data, final ResultListener2 callback) {
        List<Object> args = new ArrayList<>();
        args.add(pageHost);
        args.add(data);
        args.add(callback);
        return dispatch(method, callback, args);
    }

    /**
     * @return 调用结果 | null | 未找到信息
     */
    public static Object callVarargsWithContextOnly(String method, PageHost pageHost, Object... object) {
        List<Object> args = new ArrayList<>();
        args.add(pageHost);
        args.addAll(Arrays.asList(object));
        return dispatch(method, null, args);
    }

    /**
     * @return 调用结果 | null | 未找到信息
     */
    public static Object callWithArgCallback(String method, Object arg, final ResultListener2 callback) {
        // arg fills the PageHost slot; a non-null value of another type makes invoke throw, which
        // is reported through the callback.
        List<Object> args = new ArrayList<>();
        args.add(arg);
        args.add(callback);
        return dispatch(method, callback, args);
    }

    /**
     * Returns the target's result (null for void), null after a thrown invocation, or the name
     * followed by 未找到 when unregistered. For example, an unknown "foo" calls callback.onError and
     * returns "foo未找到".
     */
    public static Object dispatch(String method, final ResultListener2 callback, List<Object> args) {
        if (jsMethods != null && jsMethods.size() != 0 && jsMethods.containsKey(method)) {
            Method jsMethod = jsMethods.get(method);
            if (jsMethod == null) {
                return null;
            }
            try {
                // Null receiver because the targets are static. The argument count and types must
                // match exactly, otherwise IllegalArgumentException lands in the catch below.
                return jsMethod.invoke(null, args.toArray());
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(BrisatixError.apply(e.toString()));
                }
            }
        } else {
            if (callback != null) {
                callback.onError(BrisatixError.apply(method + "未找到"));
            }
            return method + "未找到";
        }
        return null;
    }

    /**
     * 是否已注册
     */
    public static boolean isRegistered(String methodName) {
        return jsMethods.containsKey(methodName);
    }

    /**
     * putAll runs only after a full scan, so a scan that throws leaves the table unchanged.
     */
    public static void registerModule(Class<? extends InvokerMarker> modelCls) {
        try {
            Map<String, Method> jsMethodAdapters = scanJsMethods(modelCls);
            jsMethods.putAll(jsMethodAdapters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
