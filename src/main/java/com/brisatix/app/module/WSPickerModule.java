/*
 * Shows a single-column wheel picker dialog for the bridge and reports the chosen option back.
 * showPicker reuses or creates the fragment held in wheelPickerDialogFragment, reconfigures it
 * from param and shows it. The dismiss listener removes the fragment from the FragmentManager and
 * clears the field, so the next call builds a fresh instance. hidePicker only dismisses whatever
 * instance the field holds.
 */
package com.brisatix.app.module;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.brisatix.ui.picker.WheelPickerDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annotation.ModuleMethod;
import invoker.ResultListener2;

@SuppressWarnings("unused")
public class WSPickerModule extends WSBaseModule {
  /**
   * Shared by showPicker, hidePicker and the dismiss listener; null after a dismiss and before the
   * first show.
   */
  public WheelPickerDialogFragment<String> wheelPickerDialogFragment;

  @ModuleMethod @SuppressWarnings("unused")
  public void hidePicker() {
    if (wheelPickerDialogFragment != null) {
      wheelPickerDialogFragment.dismiss();
    }
  }

  @ModuleMethod
  public void showPicker(Map<String, Object> param, final ResultListener2 listener) {
    if (param == null || param.keySet().size() == 0) {
      return;
    }
    // Only level 1 is handled, and any other level returns without showing anything. A missing
    // level counts as 1, and a present one must be an Integer for this cast.
    int level = (param.get("level") == null) ? 1 : (int) param.get("level");
    if (level == 1) {
      // The host activity must be a FragmentActivity, or this cast throws ClassCastException.
      FragmentManager fragmentManager = ((FragmentActivity) getActivity()).getSupportFragmentManager();

      if (wheelPickerDialogFragment == null) {
        wheelPickerDialogFragment = new WheelPickerDialogFragment<>();
      }
      wheelPickerDialogFragment.setCurrentIndex((param.get("currentIndex") == null) ? 0 : (int) param.get("currentIndex"));
      wheelPickerDialogFragment.setCancelTitle((param.containsKey("cancelTitle")) ? (String) param.get("cancelTitle") : null);
      wheelPickerDialogFragment.setConfirmTitle((param.containsKey("confirmTitle")) ? (String) param.get("confirmTitle") : "完成");
      wheelPickerDialogFragment.setCloseAuto((param.containsKey("closeAuto")) ? (Boolean) param.get("closeAuto") : false);
      final List<String> options = new ArrayList<>();
      // param must carry an "options" JSONArray; each entry is read with getString into the list
      // the callback later indexes.
      JSONArray optionsParam = (JSONArray) param.get("options");
      for (int i = 0; i < optionsParam.size(); i++) {
        options.add(optionsParam.getString(i));
      }
      wheelPickerDialogFragment.setOptions(options);
      wheelPickerDialogFragment.setOnCallbackListener(new WheelPickerDialogFragment.CallbackListener() {
          @Override
          public void onCallback(int position) {
            Map<String, Object> map = new HashMap<>();
            // For options ["a", "b"] and position 1, the listener receives {index: 1, value: "b"}.
            map.put("index", position);
            map.put("value", options.get(position));

            if (listener != null) {
              listener.onResponse(map);
            }
          }
        }).setOnDismissListener(new WheelPickerDialogFragment.DismissListener() {
        @Override
        public void onDismiss() {
          fragmentManager.beginTransaction()
            .remove(wheelPickerDialogFragment)
            .commit();
          wheelPickerDialogFragment = null;
        }
      });

      // The isAdded and tag checks keep a second dialog from being shown while one is already
      // attached to this FragmentManager.
      if (!wheelPickerDialogFragment.isAdded() && (fragmentManager.findFragmentByTag("WheelPickerDialogFragment")) == null) {
        wheelPickerDialogFragment.show(fragmentManager, "WheelPickerDialogFragment");
      }
    }
  }

  @Override
  public String moduleName() {
    return "wsPicker";
  }
}
