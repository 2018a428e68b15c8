/*
 * Feedback history list. The list presenter drives pull-to-refresh and scroll-to-end load-more,
 * and both call loadPage. loadPage fetches the page the list presenter reports and hands the
 * records or the error back to it. The list presenter owns the page number and the list contents;
 * this fragment only builds the request.
 */
package com.brisatix.rennevel.ui.service.complaint.record;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelLoadMoreAdapter;
import com.brisatix.rennevel.ui.pull.swipe.EndlessRecyclerOnScrollListener;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;
import com.brisatix.rennevel.ui.service.complaint.domain.model.FeedBack;

import java.util.HashMap;
import java.util.Map;

import app.base.ErrorObserver;
import app.common.adapter.rv.RecyclerItemType;
import app.complaint.usecase.FeedbackListPresenter;
import app.platform.main.ui.support.complaint.record.ComplaintRecordListPresenter;
import app.platform.main.ui.support.complaint.record.ComplaintRecordPresenter;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;
import async.task.TaskRunner;

/**
 * Feedback history: {@link FeedbackListPresenter} loads the user's feedback a page at a time into
 * the list that {@link ComplaintRecordListPresenter} pages.
 */
public class ComplaintRecordFragment extends BaseRenneVelFragment<ComplaintRecordPresenter> {

    /**
     * Sent as page_size on every request and also given to the list presenter, so both sides use
     * the same page length.
     */
    public static final int PAGE_SIZE = 10;

    public SwipeWithRecyclerViewPullLayout srlRecords;
    public RecyclerView rvRecords;
    public ComplaintRecordListPresenter<FeedBack> listPresenter;

    public static ComplaintRecordFragment newInstance() {
        return new ComplaintRecordFragment();
    }

    @Override
    public ComplaintRecordPresenter bindPresenter() {
        return new ComplaintRecordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.complaint_record_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srlRecords = view.findViewById(R.id.srl_feedback_records);
        rvRecords = view.findViewById(R.id.rv_feedback_records);
        rvRecords.setLayoutManager(new LinearLayoutManager(getContext()));
        listPresenter = new ComplaintRecordListPresenter<>(getContext(), srlRecords, new MultiListenerRefreshStrategy<>(), PAGE_SIZE);
        SparseArray<RecyclerItemType> viewTypes = new SparseArray<>();
        // Only view type 0 is registered, so every row uses the record layout and
        // ComplaintRecordViewHolder.
        viewTypes.put(0, new RecyclerItemType(R.layout.complaint_record_item, ComplaintRecordViewHolder.class));
        rvRecords.setAdapter(new BaseRenneVelLoadMoreAdapter(listPresenter, viewTypes));
        srlRecords.bindRecyclerView(rvRecords);
        // Refresh and load-more share loadPage. Which page it fetches depends only on what
        // getCurrentPage returns at that moment.
        listPresenter.setOnRefreshListener(this::loadPage, new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        // The empty-text view becomes the state container, and the second container argument is
        // null.
        listPresenter.setStateContainer(view.findViewById(R.id.tv_feedback_records_empty), null);
        // Called last, once the adapter, the recycler binding and both listeners are in place.
        listPresenter.autoRefresh();
    }

    /** Loads the page the list stands at (1 after a refresh). */
    public void loadPage() {
        Map<String, Object> params = new HashMap<>();
        // For example, with the list at page 2 the request carries page=2 and page_size=10.
        params.put("page", listPresenter.getCurrentPage());
        params.put("page_size", PAGE_SIZE);
        // Runs on the main-thread runner, with the fragment's loading view and the swipe layout
        // handed to the use case.
        TaskRunner.mainThread().startTask(new FeedbackListPresenter(getLoadingView(), srlRecords),
                new FeedbackListPresenter.FeedbackListRequest(params),
                new ErrorObserver<FeedbackListPresenter.FeedbackListResult>() {
                    @Override
                    public void onSuccess(FeedbackListPresenter.FeedbackListResult result) {
                        // Only the records list is passed on; whether it replaces or extends the
                        // rows is up to the list presenter, and this observer never touches the
                        // adapter.
                        listPresenter.setData(result.getFeedbackList().getRecords());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The observer's default error handling runs first, then the list
                        // presenter receives the same throwable.
                        super.onError(throwable);
                        listPresenter.onError(throwable);
                    }
                });
    }
}
