/*
 * Adapts ARouter's serialization hook to GsonHelper and keeps no state of its own.
 */
package com.brisatix.rennevel.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;

import java.lang.reflect.Type;

import app.json.GsonHelper;

/**
 * ARouter's object serialization (withObject and the Autowired helpers): objects go as JSON
 * through the app's Gson.
 */
@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {

  /**
   * Nothing to set up, since every call goes straight to the static GsonHelper.
   */
  @Override
  public void init(Context context) {
  }

  @Override
  public <T> T json2Object(String input, Class<T> clazz) {
    return GsonHelper.fromJson(input, clazz);
  }

  @Override
  public String object2Json(Object instance) {
    return GsonHelper.toJson(instance);
  }

  @Override
  public <T> T parseObject(String input, Type clazz) {
    // Unlike json2Object, this takes a Type, so generic targets such as a parameterized List can
    // be decoded.
    return GsonHelper.fromJson(input, clazz);
  }
}
