/*
 * Shows a single-column wheel picker dialog for a Weex page and reports the chosen index and value
 * to JS. One dialog instance lives in a static field shared by all pages; its dismiss listener
 * clears the field, so the next showPicker creates a fresh one. hidePicker dismisses whatever
 * instance is current.
 */
package com.brisatix.rennevel.widget.weex.adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.IWXObject;
import com.brisatix.ui.picker.WheelPickerDialogFragment;
import com.brisatix.weex.model.WeexResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.weex.container.WeexPageHost;

public class WXPickerAdapter implements IWXObject {
    /**
     * Shared dialog; null after dismissal until showPicker creates it again.
     */
    public static WheelPickerDialogFragment<String> wheelPickerDialogFragment = new WheelPickerDialogFragment<>();
    public static List<String> dataList = new ArrayList<>();
    public static int level;

    @JSMethod
    public static void showPicker(WeexPageHost pageHost, Map<String, Object> params, JSCallback callback) {
        // Only level 1 is handled, and a missing level counts as 1; any other level does nothing.
        if ((params.get("level") == null ? 1 : (int) params.get("level")) == 1) {
            if (wheelPickerDialogFragment == null) {
                wheelPickerDialogFragment = new WheelPickerDialogFragment<>();
            }
            // Defaults: index 0, no cancel title, a fixed confirm title and no auto-close.
            wheelPickerDialogFragment.setCurrentIndex(params.get("currentIndex") == null ? 0 : (int) params.get("currentIndex"));
            wheelPickerDialogFragment.setCancelTitle(params.get("cancelTitle") == null ? null : (String) params.get("cancelTitle"));
            wheelPickerDialogFragment.setConfirmTitle(params.get("confirmTitle") == null ? "完成" : (String) params.get("confirmTitle"));
            wheelPickerDialogFragment.setCloseAuto(params.containsKey("closeAuto") ? (boolean) params.get("closeAuto") : false);
            List<String> dataList = new ArrayList<>();
            // options must arrive as a FastJson JSONArray; each entry is read as a string.
            JSONArray json = (JSONArray) params.get("options");
            for (int i = 0; i < json.size(); i++) {
                dataList.add(json.getString(i));
            }
            wheelPickerDialogFragment.setOptions(dataList);
            wheelPickerDialogFragment.setOnItemCallback(new WheelPickerDialogFragment.OnItemCallback() {
                        @Override
                        public void onCallback(int index) {
                            // The value comes from the options list built in this call, e.g.
                            // options ["A","B"] and index 1 give {index: 1, value: "B"}.
                            Map map = new HashMap();
                            map.put("index", index);
                            map.put("value", dataList.get(index));
                            if (callback != null) {
                                callback.invoke(WeexResponse.data(map));
                            }
                        }
                    }).setOnDismissListener(new WheelPickerDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            wheelPickerDialogFragment = null;

                        }
                    });

            FragmentManager childFragmentManager = ((FragmentActivity) pageHost.getActivityCompact()).getSupportFragmentManager();
            // Showing is skipped while this instance is added or a dialog with the same tag
            // already exists in the activity's fragment manager, so repeated calls do not stack
            // dialogs.
            if (!wheelPickerDialogFragment.isAdded() && childFragmentManager.findFragmentByTag(WheelPickerDialogFragment.class.getSimpleName()) == null) {
                wheelPickerDialogFragment.show(childFragmentManager, WheelPickerDialogFragment.class.getSimpleName());
            }
        }
    }


    /**
     * Does nothing when no picker is current.
     */
    @JSMethod
    public static void hidePicker(WeexPageHost pageHost) {
        // The dialog clears this field once it has been dismissed
        if (wheelPickerDialogFragment != null) {
            wheelPickerDialogFragment.dismiss();
        }
    }

}
