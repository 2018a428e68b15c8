/*
 * Answers the permission route with a map from each requested group name to whether it is
 * currently granted. navigate passes only the one registered path to checkPermissions, so other
 * paths get no callback. Group names are turned into Android permission arrays through
 * PERMISSION_GROUPS, and PermissionHelper checks those arrays.
 */
package com.brisatix.rennevel.router.component;

import android.Manifest;
import android.content.Context;

import com.brisatix.route.RouteError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.router.RouteCallback;
import app.router.RouteComponentBase;
import com.brisatix.util.collection.CollectionUtils;
import app.device.DeviceInfo2;
import app.permission.PermissionHelper;

/**
 * 权限检查组件
 */
public class PermissionComponent extends RouteComponentBase {

  public static final String ROUTE_PATH = "wosaifunc://app/permission";

  /**
   * Keys are the names callers put in the permissions list. externalStorage counts as granted only
   * when neither the read nor the write permission is denied.
   */
  public static Map<String, String[]> PERMISSION_GROUPS = new HashMap<String, String[]>() {
    {
      put("camera", new String[]{android.Manifest.permission.CAMERA});
      put("location", new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION});
      put("externalStorage", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
  };


  @Override
  public List<String> getPaths() {
    return Arrays.asList(ROUTE_PATH);
  }

  @Override
  public void navigate(Context context, String path, Map<String, Object> args, RouteCallback callback) {
    switch (path) {
      case ROUTE_PATH: {
        checkPermissions(context, args, callback);
        break;
      }
    }
  }

  private void checkPermissions(Context context, Map<String, Object> args, RouteCallback callback) {
    List<String> permissions = (List) args.get("permissions");
    // A null or empty list ends the route with an error instead of returning an empty map.
    if (CollectionUtils.isEmpty(permissions)) {
      if (callback != null) {
        callback.onError(RouteError.apply("permissions不能为空"));
      }
      return;
    }
    Map<String, Boolean> results = new HashMap<>();
    for (int i = 0, len = permissions.size(); i < len; i++) {
      boolean result = !PermissionHelper.anyDenied(context, PERMISSION_GROUPS.get(permissions.get(i)));
      // Location also needs the device location setting turned on. For example, a granted
      // permission with location switched off gives location=false.
      if ("location".equals(permissions.get(i))) {
        results.put(permissions.get(i), result && DeviceInfo2.isLocationEnabled(context));
      } else {
        results.put(permissions.get(i), result);
      }
    }
    if (callback != null) {
      callback.onResponse(results);
    }
  }
}
