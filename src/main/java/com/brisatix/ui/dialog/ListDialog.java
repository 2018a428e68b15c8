/*
 * Builds a vertical column of tappable text rows inside a dialog, one row per string, with a
 * one-pixel grey divider between neighbouring rows. The constructor creates the column and hands
 * it to setContent. It then fills the column through setListData, which can be called again later
 * to replace every row. A tap passes the row's text and index to onItemClickListener if one is
 * set, and otherwise calls dismissDialog.
 */
package com.brisatix.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing text items; a tap on an item reaches the {@link OnItemClickListener} with the
 * item and its position. With showCancel a "取消" button closes it.
 */
public class ListDialog extends BaseDialog<ListDialog> {

    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    public final LinearLayout listView;
    public final List<String> items = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public ListDialog(Context context) {
        this(context, null, false);
    }

    public ListDialog(Context context, List<String> items, boolean showCancel) {
        super(context);
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        setContent(listView);
        // Runs only after listView exists, since setListData removes and adds its child views; a
        // null list leaves the column empty.
        setListData(items);
        if (showCancel) {
            setNegativeButton("取消", null);
        }
    }

    public ListDialog setListData(List<String> data) {
        items.clear();
        if (data != null) items.addAll(data);
        listView.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Captured per row so the listener gets the item index, not the child index: with
            // dividers the third item is child 4 but reports position 2.
            final int position = i;
            final String item = items.get(i);
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(0xFFE5E5E5);
                listView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(context);
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(0xFF333333);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setting it after setListData still
                    // takes effect; when one is set, this handler does not call dismissDialog.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    } else {
                        dismissDialog();
                    }
                }
            });
            listView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
        return this;
    }

    public List<String> getItems() {
        return items;
    }

    public ListDialog setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public ListDialog setListItemClickListener(OnItemClickListener listener) {
        return setOnItemClickListener(listener);
    }
}
