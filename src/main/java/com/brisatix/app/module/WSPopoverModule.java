/*
 * Hands popover requests, together with this module's getWSModule() result, to the registered
 * TaskRunner, and forwards the runner's result to the caller's listener.
 */
package com.brisatix.app.module;

import java.util.Map;

import app.module.ComponentHolder;
import app.module.component.TaskRunner;
import annotation.ModuleMethod;
import invoker.ResultListener2;

/**
 * 弹窗模块
 */
@SuppressWarnings("unused")
public class WSPopoverModule extends WSBaseModule {
  @ModuleMethod
  public void show(Map<String, Object> param, final ResultListener2 listener) {
    if (param == null || param.keySet().size() == 0) {
      return;
    }
    // A null listener or empty param ends the call. So does a missing TaskRunner, in which case
    // the listener is never answered.
    if (listener == null) {
      return;
    }
    TaskRunner cache = ComponentHolder.getInstance().getCache();
    if (cache != null) {
      cache.push(getWSModule(), param, new TaskRunner.ResultCallback() {
        @Override
        public void onResult(Object result) {
          listener.onResponse(result);
        }
      });
    }
  }

  @Override
  public String moduleName() {
    return "wsPopover";
  }
}
