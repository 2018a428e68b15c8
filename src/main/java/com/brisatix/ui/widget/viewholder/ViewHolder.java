package com.brisatix.ui.widget.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * RecyclerView holder whose whole row can be shown or collapsed.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
        // The subclass's @BindView fields, through its generated _ViewBinding.
        ButterKnife.bind(this, itemView);
    }

    public void setVisibility(boolean visible) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (lp != null) {
            lp.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(lp);
        }
    }
}
