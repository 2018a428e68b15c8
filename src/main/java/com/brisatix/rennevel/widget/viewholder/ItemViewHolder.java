package com.brisatix.rennevel.widget.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;

/**
 * Row of a single-choice list (layout adapter_select_item): a text, highlighted with a check mark
 * while it is the chosen row.
 *
 * @param <T> item type
 */
public abstract class ItemViewHolder<T> extends BaseRenneVelViewHolder<T> {

    public static final int COLOR_NORMAL = 0xFF333333;
    public static final int COLOR_PRESSED = 0xFFFF6A00;

    public TextView tvText;
    public ImageView ivSelected;

    public ItemViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        tvText = findFirst(itemView, TextView.class);
        View status = itemView.findViewById(R.id.iv_select_status);
        ivSelected = status instanceof ImageView ? (ImageView) status : findFirst(itemView, ImageView.class);
    }

    private static <V extends View> V findFirst(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether choosing the item is allowed.
     */
    public abstract boolean onChoose(T data);

    /**
     * The text shown for the item.
     */
    public abstract String fromItemToText(T data);

    /**
     * Marks the row as the chosen one.
     */
    public void setPressed() {
        if (tvText != null) {
            tvText.setTextColor(COLOR_PRESSED);
        }
        if (ivSelected != null) {
            ivSelected.setVisibility(View.VISIBLE);
        }
    }

    public void setNormal() {
        if (tvText != null) {
            tvText.setTextColor(COLOR_NORMAL);
        }
        if (ivSelected != null) {
            ivSelected.setVisibility(View.INVISIBLE);
        }
    }
}
