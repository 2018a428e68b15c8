/*
 * Builds a share-panel row in code rather than from XML. The constructor fills the row view with
 * five equal-width slots, each an icon stacked over a label. It exposes each slot's layout, icon
 * and label through public fields for the adapter to fill. Sizes are given in dp and sp and
 * converted to pixels with the display metrics.
 */
package com.brisatix.share;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of the share panel: five equal slots, each an icon over a label. The slots are built
 * into the row's root layout; unused slots stay empty.
 */
public class ShareViewHolder extends RecyclerView.ViewHolder {

    /**
     * Must stay at least 5, because the constructor copies indexes 0 to 4 of arrays of this length
     * into the named fields.
     */
    private static final int SLOT_COUNT = 5;
    private static final int ICON_DP = 48;

    public LinearLayout firstLayout;
    public LinearLayout secondLayout;
    public LinearLayout thirdLayout;
    public LinearLayout fourthLayout;
    public LinearLayout fifthLayout;

    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;
    public ImageView fifthIcon;

    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;
    public TextView fifthLabel;

    public ShareViewHolder(View itemView) {
        super(itemView);
        // itemView must be a ViewGroup or this cast throws ClassCastException; only a LinearLayout
        // is switched to horizontal, and other groups keep their own arrangement.
        ViewGroup row = (ViewGroup) itemView;
        if (row instanceof LinearLayout) {
            ((LinearLayout) row).setOrientation(LinearLayout.HORIZONTAL);
        }
        LinearLayout[] layouts = new LinearLayout[SLOT_COUNT];
        ImageView[] icons = new ImageView[SLOT_COUNT];
        TextView[] labels = new TextView[SLOT_COUNT];
        Context context = itemView.getContext();
        // The conversion truncates to whole pixels: 48 dp at density 2.75 gives 132 px.
        int iconSize = dp(context, ICON_DP);
        int padding = dp(context, 10);
        // Each constructor call appends five new slots to the row, so the row passed in should
        // have no children yet.
        for (int i = 0; i < SLOT_COUNT; i++) {
            LinearLayout slot = new LinearLayout(context);
            slot.setOrientation(LinearLayout.VERTICAL);
            slot.setGravity(Gravity.CENTER_HORIZONTAL);
            slot.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(context);
            slot.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelParams.topMargin = dp(context, 6);
            slot.addView(label, labelParams);
            // Width 0 with weight 1 gives each slot one fifth of a horizontal LinearLayout's
            // width.
            row.addView(slot, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            layouts[i] = slot;
            icons[i] = icon;
            labels[i] = label;
        }
        // Copies the built views into the named fields so binding code can reach them without view
        // lookups.
        firstLayout = layouts[0];
        secondLayout = layouts[1];
        thirdLayout = layouts[2];
        fourthLayout = layouts[3];
        fifthLayout = layouts[4];
        firstIcon = icons[0];
        secondIcon = icons[1];
        thirdIcon = icons[2];
        fourthIcon = icons[3];
        fifthIcon = icons[4];
        firstLabel = labels[0];
        secondLabel = labels[1];
        thirdLabel = labels[2];
        fourthLabel = labels[3];
        fifthLabel = labels[4];
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
