/*
 * Creates instances of a WSBaseModule subclass reflectively and maps names to invokers for its
 * public methods marked with ModuleMethod. The map is built on the first getMethodInvoker or
 * getMethods call and reused afterwards. Each key is the annotation's alias, or the method's own
 * name when alias is left at "_", and each invoker keeps the annotation's uiThread flag.
 */
package app.module.thread;

import com.brisatix.app.module.WSBaseModule;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import annotation.ModuleMethod;
import app.module.FeatureSwitch;
import app.util.log.AppLog;
import invoker.MethodInvoker;
import invoker.ModuleFactory;
import invoker.ReflectiveMethodInvoker;

/**
 * Description: 按注解提取方法的模块工厂
 *
 */
public class BrisatixModuleFactory<T extends WSBaseModule> implements ModuleFactory<T> {

    public static final String TAG = "BrisatixTypeModuleFactory";
    public Class<T> moduleClass;
    public Map<String, MethodInvoker> methodInvokers;

    public BrisatixModuleFactory(Class<T> clazz) {
        this.moduleClass = clazz;
    }

    private void extractMethodInvokers() {
        if (FeatureSwitch.isEnabled()) {
            AppLog.getLogger(TAG).d("extractMethodNames:" + moduleClass.getSimpleName());
        }
        Map<String, MethodInvoker> invokers = new HashMap<>();

        try {
            Method[] methods = moduleClass.getMethods();

            for (Method m : methods) {
                // found the marked anno method and put it into cache
                Annotation[] annotations = m.getDeclaredAnnotations();

                for (Annotation annotation : annotations) {
                    if (annotation != null && annotation instanceof ModuleMethod) {
                        ModuleMethod moduleMethod = (ModuleMethod) annotation;
                        // Methods sharing a key, such as overloads without aliases, overwrite each
                        // other in the map. Which one survives depends on getMethods order, which
                        // is unspecified.
                        String key = ModuleMethod.DEFAULT_ALIAS.equals(moduleMethod.alias()) ? m.getName() : moduleMethod.alias();
                        invokers.put(key, new ReflectiveMethodInvoker(m, moduleMethod.uiThread()));
                        break;
                    }
                }
            }

        } catch (Throwable t) {
            AppLog.error("[WSModuleManager] extractMethodNames:", t);
        }

        // Assigned even after a failure above, so lookups use the partial map and extraction is
        // never retried.
        this.methodInvokers = invokers;
    }

    @Override
    public T buildInstance() throws IllegalAccessException, InstantiationException {
        // Creates a new instance on each call and needs an accessible no-argument constructor.
        return moduleClass.newInstance();
    }

    @Override
    public MethodInvoker getMethodInvoker(String name) {
        if (this.methodInvokers == null) {
            extractMethodInvokers();
        }

        // Returns null when no annotated method has this key.
        return methodInvokers.get(name);
    }

    @Override
    public String[] getMethods() {
        if (this.methodInvokers == null) {
            extractMethodInvokers();
        }

        Set<String> keySet = methodInvokers.keySet();

        // Order follows the HashMap and is unspecified; the array is empty when nothing is
        // annotated.
        return (String[]) keySet.toArray(new String[keySet.size()]);
    }
}
