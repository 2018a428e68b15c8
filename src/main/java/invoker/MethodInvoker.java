/*
 * Abstracts calling a method on a target with arguments, and exposes its parameter types and a
 * UI-thread flag.
 */
package invoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

public interface MethodInvoker {
    Object invoke(Object caller, Object... args)
            throws InvocationTargetException, IllegalAccessException;

    Type[] getParameterTypes();

    boolean isRunOnUIThread();
}
