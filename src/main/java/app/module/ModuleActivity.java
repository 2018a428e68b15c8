/*
 * Adapts an activity's lifecycle callbacks to ModuleFacade and tags each forwarded call with this
 * adapter's id, so the facade can tell activities apart. Ids come from a counter shared by all
 * instances, so each adapter gets its own decimal string. On destroy it first notifies the facade
 * and then releases the resources held under the id, in that order.
 */
package app.module;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import app.bridge.ActivityLifecycleListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity适配器，
 * 用于监听Activity生命周期的调用，对相应Activity生命周期进行反馈，做出对模块的调度/派发操作
 */
public class ModuleActivity implements ActivityLifecycleListener {

    /**
     * Shared by all instances; incrementAndGet makes the first id "1" and the second "2", and ids
     * stay distinct even when adapters are built concurrently.
     */
    public static AtomicInteger counter = new AtomicInteger(0);

    /**
     * Assigned during field initialization, before the constructor body sets the context.
     */
    public final String id = nextId();

    public Context context;

    private String nextId() {
        int i = counter.incrementAndGet();
        return String.valueOf(i);
    }


    public ModuleActivity(Context context) {
        setContext(context);
    }

    /**
     * 当前Activity生命周期结束时的回调方法
     */
    @Override
    public void onActivityDestroy() {

        // 通知模块
        ModuleFacade.onActivityDestroy(getId());

        // 释放资源
        release();
    }

    /**
     * 释放Activity持有的资源
     */
    public void release() {
        // Can also be called on its own; onActivityDestroy calls it after sending the destroy
        // notification.
        ModuleFacade.release(getId());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ModuleFacade.onActivityResult(getId(), requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ModuleFacade.onRequestPermissionsResult(getId(), requestCode, permissions, grantResults);
    }

    /**
     * 当前Activity生命周期开始时的回调方法
     */
    @Override
    public void onActivityStart() {
        ModuleFacade.onActivityStart(getId());
    }

    /**
     * 当前Activity生命周期暂停时的回调方法
     */
    @Override
    public void onActivityPause() {
        ModuleFacade.onActivityPause(getId());
    }

    /**
     * 当前Activity生命周期停止时的回调方法
     */
    @Override
    public void onActivityStop() {
        ModuleFacade.onActivityStop(getId());
    }

    /**
     * 拦截Activity返回(back)事件
     */
    @Override
    public boolean onActivityBack() {
        // The facade is notified, but the event is never reported as consumed, because false is
        // returned whatever the facade does.
        ModuleFacade.onActivityBack(getId());
        return false;
    }


    /**
     * 创建菜单选项
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns false after notifying the facade, whatever the facade did with the menu.
        ModuleFacade.onCreateOptionsMenu(getId(), menu);
        return false;
    }

    /**
     * 当前Activity生命周期恢复时的回调方法
     */
    @Override
    public void onActivityResume() {
        ModuleFacade.onActivityResume(getId());
    }

    /**
     * 当前Activity生命周期创建时的回调方法
     */
    @Override
    public void onActivityCreate() {
        ModuleFacade.onActivityCreate(getId());
    }

    /**
     * 拦截手机实体返回键(back)事件
     *
     * @return 始终返回false
     */
    @Override
    public boolean onBackPressed() {
        // Unlike onActivityBack, this does not notify the facade.
        return false;
    }

    public Context getContext() {
        return context;
    }

    public String getId() {
        return id;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
