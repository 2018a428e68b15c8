/*
 * Lets the user pick one of four sort orders and a date, then opens the sort result page with
 * both. Tapping an option button calls selectSortOption, which stores the choice in sortType and
 * restyles all four buttons. The date label wttvTime is filled by resetFilters or by the lazily
 * built timePicker. The tvSort tap reads sortType and the label text and routes to
 * "/page/account/sort/result" with them as params. resetFilters runs when listeners are bound and
 * on the reset tap, restoring option 2 and today's date.
 */
package com.brisatix.rennevel.ui.accountbook.sort;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.ui.widget.WTTView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.accountbook.sort.AccountBookSortPresenter;
import app.core.navigation.router.Router;
import app.util.date.DateUtils;
import com.bigkoo.pickerview.TimePickerView;

/**
 * 账本排序页面
 */
public class SortFragment extends BaseRenneVelFragment<AccountBookSortPresenter> {
    /**
     * These views are assigned by SortFragment_ViewBinding and set back to null by its unbind, so
     * they are only usable between those two points.
     */
    @BindView(R.id.tv_sort_money_esc)
    public TextView tvSortMoneyEsc;
    @BindView(R.id.tv_sort_money_desc)
    public TextView tvSortMoneyDesc;
    @BindView(R.id.tv_sort_time_esc)
    public TextView tvSortTimeEsc;
    @BindView(R.id.tv_sort_time_desc)
    public TextView tvSortTimeDesc;
    @BindView(R.id.wttv_time)
    public WTTView wttvTime;
    @BindView(R.id.tv_reset)
    public TextView tvRest;
    @BindView(R.id.tv_sort)
    public TextView tvSort;

    /**
     * Holds 1 for tvSortMoneyEsc, 2 for tvSortMoneyDesc, 3 for tvSortTimeEsc or 4 for
     * tvSortTimeDesc. The initial 0 is replaced by 2 when bindListeners calls resetFilters.
     */
    public int sortType = 0;

    /**
     * Stays null until the first showTimePicker call, which is why resetFilters checks it before
     * use.
     */
    public TimePickerView timePicker;

    /**
     * Takes no arguments; SortActivity attaches the intent extras after creating the fragment.
     */
    public static SortFragment newInstance() {
        SortFragment fragment = new SortFragment();
        return fragment;
    }

    @Override
    public AccountBookSortPresenter bindPresenter() {
        return new AccountBookSortPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_book_sort_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindListeners reads and styles the bound views, so it runs only once the view hierarchy
        // exists.
        bindListeners();
    }

