/*
 * Binds one proof row. An item of type 0 shows the add button and hides delete, and any other type
 * loads its URL into the detail image and shows delete. A click forwards the bound position to the
 * add or remove callback supplied by the adapter, then reports the click to analytics tracking.
 */
package app.bankcard.proof;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.weltanix.lakala.R;
import com.brisatix.rennevel.ui.finance.card.domain.model.AssistProofInfo;

import app.common.base.Consumer;
import app.glide.helper.ImageLoader;

/**
 * 辅助证明列表ViewHolder
 */
public class AssistProofViewHolder extends RecyclerView.ViewHolder {

    public final ImageView addImage;
    public final ImageView detailImage;
    public final View deleteView;
    /**
     * Both callbacks are read when the click happens, not when bind runs, so a callback assigned
     * after bind is still used.
     */
    public Consumer<Integer> onAddListener;
    public Consumer<Integer> onRemoveListener;

    public AssistProofViewHolder(@NonNull View itemView) {
        super(itemView);
        detailImage = itemView.findViewById(R.id.iv_detail);
        deleteView = itemView.findViewById(R.id.iv_dele);
        addImage = itemView.findViewById(R.id.iv_add);
    }

    public AssistProofViewHolder setOnAddListener(@Nullable Consumer<Integer> onAddListener) {
        this.onAddListener = onAddListener;
        return this;
    }

    public AssistProofViewHolder setOnRemoveListener(@Nullable Consumer<Integer> onRemoveListener) {
        this.onRemoveListener = onRemoveListener;
        return this;
    }

    public void bind(AssistProofInfo item,int position) {
        // A null item leaves the row exactly as its previous bind set it.
        if (item != null) {
            // Type 0 is the add slot. Its delete handler is cleared so that a recycled image row
            // keeps no live delete callback behind the hidden view.
            if (item.getType() == 0) {
                addImage.setOnClickListener(v -> {
                    if (onAddListener != null) {
                        // The position sent is the one captured when this row was bound.
                        onAddListener.accept(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                addImage.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(null);
                deleteView.setVisibility(View.GONE);
            } else {
                // Only image rows load a picture from the item's URL.
                ImageLoader.loadNoPlaceholder(detailImage, item.getUrl());
                deleteView.setOnClickListener(v -> {
                    if (onRemoveListener != null) {
                        onRemoveListener.accept(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // Both views have their visibility set on each branch because a holder can be
                // reused for the other row type.
                addImage.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
            }
        }
    }

}
