/*
 * Shows printer settings as two rows: one sends a demo print order, the other shows the stored
 * print type and opens a list dialog to change it. Print types come from a string array resource.
 * A type's array position is the integer kept in UserCache, and two maps convert between name and
 * position. initViews must call initPrintTypes before it reads the cached type or builds the
 * dialog, since both depend on the list and the maps.
 */
package com.brisatix.rennevel.core.v1;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.core.LightFragment;
import com.brisatix.ui.dialog.ListDialog;
import com.brisatix.ui.widget.WTTView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.local.UserCache;
import app.list.controller.ListContract;
import app.print.PrintBroadcaster;

public class V1SettingFragment extends LightFragment<ListContract.ListView> implements ListContract.ListPresenter {

    @BindView(R.id.frag_setting_v1_print_test)
    public WTTView wttTest;

    @BindView(R.id.frag_setting_v1_print_type)
    public WTTView wttType;

    public List<String> printTypes;

    /**
     * Maps each name to its position, so the third array entry maps to 2. If a name repeats, only
     * its last position is kept.
     */
    public Map<String, Integer> typeIndexMap = new HashMap<>();
    /**
     * Maps each position back to its name. A cached type outside the array's range finds no entry
     * and gives null.
     */
    public Map<Integer, String> indexTypeMap = new HashMap<>();

    public ListDialog typeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.v1_setting_fragment;
    }

    private void initPrintTypes() {
        printTypes = Arrays.asList(getHostActivity().getResources().getStringArray(R.array.print_types));
        for (int i = 0; i < printTypes.size(); i++) {
            typeIndexMap.put(printTypes.get(i), i);
            indexTypeMap.put(i, printTypes.get(i));
        }
    }

    @Override
    public void initViews(View fragmentView) {
        super.initViews(fragmentView);
        Bundle bundle = getArguments();
        // The title is set only when the arguments carry a moduleName.
        if (bundle != null && bundle.getString("moduleName") != null) {
            toolbar.setTitleText(bundle.getString("moduleName"));
        }
        initPrintTypes();
        // The cached integer is turned back into display text through indexTypeMap, not used
        // directly.
        int printType = UserCache.getPrintType();
        wttType.setRightText(indexTypeMap.get(printType));

        wttTest.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PrintBroadcaster.sendDemoPrintOrder(getHostActivity());
                // The click is reported to analytics only after the demo order has been sent.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The dialog lists the same printTypes list, so the names it returns are keys of
        // typeIndexMap.
        typeDialog = new ListDialog(getHostActivity(), printTypes, false);
        typeDialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String type, int position) {
                wttType.setRightText(type);
                // Stores the chosen name's position rather than the name, so the next initViews
                // can look it up in indexTypeMap.
                UserCache.setPrintType(typeIndexMap.get(type));
                typeDialog.dismissDialog();
            }
        });
        wttType.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                typeDialog.showDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

}
