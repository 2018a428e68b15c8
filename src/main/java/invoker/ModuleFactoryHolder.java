/*
 * Pairs a ModuleFactory with a singleton flag, which stays false when the one-argument constructor
 * is used.
 */
package invoker;

public class ModuleFactoryHolder {
    public boolean singleton = false;
    public ModuleFactory factory;

    public ModuleFactoryHolder(ModuleFactory factory) {
        this.factory = factory;
    }

    public ModuleFactoryHolder(ModuleFactory moduleFactory, boolean singleton) {
        this.factory = moduleFactory;
        this.singleton = singleton;
    }
}
