/*
 * Binds one operation card as a single banner built from its first content entry. The banner shows
 * tips text, a title, a button label, an optional background image, and gradient backgrounds for
 * the card body and the button. The base holder sets up the header, the card click by view type
 * and the badge. A card flagged invisible, or one without a usable first entry, is hidden.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;

import java.util.List;

import app.glide.helper.ImageLoader;
import app.util3.GradientDrawableHelper;

public class BigCardSpVH extends OperationCardBaseVH {

    @BindView(R.id.tv_content)
    public TextView mTvContent;

    @BindView(R.id.tv_tips)
    public TextView mTvTips;

    @BindView(R.id.tv_skip)
    public TextView mTvSkip;

    @BindView(R.id.iv_card_bg)
    public ImageView mIvCardBg;

    public BigCardSpVH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onSingleResponse(OperationCard.Card card) {
        // The invisible flag is set first. An unusable content list then forces the card hidden
        // and skips the base setup.
        setVisibility(!card.isInvisible());
        final List<OperationCard.Card.Content> cardContentList = card.getContent();
        if (cardContentList != null && !cardContentList.isEmpty() && cardContentList.get(0) != null) {
            super.onSingleResponse(card);
        } else {
            setVisibility(false);
            return;
        }

        final OperationCard.Card.Content content = cardContentList.get(0);

        final String tips = content.getDesc();
        // The tips row uses INVISIBLE, so it keeps its space when empty, while the title below
        // uses GONE and collapses.
        mTvTips.setVisibility(TextUtils.isEmpty(tips) ? View.INVISIBLE : View.VISIBLE);
        mTvTips.setText(tips);
        final String title = content.getTitle();
        mTvContent.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTvContent.setText(title);
        // The button label is always set, even when it is null or empty, so it can show blank but
        // stay visible.
        mTvSkip.setText(content.getBtn_text());

        final String bgUrl = content.getBg_url();
        if (!TextUtils.isEmpty(bgUrl)) {
            mIvCardBg.setVisibility(View.VISIBLE);
            ImageLoader.loadNoPlaceholder(mIvCardBg, bgUrl);
        } else {
            // Hiding the image when there is no url stops a recycled holder from showing the
            // previous card's picture.
            mIvCardBg.setVisibility(View.GONE);
        }

        // The card body gets a from/to gradient with radius 4. If the helper returns null, the
        // background from an earlier bind stays.
        final GradientDrawable drawableCard = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 4, content.getColor_bg_from(), content.getColor_bg_to());
        if (drawableCard != null) {
            mOperationCard.setBackground(drawableCard);
        }

        // The button uses radius 20 and its own pair of colours.
        final GradientDrawable drawableTvSkip = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 20, content.getColor_bt_from(), content.getColor_bt_to());
        if (drawableTvSkip != null) {
            mTvSkip.setBackground(drawableTvSkip);
        }
    }

}
