/*
 * Row holder for the finance service list. It shows a record's picture and a shortened label, both
 * read from the record's extra map, and on tap it opens the record's jump URL through the router.
 */
package com.brisatix.rennevel.ui.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;

import app.core.navigation.router.Router;
import app.glide.helper.GlideAccess;
import app.util2.StringUtils;

public class FinanceServiceViewHolder extends BaseRenneVelViewHolder<Content.Record> {

    @BindView(R.id.finance_service_item_image)
    public ImageView ivItem;

    @BindView(R.id.finance_service_item_text)
    public TextView tvItem;

    public FinanceServiceViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onSingleResponse(final Content.Record entity) {

        // The image URL is read under the key pic, and getExtra must return a map, or this line
        // throws before anything is shown.
        GlideAccess.with(itemView).load(entity.getExtra().get("pic")).into(ivItem);
        // The label comes from the insurance_product_code entry, passed to StringUtils.truncate
        // with a limit of 5.
        tvItem.setText(StringUtils.truncate(entity.getExtra().get("insurance_product_code"),5));

        // A new listener replaces the previous one on each bind. It captures the final entity, so
        // a recycled row opens the URL of the record it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Router.getInstance().open(getContext(), entity.getJump_url());
                // The analytics click report is sent after the router call, for the view that was
                // tapped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
