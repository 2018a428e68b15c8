/*
 * Combines building a module instance with name-based invoker lookup.
 */
package invoker;

import com.brisatix.app.module.WSBaseModule;

/**
 * Description: 模块工厂
 */
public interface ModuleFactory<T extends WSBaseModule> extends InvokerRegistry {

    T buildInstance() throws IllegalAccessException, InstantiationException;

}
