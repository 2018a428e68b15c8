/*
 * Wraps the subclass's data rows with one trailing footer row whose text follows loadState. The
 * subclass supplies rows through the abstract data methods, and every position equal to
 * getDataCount() is handled here as the footer. Callers move the state with showLoadSuccess,
 * showLoadFailed and showLoadCanceled, and each of these rebinds only the footer.
 */
package com.brisatix.rennevel.widget.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List adapter with a load-more footer after the data rows. The footer shows the state of the
 * last page request; after a failure a tap on it asks for the page again through
 * {@link OnRetryListener}, and the adapter counts as loading until the answer is shown.
 */
public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set near Integer.MIN_VALUE so it is unlikely to clash with getDataViewType; a subclass must
     * not return this value, or its rows would be built as footers.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_CANCELED = 3;

    /**
     * Only STATE_FAILED and STATE_LOADING give the footer any text; idle and canceled both leave
     * it empty.
     */
    public int loadState = STATE_IDLE;
    public OnRetryListener onRetryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public abstract int getDataCount();

    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    public int getDataViewType(int position) {
        return 0;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }

    public boolean isLoading() {
        return loadState == STATE_LOADING;
    }

    public void showLoadSuccess() {
        setLoadState(STATE_IDLE);
    }

    public void showLoadFailed() {
        setLoadState(STATE_FAILED);
    }

    public void showLoadCanceled() {
        setLoadState(STATE_CANCELED);
    }

    private void setLoadState(int state) {
        loadState = state;
        // The footer always sits at position getDataCount(), so after 10 data rows it is item 10,
        // and only that item is redrawn.
        notifyItemChanged(getDataCount());
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, which is present even with zero data rows, where it becomes
        // item 0.
        return getDataCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getDataCount() ? TYPE_FOOTER : getDataViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return onCreateDataViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position != getDataCount()) {
            onBindDataViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        // Clears any listener left from an earlier bind, so a recycled footer is tappable only in
        // the failed state.
        footer.setOnClickListener(null);
        if (loadState == STATE_FAILED) {
            footer.setText("加载失败，点击重试");
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state moves to loading before the callback runs, so isLoading is already
                    // true during the retry and the footer shows the loading text.
                    setLoadState(STATE_LOADING);
                    if (onRetryListener != null) {
                        onRetryListener.onRetry();
                    }
                }
            });
        } else if (loadState == STATE_LOADING) {
            footer.setText("正在加载…");
        } else {
            footer.setText("");
        }
    }
}
