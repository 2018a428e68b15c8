/*
 * Bundle of fourteen module components passed from setup code to ComponentHolder. Callers chain
 * Builder setters, build copies each Builder field into a new instance through the private
 * setters, and ComponentHolder.copyFrom reads them back through the public getters. Any component
 * never set on the Builder stays null in the result. Field and getter names follow roles such as
 * dispatcher or cache, not the component types they hold, and ComponentHolder uses the same
 * pairing.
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
 * 组件中转站
 */
public class ModuleComponents {
    /**
     * These fields are public as well as exposed through getters, so they can still change after
     * build.
     */
    public SdkInitializer provider;

    public NameProvider factory;

    public AppLauncher registry;

    public ScriptBridge scheduler;

    public RequestSender policy;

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
     * Leaves every field null; build is what fills them.
     */
    public ModuleComponents() {
    }

    public SdkInitializer getProvider() {
        return provider;
    }

    public NameProvider getFactory() {
        return factory;
    }

    public AppLauncher getRegistry() {
        return registry;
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

    /**
     * Fluent builder: each setter stores its argument and returns this, so calls can be chained.
     * Calling a setter twice keeps the last value, and null is stored like any other value.
     */
    public static class Builder {
        public SdkInitializer provider;

        public NameProvider factory;

        public AppLauncher registry;

        public ScriptBridge scheduler;

        public RequestSender policy;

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
         * A Builder can be reused: build reads the current fields each time and returns a new
         * ModuleComponents, so later setter calls do not change objects already built.
         */
        public Builder() {
        }


        public Builder setProvider(SdkInitializer provider) {
            this.provider = provider;
            return this;
        }

        public Builder setFactory(NameProvider factory) {
            this.factory = factory;
            return this;
        }

        public Builder setRegistry(AppLauncher registry) {
            this.registry = registry;
            return this;
        }

        public Builder setScheduler(ScriptBridge scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public Builder setPolicy(RequestSender policy) {
            this.policy = policy;
            return this;
        }

        public Builder setReporter(ImageLoader reporter) {
            this.reporter = reporter;
            return this;
        }

        public Builder setTracker(EventPublisher tracker) {
            this.tracker = tracker;
            return this;
        }

        public Builder setBinder(RecordStore binder) {
            this.binder = binder;
            return this;
        }

        public Builder setMonitor(RemoteFetcher monitor) {
            this.monitor = monitor;
            return this;
        }

        public Builder setDispatcher(ActionHandler dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public Builder setResolver(KeyValueStore resolver) {
            this.resolver = resolver;
            return this;
        }

        public Builder setStorage(Dispatcher storage) {
            this.storage = storage;
            return this;
        }

        public Builder setCache(TaskRunner cache) {
            this.cache = cache;
            return this;
        }

        public Builder setLoader(AuthProvider loader) {
            this.loader = loader;
            return this;
        }


        /**
         * Copies all fourteen fields; the order of the setter calls does not matter, because each
         * one writes a separate field. For example, loadModules sets seven components (dispatcher,
         * loader, resolver, policy, provider, storage and cache), so factory, registry, scheduler,
         * reporter, tracker, binder and monitor come out null.
         */
        public ModuleComponents build() {
            ModuleComponents components = new ModuleComponents();
            components.setLoader(loader);
            components.setDispatcher(dispatcher);
            components.setPolicy(policy);
            components.setReporter(reporter);
            components.setProvider(provider);
            components.setResolver(resolver);
            components.setRegistry(registry);
            components.setFactory(factory);
            components.setMonitor(monitor);
            components.setCache(cache);
            components.setTracker(tracker);

            components.setScheduler(scheduler);
            components.setBinder(binder);
            components.setStorage(storage);

            return components;
        }
    }

    /**
     * These private setters return the value just assigned, though build ignores it. Being
     * private, they can only be called from this class and its nested Builder.
     */
    private TaskRunner setCache(TaskRunner cache) {
        return this.cache = cache;
    }

    private AuthProvider setLoader(AuthProvider loader) {
        return this.loader = loader;
    }

    private SdkInitializer setProvider(SdkInitializer provider) {
        return this.provider = provider;
    }

    private NameProvider setFactory(NameProvider factory) {
        return this.factory = factory;
    }

    private AppLauncher setRegistry(AppLauncher registry) {
        return this.registry = registry;
    }

    private ScriptBridge setScheduler(ScriptBridge scheduler) {
        return this.scheduler = scheduler;
    }

    private RequestSender setPolicy(RequestSender policy) {
        return this.policy = policy;
    }

    private ImageLoader setReporter(ImageLoader reporter) {
        return this.reporter = reporter;
    }

    private EventPublisher setTracker(EventPublisher tracker) {
        return this.tracker = tracker;
    }

    private RecordStore setBinder(RecordStore binder) {
        return this.binder = binder;
    }

    private RemoteFetcher setMonitor(RemoteFetcher monitor) {
        return this.monitor = monitor;
    }

    private ActionHandler setDispatcher(ActionHandler dispatcher) {
        return this.dispatcher = dispatcher;
    }

    private KeyValueStore setResolver(KeyValueStore resolver) {
        return this.resolver = resolver;
    }

    private Dispatcher setStorage(Dispatcher storage) {
        return this.storage = storage;
    }

}
