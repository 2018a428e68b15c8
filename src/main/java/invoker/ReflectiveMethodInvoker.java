/*
 * Adapts a java.lang.reflect.Method to MethodInvoker. It caches the method's generic parameter
 * types at construction and carries a fixed UI-thread flag.
 */
package invoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * an invoker method that wrap to java reflect invoke
 *
 */
public class ReflectiveMethodInvoker implements MethodInvoker {
    public final Method method;
    public Type[] parameterTypes;              // cached generic parameter types of the wrapped method
    public final boolean runOnUiThread;

    /**
     * Defaults the UI-thread flag to false, unlike ModuleMethod's uiThread default of true.
     */
    public ReflectiveMethodInvoker(Method method) {
        this(method, false);
    }

    public ReflectiveMethodInvoker(Method method, boolean runOnUiThread) {
        this.method = method;
        this.parameterTypes = method.getGenericParameterTypes();
        this.runOnUiThread = runOnUiThread;
    }

    @Override
    public Type[] getParameterTypes() {
        // Refills the cache if parameterTypes was set to null, since the field is public and
        // mutable.
        if (parameterTypes == null) {
            parameterTypes = method.getGenericParameterTypes();
        }

        return parameterTypes;
    }

    @Override
    public Object invoke(Object caller, Object... args)
            throws InvocationTargetException, IllegalAccessException {
        // Delegates to Method.invoke, so a static method ignores caller. An exception thrown
        // inside the target arrives wrapped in InvocationTargetException.
        return method.invoke(caller, args);
    }

    @Override
    public boolean isRunOnUIThread() {
        return runOnUiThread;
    }

    @Override
    public String toString() {
        return method.getName();
    }
}
