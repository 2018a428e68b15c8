/*
 * Calls a method on a target object through an invoker, building the argument list from one raw
 * value plus an injected context and listener. buildArguments walks the parameter types: Context
 * and ResultListener2 slots get the objects passed in, and every other slot gets coerceArgument
 * applied to the same value. invokeMethod then either calls directly and returns the result, or
 * posts the call to the main looper and returns null.
 */
package app.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import invoker.ResultListener2;
import app.module.thread.BridgeThread;
import app.json.FastJsonUtils;
import app.json.GsonHelper;
import app.util.log.AppLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MethodInvoker {

    /**
     * Created when the class loads and bound to the main looper, so every post from
     * runOnMainThreadDelayed runs on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Object invokeMethod(Context context, final Object target, final invoker.MethodInvoker method, Object value, final ResultListener2 listener) throws Exception {
        List<Object> args = buildArguments(context , method.getParameterTypes(), value, listener);
        // The UI-thread path always returns null, and any exception from the call is only logged,
        // never thrown to the caller.
        if (method.isRunOnUIThread()) {
            runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(target, args.toArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.error("[WSModuleManager]  Invoker " + method.toString() + " exception:" + e);
                    }
                }
            }, 0);
            return null;
        } else {
            return method.invoke(target, args.toArray());
        }
    }

    // Converts the raw value into an argument of the given parameter type
    public static Object coerceArgument(Type type, Object value) {
        if (value != null) {
            // An exact class match or an assignable class passes the value through unchanged, e.g.
            // an Integer for a Number parameter.
            if (value.getClass() == type) { // 如果 value的类型和参数类型相同
                return value;
            } else if (type instanceof Class) {
                Class<?> typeClass = (Class<?>) type;
                if (typeClass.isAssignableFrom(value.getClass())) {
                    return value;
                }
            }
        }

        if (type == String.class) {
            if (!(value instanceof String)) {
                // A non-string value such as a map is serialized to JSON text for String
                // parameters.
                value = GsonHelper.toJson(value);
            }
            return value;
        } else if (type == int.class || type == Integer.class) {
            // Any Number is converted to the parameter's numeric type; a non-number becomes 0.
            return value instanceof Number ? ((Number) value).intValue() : 0;
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : 0L;
        } else if (type == double.class || type == Double.class) {
            // For example, Integer 5 for a double parameter gives 5.0.
            return value instanceof Number ? ((Number) value).doubleValue() : 0.0d;
        } else if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : 0.0f;
        }
        // A string is taken as JSON text; any other value is serialized by FastJson first and then
        // parsed into the target type.
        final String valueString = value instanceof String ? (String) value : FastJsonUtils.toJson(value);
        return FastJsonUtils.parseObjectWithType(valueString, type);
    }

    public static void runOnMainThreadDelayed(Runnable r, long delay) {
        // The delay is in milliseconds, and the runnable is wrapped by BridgeThread before
        // posting.
        mainHandler.postDelayed(BridgeThread.wrap(r), delay);
    }

    public static List<Object> buildArguments(Context context , Type[] types, Object value, ResultListener2 listener) throws Exception {
        List<Object> list = new ArrayList<>(types.length);
        for (int i = 0; i < types.length; i++) {
            Type type = types[i];
            // The check uses exact type equality, so a parameter declared as a Context subclass is
            // not injected and goes to coerceArgument instead.
            if (Context.class == type) {
                list.add(context);
            } else if (ResultListener2.class == type){
                list.add(listener);
            } else {
                list.add(coerceArgument(type, value));
            }
        }
        return list;
    }
}