    private void bindListeners() {
        // Resetting first makes the screen show option 2 and today's date before any tap, so an
        // immediate tap on tvSort sends sort_type 2 and today's date.
        resetFilters();
        tvSortMoneyEsc.setOnClickListener(v -> {
            selectSortOption(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvSortMoneyDesc.setOnClickListener(v -> {
            selectSortOption(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvSortTimeEsc.setOnClickListener(v -> {
            selectSortOption(3);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvSortTimeDesc.setOnClickListener(v -> {
            selectSortOption(4);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        wttvTime.setOnClickListener(v -> {
            showTimePicker();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvRest.setOnClickListener(v -> {
            resetFilters();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvSort.setOnClickListener(v -> {
            // Values are read at tap time. For example, after tapping tvSortTimeEsc and picking a
            // day, the params hold sort_type 3 and that day's formatted text.
            Map<String, Object> params = new HashMap<>();
            params.put("sort_type", sortType);
            // The date is taken from the label text, not from the picker, so whatever the label
            // shows, from a reset or a selection, is what is sent.
            params.put("sort_time", wttvTime.getRightText());
            Router.getInstance().build("/page/account/sort/result").withParams(params).navigate(getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * If the picker is not built yet, only the label needs resetting, because a new picker starts
     * on the current date anyway.
     */
    private void resetFilters() {
        selectSortOption(2);
        wttvTime.setRightText(DateUtils.todayDate());
        if (this.timePicker != null) {
            this.timePicker.setDate(Calendar.getInstance());
        }
    }

    /**
     * All four buttons are restyled on every call, so exactly one is highlighted with
     * bg_radius_18_cd9 and cff text. Passing 3, for example, highlights tvSortTimeEsc and gives
     * the other three bg_radius_18_cf6 and c4a. A value outside 1 to 4 leaves none highlighted.
     */
    private void selectSortOption(int option) {
        this.sortType = option;
        tvSortMoneyEsc.setBackground(ContextCompat.getDrawable(getContext(), sortType == 1 ? R.drawable.bg_radius_18_cd9 : R.drawable.bg_radius_18_cf6));
        tvSortMoneyEsc.setTextColor(ContextCompat.getColor(getContext(), sortType == 1 ? R.color.cff : R.color.c4a));
        tvSortMoneyDesc.setBackground(ContextCompat.getDrawable(getContext(), sortType == 2 ? R.drawable.bg_radius_18_cd9 : R.drawable.bg_radius_18_cf6));
        tvSortMoneyDesc.setTextColor(ContextCompat.getColor(getContext(), sortType == 2 ? R.color.cff : R.color.c4a));
        tvSortTimeEsc.setBackground(ContextCompat.getDrawable(getContext(), sortType == 3 ? R.drawable.bg_radius_18_cd9 : R.drawable.bg_radius_18_cf6));
        tvSortTimeEsc.setTextColor(ContextCompat.getColor(getContext(), sortType == 3 ? R.color.cff : R.color.c4a));
        tvSortTimeDesc.setBackground(ContextCompat.getDrawable(getContext(), sortType == 4 ? R.drawable.bg_radius_18_cd9 : R.drawable.bg_radius_18_cf6));
        tvSortTimeDesc.setTextColor(ContextCompat.getColor(getContext(), sortType == 4 ? R.color.cff : R.color.c4a));
    }

    private void showTimePicker() {
        // The picker is built once on the first tap and reused afterwards, so later taps only
        // reach show().
        if (this.timePicker == null) {
            // 可选范围起始：2016年6月1日
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so 5 here is the sixth month.
            startDate.set(2016, 5, 1, 0, 0);

            //系统时间后0年
            Calendar endDate = Calendar.getInstance();

            //设置时间默认选中的时间
            Calendar selectedDate = Calendar.getInstance();
            // The end of the range is the time of this first build. Because the picker is reused,
            // that bound is not moved forward on later opens.
            this.timePicker = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Writes the chosen day back to the label, which is what the tvSort tap later
                    // sends.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    wttvTime.setRightText(DateUtils.formatDateOnly(calendar.getTimeInMillis()));
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setLayoutRes(R.layout.layout_pickview, new com.bigkoo.pickerview.listener.CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            // The custom layout supplies its own cancel and finish buttons, so
                            // their clicks must be wired here.
                            TextView tvCancel = v.findViewById(R.id.tv_cancel);
                            TextView tvTitle = v.findViewById(R.id.tv_title);
                            TextView tvFinish = v.findViewById(R.id.tv_finish);
                            tvTitle.setText("选择日期");
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // Cancel only dismisses, so the label keeps its previous date.
                                    timePicker.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                            tvFinish.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    timePicker.dismiss();
                                    // returnData delivers the wheel's current date to
                                    // onTimeSelect, which updates the label.
                                    timePicker.returnData();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    }).setTextColorCenter(ContextCompat.getColor(getContext(), R.color.c00))
                    .setTextColorOut(ContextCompat.getColor(getContext(), R.color.ca8))
                    .setDividerColor(ContextCompat.getColor(getContext(), R.color.ccc))
                    .setContentSize(20)
                    .setOutSideCancelable(true)
                    .isCyclic(false)
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setLabel("年", "月", "日", "时", "分", "秒")   // 各列的单位文字
                    .isCenterLabel(false)
                    .setLineSpacingMultiplier(1.4f)
                    .build();
        }
        // Each call reopens the same instance, keeping the previously selected wheel position
        // unless resetFilters set it back to now.
        this.timePicker.show();
    }
}
