/*
 * Contract for looking up invokers by name and listing every registered name.
 */
package invoker;

/**
 * Description: 方法反射相关
 *
 */
public interface InvokerRegistry {

    MethodInvoker getMethodInvoker(String name);

    String[] getMethods();
}
