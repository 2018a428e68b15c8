/*
 * Builds each row in code as a centered 44dp TextView over the adapter's own copy of a string
 * list. The row at the selection index is drawn in COLOR_SELECTED and every other row in
 * COLOR_NORMAL. A click reports the holder's current position to one optional listener. The
 * listener, not the adapter, decides whether to call setSelection.
 */
package com.brisatix.rennevel.ui.finance.record.domain.viewcase;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the finance record filter pop-up (months or record types); the selected row is
 * highlighted.
 */
public class PopAdapter extends RecyclerView.Adapter<PopAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static final int COLOR_NORMAL = 0xFF333333;
    public static final int COLOR_SELECTED = 0xFFD3B169;

    public final Context context;
    public final List<String> data = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is highlighted until setSelection runs. An index at or past
     * the list size also highlights nothing.
     */
    public int selection = -1;
    public OnItemClickListener onItemClickListener;

    public PopAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is copied, so later changes to it are not shown, and null just clears the
     * rows. The selection index is kept as it was, so it may land on a different item.
     */
    public void setData(List<String> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    public int getSelection() {
        return selection;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Converts 44dp into pixels for this screen; at density 3.0 that is 132 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return new ItemHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemHolder holder, int position) {
        holder.textView.setText(data.get(position));
        holder.textView.setTextColor(position == selection ? COLOR_SELECTED : COLOR_NORMAL);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, since rows
                // can move after binding. NO_POSITION is reported while the holder is being
                // removed or data is changing, so such clicks are dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ItemHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
