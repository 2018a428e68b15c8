/*
 * Forwards a tab configuration map, together with this module's getWSModule() result, to the
 * Dispatcher from getStorage. A null map or a missing Dispatcher makes the call a no-op.
 */
package com.brisatix.app.module;

import java.util.Map;

import app.module.ComponentHolder;
import app.module.component.Dispatcher;
import annotation.ModuleMethod;

/**
 * 选项卡模块
 */
@SuppressWarnings("unused")
public class WSTabModule extends WSBaseModule {
  @ModuleMethod
  public void applyConfig(Map<String, Object> param) {
    if (param == null) {
      return;
    }
    Dispatcher storage = ComponentHolder.getInstance().getStorage();
    if (storage != null) {
      storage.dispatch(getWSModule(), param);
    }
  }
}
