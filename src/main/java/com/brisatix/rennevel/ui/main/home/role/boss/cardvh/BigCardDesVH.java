/*
 * Renders a description card from its first content entry: up to two text lines, a button label,
 * an optional background image, and gradient backgrounds for the card and the button.
 * onSingleResponse first passes the card to the superclass and then fills the views. When the
 * content list is missing, empty or starts with null, it hides the card.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;

import java.util.List;

import app.util3.GradientDrawableHelper;
import app.glide.helper.ImageLoader;

public class BigCardDesVH extends OperationCardBaseVH {

    @BindView(R.id.tv_desc_first)
    public TextView mTvDescFirst;
    @BindView(R.id.tv_desc_second)
    public TextView mTvDescSecond;
    @BindView(R.id.tv_skip)
    public TextView mTvSkip;
    @BindView(R.id.iv_card_bg)
    public ImageView mIvCardBg;

    public BigCardDesVH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    /**
     * The annotation declares the method as needing API level Q or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void onSingleResponse(OperationCard.Card item) {
        setVisibility(!item.isInvisible());

        List<OperationCard.Card.Content> contentList = item.getContent();
        if(contentList != null && !contentList.isEmpty() && contentList.get(0) != null) {
            // 父类处理
            super.onSingleResponse(item);

            OperationCard.Card.Content content = contentList.get(0);
            String desc1 = content.getDesc1();
            // An empty line is set to GONE, so it takes no space rather than leaving a blank row.
            mTvDescFirst.setVisibility(TextUtils.isEmpty(desc1) ? View.GONE : View.VISIBLE);
            mTvDescFirst.setText(desc1);

            String desc2 = content.getDesc2();
            mTvDescSecond.setVisibility(TextUtils.isEmpty(desc2) ? View.GONE : View.VISIBLE);
            mTvDescSecond.setText(desc2);

            mTvSkip.setText(content.getBtn_text());

            // With no URL the image is hidden, so a reused holder does not keep the previous
            // card's picture.
            String bgUrl = content.getBg_url();
            if(!TextUtils.isEmpty(bgUrl)) {
                mIvCardBg.setVisibility(View.VISIBLE);
                ImageLoader.loadNoPlaceholder(mIvCardBg, bgUrl);
            } else {
                mIvCardBg.setVisibility(View.GONE);
            }

            // 卡片背景色
            GradientDrawable gradientDrawable = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 4, content.getColor_bg_from(), content.getColor_bg_to());
            // When the helper returns null, the card or button keeps whatever background it had
            // before.
            if(gradientDrawable != null) {
                mOperationCard.setBackground(gradientDrawable);
            }
            // 按钮背景色
            gradientDrawable = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 20, content.getColor_bt_from(), content.getColor_bt_to());
            if(gradientDrawable != null) {
                mTvSkip.setBackground(gradientDrawable);
            }
        } else {
            setVisibility(false);
        }

    }
}
