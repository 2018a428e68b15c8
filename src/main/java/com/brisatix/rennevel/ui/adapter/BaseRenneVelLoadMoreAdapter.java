package com.brisatix.rennevel.ui.adapter;

import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewViewHolder;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.loadmore.LoadMoreCallback;
import app.ui.state.paging.list.ListView;

/**
 * List adapter with a load-more footer row after the data rows. The paging controllers switch the
 * footer between loading, load failed and no more data through {@link LoadMoreCallback}.
 */
public class BaseRenneVelLoadMoreAdapter extends BaseRenneVelAdapter implements LoadMoreCallback {

    /**
     * View type of the footer row; kept apart from the types the callers register.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    public static final int STATE_HIDDEN = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_NO_MORE = 3;

    public int loadState = STATE_HIDDEN;

    public BaseRenneVelLoadMoreAdapter(ListView listView, SparseArray<RecyclerItemType> itemTypes) {
        super(listView, itemTypes);
    }

    /**
     * Whether the row at position (the one after the last data row) may show the footer.
     */
    public boolean hasFooter(int position) {
        return true;
    }

    /**
     * Whether this adapter builds rows of the given view type itself (the footer type).
     */
    public boolean checkViewType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    /**
     * Whether scrolling near the end (visibleThreshold rows left) may ask for another page.
     */
    public boolean canLoadMore(int visibleThreshold) {
        return loadState != STATE_LOADING && loadState != STATE_NO_MORE;
    }

    public int getDataCount() {
        return super.getItemCount();
    }

    private boolean isFooterShown() {
        return loadState != STATE_HIDDEN && checkViewType(TYPE_FOOTER) && hasFooter(getDataCount());
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterShown() && position == getDataCount()) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public BrisatixRecyclerViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    parent.getResources().getDisplayMetrics());
            footer.setPadding(0, padding, 0, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            footer.setTextColor(0xFF999999);
            return new FooterViewHolder(footer, this);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BrisatixRecyclerViewViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bindState(loadState);
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    private void setLoadState(int state) {
        if (loadState != state) {
            loadState = state;
            notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingMore() {
        setLoadState(STATE_LOADING);
    }

    @Override
    public void hideLoadingMore() {
        setLoadState(STATE_HIDDEN);
    }

    @Override
    public void showLoadFailed() {
        setLoadState(STATE_FAILED);
    }

    /**
     * True until {@link #showNoMoreData()}; a refresh that shows loading again resets it.
     */
    @Override
    public boolean hasMoreData() {
        return loadState != STATE_NO_MORE;
    }

    @Override
    public void showNoMoreData() {
        setLoadState(STATE_NO_MORE);
    }

    /**
     * The footer row: one line of text for the current load state.
     */
    public static class FooterViewHolder extends BaseRenneVelViewHolder<Object> {

        public FooterViewHolder(TextView itemView, BrisatixRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        public void bindState(int state) {
            TextView text = (TextView) itemView;
            switch (state) {
                case STATE_LOADING:
                    text.setText("正在加载...");
                    break;
                case STATE_FAILED:
                    text.setText("加载失败");
                    break;
                case STATE_NO_MORE:
                    text.setText("没有更多了");
                    break;
                default:
                    text.setText("");
                    break;
            }
        }

        @Override
        public void onSingleResponse(Object o) {
        }
    }
}
