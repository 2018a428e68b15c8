/*
 * Controls the transaction-type filter for the finance records list. Two index-aligned lists map
 * display labels to request values. The constructor publishes the "all types" entry to the value
 * and label LiveData. When its toggle is checked, selectionListener shows a dropdown with the
 * labels, and a pick at a new index pushes the matching value and label. The popup flow is the
 * same as the month filter's.
 */
package app.core.main.ui.finance.record.domain.filter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import androidx.lifecycle.MutableLiveData;

import app.common.base.Marker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.ui.finance.record.domain.viewcase.PopAdapter;

import java.util.Arrays;
import java.util.List;

public class TypeFilterController implements Marker {

    public View anchorView;
    public PopupWindow popupWindow;
    /**
     * Same index as typeValues; the popup's click position indexes both lists.
     */
    public List<String> typeLabels = Arrays.asList("全部类型", "转入", "转出", "收益"); // 类型数据
    /**
     * Arrays.asList gives a fixed-size list that still allows set. The constructor uses that to
     * replace the empty string at index 0 with null.
     */
    public List<String> typeValues = Arrays.asList("", "purchase", "withdraw", "income"); // 类型请求值

    public PopAdapter adapter;

    public int selectedIndex = 0;
    public MutableLiveData<String> valueLiveData;
    public MutableLiveData<String> labelLiveData;

    /**
     * The first statement overwrites index 0 of the shared typeValues list. The value published
     * below is therefore null, not an empty string.
     */
    public TypeFilterController(View anchorView,
                                PopupWindow popupWindow,
                                PopAdapter adapter,
                                MutableLiveData<String> valueLiveData,
                                MutableLiveData<String> labelLiveData) {
        // 全部类型对应的请求值为 null
        typeValues.set(0, null);
        this.anchorView = anchorView;
        this.popupWindow = popupWindow;
        this.adapter = adapter;
        this.valueLiveData = valueLiveData;
        this.labelLiveData = labelLiveData;

        // The initial filter is "all types", with a null request value.
        valueLiveData.setValue(typeValues.get(0));
        labelLiveData.setValue(typeLabels.get(0));
    }

    public CompoundButton.OnCheckedChangeListener selectionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                popupWindow.dismiss();
                adapter.setData(typeLabels);
                adapter.setSelection(selectedIndex);
                // The popup opens below the anchor, shifted right by half of the anchor's right
                // edge coordinate.
                popupWindow.showAsDropDown(anchorView, anchorView.getRight() / 2, 0);
                adapter.setOnItemClickListener(new PopAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        adapter.setSelection(position);
                        // Picking the current entry again sets no LiveData value; the popup still
                        // closes and selectedIndex is rewritten unchanged.
                        if (selectedIndex != position) {
                            // 更新为所选类型的请求值和名称
                            valueLiveData.setValue(typeValues.get(position));
                            labelLiveData.setValue(typeLabels.get(position));
                        }
                        selectedIndex = position;
                        popupWindow.dismiss();
                    }
                });
            }
            // Tracks the button on every change, checked or not.
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    };

}
