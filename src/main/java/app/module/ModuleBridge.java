/*
 * Runs posted work on a dedicated background thread. The lazily created singleton builds a
 * BridgeThread and takes its Handler, and post wraps each Runnable with BridgeThread.wrap before
 * queuing it. handleMessage returns false, so the Handler's own handling runs for plain messages.
 */
package app.module;

import android.os.Handler;
import android.os.Message;

import app.module.thread.BridgeThread;

/**
 * 模块桥
 */
public class ModuleBridge implements Handler.Callback {

    public BridgeThread bridgeThread;

    public Handler handler;


    public ModuleBridge() {

        bridgeThread = new BridgeThread("ExampleModuleBridgeThread", this);

        handler = bridgeThread.getHandler();
    }


    public static volatile ModuleBridge instance;

    public static ModuleBridge getInstance() {

        // Double-checked locking; because instance is volatile, threads that skip the lock still
        // see a fully built bridge.
        if (instance == null) {

            synchronized (ModuleBridge.class) {

                if (instance == null) {

                    instance = new ModuleBridge();
                }
            }
        }

        return instance;
    }


    public void post(Runnable runnable) {

        // The handler comes from bridgeThread.getHandler(); if that returned null, posts are
        // dropped without notice.
        if (handler == null) return;

        handler.post(BridgeThread.wrap(runnable));

    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
