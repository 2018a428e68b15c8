/*
 * Shows the finance records as a pull-to-refresh list filtered by a month range and a record type,
 * both chosen from one shared popup. onViewCreated builds the list view, then the popup, then
 * wires the filters, and that order is required: initRecycler obtains the view model, and
 * initPopup creates the popup window and adapter that bindFilters hands to both filter
 * controllers. Filter values live in FinanceRecordViewModel. Changes to the date range or type
 * value rebuild the list through initList, which creates a new page loader and adapter, observes
 * the view model's record list and asks the presenter for page one.
 */
package com.brisatix.rennevel.ui.finance.record;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.ItemDecoration;
import com.brisatix.rennevel.ui.finance.domain.model.FinanceRecords;
import com.brisatix.rennevel.ui.finance.record.domain.viewcase.PopAdapter;
import com.brisatix.rennevel.ui.pull.swipe.EndlessRecyclerOnScrollListener;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;

import java.util.List;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;
import app.core.main.ui.finance.record.FinanceRecordPresenter;
import app.core.main.ui.finance.record.domain.filter.MonthFilterController;
import app.core.main.ui.finance.record.domain.filter.TypeFilterController;
import app.ui.loadmore.SwipeRecyclerLoadMoreController;

public class FinanceRecordFragment extends BaseRenneVelFragment<FinanceRecordPresenter> {
    /**
     * The bound views below are assigned by the matching view-binding class and set back to null
     * by its unbind.
     */
    @BindView(R.id.swrvpl)
    public SwipeWithRecyclerViewPullLayout pullLayout;
    @BindView(R.id.rlv_withdraw_record)
    public RecyclerView rvRecord;
    @BindView(R.id.tv_empty)
    public TextView mTvEmpty;
    @BindView(R.id.rl_withdraw_record_empty)
    public RelativeLayout rlEmpty;
    @BindView(R.id.finance_record_select_date)
    public RadioButton rbSelectDate;
    @BindView(R.id.finance_record_select_type)
    public RadioButton rbSelectType;
    @BindView(R.id.finance_record_radio_group)
    public RadioGroup radioGroup;
    @BindView(R.id.line_view)
    public View anchor;

    /**
     * The popup list, its adapter and the window are built in initPopup and handed to both the
     * date and the type filter controller.
     */
    public RecyclerView popRecycler;
    public PopAdapter popAdapter;
    public PopupWindow popupWindow;


    /**
     * Both are replaced with new instances on every initList call and stay null until the first
     * call.
     */
    public FinanceRecordAdapter recordAdapter;
    public SwipeRecyclerLoadMoreController<FinanceRecords.RecordsBean> pageLoader;
    /**
     * Maps view type 0 to the row layout and FinanceRecordViewHolder; it is filled once in
     * initRecycler and reused by each adapter instance.
     */
    public SparseArray<RecyclerItemType> viewTypes = new SparseArray<>();

    /**
     * Obtained in initRecycler, so it must be set before bindFilters reads its LiveData.
     */
    public FinanceRecordViewModel viewModel;

    /**
     * Shared by both filter observers; it stays false until the first date or type update arrives.
     */
    public boolean hasLoaded;

    public static FinanceRecordFragment newInstance() {
        FinanceRecordFragment fragment = new FinanceRecordFragment();
        return fragment;
    }

    @Override
    public FinanceRecordPresenter bindPresenter() {
        return new FinanceRecordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.finance_record_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecycler();
        initPopup();
        bindFilters();
    }

    // The first filter update only arms loading; every later one rebuilds the list.
    private void reloadIfLoaded() {
        // For example, if the date range is posted first and the type value second, the date
        // update only sets the flag and the type update runs initList; each change after that
        // reloads from page one.
        if (hasLoaded) {
            initList();
        } else {
            hasLoaded = true;
        }
    }

