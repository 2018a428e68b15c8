/*
 * Builds a bottom sheet in code and pins its window full width to the bottom of the screen. The
 * constructor copies the option strings and lays out one white row per option in a vertical
 * container, then adds a hidden cancel row below it. A tap on an option row goes to
 * itemClickListener with the row's text and index, or closes the sheet when no listener is set.
 * setCancelButton reveals the cancel row and closes the sheet after running its own listener. Both
 * setters return the dialog, so calls can be chained before show().
 */
package com.brisatix.rennevel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Action sheet at the bottom of the screen: one row per option and an optional cancel row below.
 */
public class ListBottomDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(String item, int position);
    }

    /**
     * Copied at construction and used once to build the rows, so changing this list afterwards
     * does not change the rows shown.
     */
    public final List<String> items = new ArrayList<>();
    public final LinearLayout itemContainer;
    public final TextView cancelView;
    public final int textColor;
    /**
     * Read when a row is tapped, not when the row is built, so it may be set after construction.
     * While it is null, an option tap only closes the sheet.
     */
    public OnItemClickListener itemClickListener;

    public ListBottomDialog(Context context, List<String> items, boolean cancelable) {
        this(context, items, cancelable, null);
    }

    /**
     * @param cancelable whether the back key and a touch outside close the sheet
     * @param textColor  color of the option texts, e.g. "#333333"; null for the default
     */
    public ListBottomDialog(Context context, List<String> items, boolean cancelable, String textColor) {
        super(context);
        if (items != null) {
            // A null list gives a sheet with no option rows, only the cancel row, which starts
            // hidden.
            this.items.addAll(items);
        }
        // The default option text color, kept when textColor is null, empty or rejected by
        // Color.parseColor.
        int color = 0xFF333333;
        if (!TextUtils.isEmpty(textColor)) {
            try {
                color = Color.parseColor(textColor);
            } catch (IllegalArgumentException ignored) {
                // A bad color string keeps the default.
            }
        }
        this.textColor = color;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF5F5F5);

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < this.items.size(); i++) {
            // The first row gets no gap and each later row sits 1 raw pixel lower, not 1 dp, so
            // the grey root background shows through as a thin divider. For example, three items
            // get top margins of 0, 1 and 1.
            itemContainer.addView(createRow(this.items.get(i), i), rowParams(i == 0 ? 0 : 1));
        }

        // Position -1 marks the cancel row, so createRow gives it grey text and no item listener.
        // It starts with a fixed label and stays GONE until setCancelButton.
        cancelView = createRow("取消", -1);
        cancelView.setVisibility(View.GONE);
        // The 8 dp top margin leaves a band of the grey root background between the options and
        // the cancel row.
        root.addView(cancelView, rowParams(dp(8)));

        // Android rejects requestWindowFeature once content is set, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves only the root's own colors visible, without
            // the default dialog background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Every row is full width and 52 dp tall; only the top margin differs from row to row.
     */
    private LinearLayout.LayoutParams rowParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
        params.topMargin = topMargin;
        return params;
    }

    private TextView createRow(final String text, final int position) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The cancel row (negative position) always gets fixed grey text, and the option rows take
        // the configured textColor.
        row.setTextColor(position < 0 ? 0xFF666666 : textColor);
        row.setBackgroundColor(Color.WHITE);
        if (position >= 0) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, it receives the tap and the sheet stays open; the
                    // listener has to call dismiss() itself if the sheet should close.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(text, position);
                    } else {
                        dismiss();
                    }
                }
            });
        }
        return row;
    }

    /**
     * Shows the cancel row with text; the listener runs on a tap, after which the sheet closes.
     */
    public ListBottomDialog setCancelButton(String text, final View.OnClickListener listener) {
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
        // This replaces any earlier cancel listener. The sheet closes after the given listener
        // runs, and it also closes when that listener is null.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public ListBottomDialog setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }
}
