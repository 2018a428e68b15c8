/*
 * Builds the month filter for the finance records list and drives a dropdown for it. The
 * constructor fills two index-aligned lists: first a "last three months" entry, then one entry per
 * calendar month from the current month back through January 2018. It publishes entry 0 to the
 * range and label LiveData. When the toggle button is checked, selectionListener shows the popup
 * with the labels and the current selection. A pick at a different index pushes that month's time
 * range and label to observers. The LiveData objects belong to the caller; this class only sets
 * their values.
 */
package app.core.main.ui.finance.record.domain.filter;

import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import androidx.lifecycle.MutableLiveData;

import app.common.base.Marker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.ui.finance.record.domain.viewcase.PopAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthFilterController implements Marker {
    public View anchorView;
    public PopupWindow popupWindow;
    /**
     * Same index as monthRanges: the label at position i describes the range at position i, and
     * the popup's click position indexes both lists.
     */
    public List<String> monthLabels = new ArrayList<>(); // 月下拉框数据
    /**
     * Each pair is (start, end) in epoch milliseconds. For calendar months the end is the first
     * millisecond of the following month.
     */
    public List<Pair<Long, Long>> monthRanges = new ArrayList<>(); // 月份时间戳范围记录
    public PopAdapter adapter;

    /**
     * Index of the entry last published to the LiveData; 0 matches the values set at the end of
     * the constructor.
     */
    public int selectedIndex = 0;
    public MutableLiveData<Pair<Long, Long>> rangeLiveData;
    public MutableLiveData<String> labelLiveData;

    public MonthFilterController(View anchorView,
                                 PopupWindow popupWindow,
                                 PopAdapter adapter,
                                 MutableLiveData<Pair<Long, Long>> rangeLiveData,
                                 MutableLiveData<String> labelLiveData) {
        this.anchorView = anchorView;
        this.popupWindow = popupWindow;
        this.adapter = adapter;

        // 初始化近三个月
        monthLabels.add("近三个月");
        Calendar recentCal = Calendar.getInstance();
        // Going back two months and snapping to day 1 at midnight covers three calendar months
        // including the current one. For example, any day in May gives a start of March 1,
        // 00:00:00.000.
        recentCal.add(Calendar.MONTH, -2);
        recentCal.set(Calendar.DAY_OF_MONTH, 1);
        recentCal.set(Calendar.HOUR_OF_DAY, 0);
        recentCal.set(Calendar.MINUTE, 0);
        recentCal.set(Calendar.SECOND, 0);
        recentCal.set(Calendar.MILLISECOND, 0);
        long start = recentCal.getTimeInMillis();
        // The end is the current time plus 86,400,000 ms (one day), not the end of the current
        // month.
        long end = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        monthRanges.add(new Pair<>(start, end));

        // 设置为当月月份，通过Calendar构造第一个记录
        Calendar cal = Calendar.getInstance();

        // 初始化月份数据，从当前月份向前递推至2018年
        while (cal.get(Calendar.YEAR) >= 2018) {
            // Each pass labels the month cal points to and then steps cal back by one. The loop
            // ends once the year falls below 2018, so January 2018 is the last entry.
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);

            monthLabels.add(year + "年" + (month + 1) + "月");

            Calendar monthStart = Calendar.getInstance();
            // This set call leaves the milliseconds taken from getInstance untouched, so the next
            // line clears them to keep the start on an exact boundary.
            monthStart.set(year, month, 1, 0, 0, 0);
            monthStart.set(Calendar.MILLISECOND, 0);
            long startTime = monthStart.getTimeInMillis();
            // Adding one month rolls over the year when needed. December 2018 gives an end of
            // January 1, 2019, 00:00.
            monthStart.add(Calendar.MONTH, 1);
            long endTime = monthStart.getTimeInMillis();
            monthRanges.add(new Pair<>(startTime, endTime));

            cal.add(Calendar.MONTH, -1);
        }
        this.rangeLiveData = rangeLiveData;
        this.labelLiveData = labelLiveData;

        // Publishes the "last three months" range and label as the starting filter, before any
        // user choice.
        rangeLiveData.setValue(monthRanges.get(0));
        labelLiveData.setValue(monthLabels.get(0));
    }

    public CompoundButton.OnCheckedChangeListener selectionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Dismissing first avoids showing the same popup again while it is still open.
                popupWindow.dismiss();
                adapter.setData(monthLabels);
                adapter.setSelection(selectedIndex);
                popupWindow.showAsDropDown(anchorView, anchorView.getRight() / 2, 0);
                // The click listener is replaced on every open, and each new listener reads the
                // current selectedIndex.
                adapter.setOnItemClickListener(new PopAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        adapter.setSelection(position);
                        // Picking the entry that is already selected still closes the popup but
                        // sets no LiveData value, so observers do not fire again.
                        if (selectedIndex != position) {
                            // 更新为所选月份的时间范围和名称
                            rangeLiveData.setValue(monthRanges.get(position));
                            labelLiveData.setValue(monthLabels.get(position));
                        }
                        selectedIndex = position;
                        popupWindow.dismiss();
                    }
                });
            }
            // Runs for both checked and unchecked changes, outside the isChecked branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    };

}
