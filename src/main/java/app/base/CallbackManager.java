/*
 * Holds one process-wide ActivityCallback behind a lazily created instance. Setting a listener
 * replaces the previous one, and getListener returns null until one is set.
 */
package app.base;

/**
 * 保存一个全局的 ActivityCallback
 */
public class CallbackManager {

    public static CallbackManager instance;
    public ActivityCallback listener;


    public CallbackManager() {

    }

    public static CallbackManager getInstance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    public ActivityCallback getListener() {
        return listener;
    }

    public void setListener(ActivityCallback listener) {
        this.listener = listener;
    }
}
