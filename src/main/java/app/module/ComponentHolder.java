/*
 * Process-wide holder for the module's component objects, reached through the lazily created
 * instance. PluginLoader.loadModules fills it through copyFrom from a built ModuleComponents while
 * getDispatcher is still null. Each getter returns its field as last assigned, and every field
 * stays null until copyFrom or a direct assignment. Getter names follow the field names, not the
 * component types: getFactory returns the NameProvider and getStorage returns the Dispatcher,
 * matching ModuleComponents field for field.
 */
package app.module;

import app.module.component.ActionHandler;
import app.module.component.AppLauncher;
import app.module.component.AuthProvider;
import app.module.component.Dispatcher;
import app.module.component.EventPublisher;
import app.module.component.ImageLoader;
import app.module.component.KeyValueStore;
import app.module.component.NameProvider;
import app.module.component.RecordStore;
import app.module.component.RemoteFetcher;
import app.module.component.RequestSender;
import app.module.component.ScriptBridge;
import app.module.component.SdkInitializer;
import app.module.component.TaskRunner;

/**
 * 封装模块中的各组件
 */
public class ComponentHolder {
    public static ComponentHolder instance;

    public ComponentHolder() {
    }

    /**
     * Creates the instance on the first call; later calls return that same object unless the
     * public field is reassigned.
     */
    public static ComponentHolder getInstance() {
        if (instance == null) {
            instance = new ComponentHolder();
        }
        return instance;
    }

    public NameProvider getFactory() {
        return factory;
    }

    public ScriptBridge getScheduler() {
        return scheduler;
    }

    public RequestSender getPolicy() {
        return policy;
    }

    public ImageLoader getReporter() {
        return reporter;
    }

    public EventPublisher getTracker() {
        return tracker;
    }

    public RecordStore getBinder() {
        return binder;
    }

    public RemoteFetcher getMonitor() {
        return monitor;
    }

    public ActionHandler getDispatcher() {
        return dispatcher;
    }

    public KeyValueStore getResolver() {
        return resolver;
    }

    public Dispatcher getStorage() {
        return storage;
    }

    public TaskRunner getCache() {
        return cache;
    }

    public AuthProvider getLoader() {
        return loader;
    }

    public SdkInitializer getProvider() {
        return provider;
    }

    public AppLauncher getRegistry() {
        return registry;
    }

    /**
     * Fields are public, so code can set them without going through copyFrom or the getters.
     */
    public SdkInitializer provider;

    public NameProvider factory;

    public AppLauncher registry;

    public RequestSender policy;

    public ScriptBridge scheduler;

    public ImageLoader reporter;

    public EventPublisher tracker;

    public RecordStore binder;

    public RemoteFetcher monitor;

    public ActionHandler dispatcher;

    public KeyValueStore resolver;

    public Dispatcher storage;

    public TaskRunner cache;

    public AuthProvider loader;

    /**
     * Copies all fourteen references from mc and overwrites every field, writing null for any
     * component the builder never set; the component objects are shared with mc, not duplicated.
     */
    public void copyFrom(ModuleComponents mc) {
        this.loader = mc.getLoader();
        this.dispatcher = mc.getDispatcher();
        this.policy = mc.getPolicy();
        this.reporter = mc.getReporter();
        this.provider = mc.getProvider();
        this.resolver = mc.getResolver();
        this.registry = mc.getRegistry();
        this.factory = mc.getFactory();
        this.monitor = mc.getMonitor();
        this.cache = mc.getCache();
        this.tracker = mc.getTracker();

        this.scheduler = mc.getScheduler();
        this.binder = mc.getBinder();
        this.storage = mc.getStorage();
    }
}
