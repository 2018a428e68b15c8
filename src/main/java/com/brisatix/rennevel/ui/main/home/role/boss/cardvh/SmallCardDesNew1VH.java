/*
 * Binds one content entry of a small card in a SmallCardAdapter list. It sets the name,
 * description and button label, gives the button and the card gradient backgrounds, and loads an
 * optional background image. A tap anywhere on the item opens the content's btn_url, saves that
 * url as the content's tracking jump url, and asks the adapter to record the click.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.home.role.boss.cardadapter.SmallCardAdapter;

import app.glide.helper.ImageLoader;
import app.util3.GradientDrawableHelper;
import app.core.navigation.router.Router;

public class SmallCardDesNew1VH extends BaseRenneVelViewHolder<OperationCard.Card.Content> {

    public TextView mTvTitle;
    public TextView mTvDesc;
    public TextView mTvSkip;
    public ImageView mIvBg;

    public View mSmallCard;

    public SmallCardDesNew1VH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvDesc = itemView.findViewById(R.id.tv_desc);
        mTvSkip = itemView.findViewById(R.id.tv_skip);
        mIvBg = itemView.findViewById(R.id.iv_card_bg);
        mSmallCard = itemView.findViewById(R.id.ll_small_card);
    }

    @Override
    public void onSingleResponse(OperationCard.Card.Content content) {
        mTvTitle.setText(content.getName());
        mTvDesc.setText(content.getDesc());
        mTvSkip.setText(content.getBtn_text());

        // The button gradient uses radius 20. A null drawable keeps the background from an earlier
        // bind.
        final GradientDrawable drawableTvSkip = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 20, content.getColor_bt_from(), content.getColor_bt_to());
        if (drawableTvSkip != null) {
            mTvSkip.setBackground(drawableTvSkip);
        }

        // The card body uses radius 4 with its own pair of colours.
        final GradientDrawable drawableSmallCard = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 4, content.getColor_bg_from(), content.getColor_bg_to());
        if (drawableSmallCard != null) {
            mSmallCard.setBackground(drawableSmallCard);
        }

        final String bgUrl = content.getBg_url();
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoader.loadNoPlaceholder(mIvBg, bgUrl);
        } else {
            // The image is cleared so a recycled holder does not keep the previous entry's
            // picture.
            mIvBg.setImageDrawable(null);
        }

        // The listener is rebuilt on each bind, so it always uses the content bound most recently.
        itemView.setOnClickListener(v -> {
            Router router = Router.getInstance();
            router.build(content.getBtn_url()).navigate(getContext());
            // The cast needs the holder's adapter to be a SmallCardAdapter. It is held as
            // BaseRenneVelAdapter to call trackClick.
            final BaseRenneVelAdapter adapter = (SmallCardAdapter) getAdapter();
            // The jump url is stored on the content before trackClick, so the click record can
            // read it from that content.
            content.setTrackJumpUrl(content.getBtn_url());
            adapter.trackClick(content);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

}