    private void bindFilters() {
        // controller for date
        MutableLiveData<Pair<Long, Long>> dateRangeData = viewModel.getDateRange();
        // The range observer reloads the list, while the text observer below only relabels the
        // date button, so a label change alone never triggers a request.
        dateRangeData.observe(getViewLifecycleOwner(), new Observer<Pair<Long, Long>>() {
            @Override
            public void onChanged(@Nullable Pair<Long, Long> stringStringPair) {
                reloadIfLoaded();
            }
        });
        MutableLiveData<String> dateTextData = viewModel.getDateText();
        dateTextData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String text) {
                rbSelectDate.setText(text);
            }
        });
        // The controller gets the shared anchor, popup and popup adapter along with both date
        // LiveData objects, and its selectionListener follows the date button's checked state.
        MonthFilterController dateController = new MonthFilterController(anchor, popupWindow, popAdapter,
                dateRangeData, dateTextData);
        rbSelectDate.setOnCheckedChangeListener(dateController.selectionListener);


        // controller for type
        MutableLiveData<String> typeValueData = viewModel.getTypeValue();
        // The type filter follows the same pattern: the value observer reloads and the text
        // observer relabels the type button.
        typeValueData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                reloadIfLoaded();
            }
        });
        MutableLiveData<String> typeTextData = viewModel.getTypeText();
        typeTextData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                rbSelectType.setText(s);
            }
        });
        TypeFilterController typeController = new TypeFilterController(anchor, popupWindow, popAdapter, typeValueData,
                typeTextData);
        rbSelectType.setOnCheckedChangeListener(typeController.selectionListener);
    }

    private void initRecycler() {
        // Fetched here because bindFilters, which runs after this method, reads its LiveData.
        viewModel = getViewModelProvider().get(FinanceRecordViewModel.class);

        // Only view type 0 is registered, so every row is a FinanceRecordViewHolder.
        viewTypes.put(0, new RecyclerItemType(R.layout.finance_turn_out_item, FinanceRecordViewHolder.class));
        rvRecord.addItemDecoration(new ItemDecoration(getActivityCompact()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityCompact());
        // No adapter is attached here; initList attaches one each time it runs.
        rvRecord.setLayoutManager(layoutManager);
    }

    private void initPopup() {
        // Inflated with a null parent because the view becomes the popup's content and is not part
        // of the fragment's hierarchy.
        View contentView = LayoutInflater.from(getContext()).
                inflate(R.layout.finance_record_select_pop_window, null);
        View bottomView = contentView.findViewById(R.id.finance_record_select_bottom);
        popRecycler = contentView.findViewById(R.id.finance_record_select_pop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityCompact());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        popRecycler.setLayoutManager(layoutManager);
        popAdapter = new PopAdapter(getContext());
        popRecycler.setAdapter(popAdapter);

        // Full width, height sized to content, and focusable through the last argument, so the
        // popup takes input focus while it is shown.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // window can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The bottom area is tinted and closes the popup when tapped; the click is then reported
        // to the analytics helper.
        bottomView.setBackgroundColor(Color.parseColor("#99000000"));
        bottomView.setOnClickListener(v -> {
            popupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Clearing the radio group on every dismissal leaves neither filter button checked,
        // however the popup was closed.
        popupWindow.setOnDismissListener(() -> radioGroup.clearCheck());
    }

    private void initList() {
        // Each call builds a new loader and adapter, replacing the previous pair.
        MultiListenerRefreshStrategy multiLoadStrategy = new MultiListenerRefreshStrategy();
        pageLoader = new SwipeRecyclerLoadMoreController<>(getContext(),
                pullLayout, multiLoadStrategy, 20);
        recordAdapter = new FinanceRecordAdapter(pageLoader, viewTypes);
        rvRecord.setAdapter(recordAdapter);
        pullLayout.setRecyclerView(rvRecord);
        // Pull-to-refresh asks for page 1 and passes the pull layout instead of a loading view;
        // reaching the end asks for the page after the loader's current one, so with current page
        // 2 the request is for page 3.
        pageLoader.setListeners(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().loadRecords(1, null, pullLayout);
            }
        }, new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                getPresenter().loadRecords(pageLoader.getCurrentPage() + 1, getLoadingView(), null);
            }
        });
        pageLoader.setEmptyView(rlEmpty, null);

        // Earlier observers are removed first; the observer reads the pageLoader field, so without
        // this each rebuild would add one more observer and every posted list would reach setData
        // once per rebuild.
        viewModel.getRecords().removeObservers(getViewLifecycleOwner());
        viewModel.getRecords().observe(getViewLifecycleOwner(), new Observer<List<FinanceRecords.RecordsBean>>() {
            @Override
            public void onChanged(@Nullable List<FinanceRecords.RecordsBean> recordsBeans) {
                // Each posted list replaces the loader's data with the latest page the view model
                // received.
                pageLoader.setData(recordsBeans);
            }
        });

        // The loader is started before page 1 is requested with the full-screen loading view.
        pageLoader.start();
        getPresenter().loadRecords(1, getLoadingView(), null);
    }
}
