/*
 * Binds one operation card whose first content entry drives a two-column grid of detail items plus
 * an optional bottom action strip. The base holder first sets up the header, the card click and
 * the badge. This class then colours the header from the content, builds a new presenter and
 * adapter, and feeds the content's data list through the presenter. It paints the whole card white
 * and shows the strip only when the content has op text. Tapping a grid detail goes through the
 * base class's card-click handling, and tapping the strip opens the op url and records the click.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.home.role.boss.cardadapter.BigCardNumAdapter;

import java.util.List;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.DefaultListPresenter;
import app.ui.state.paging.list.ListPresenter;
import app.glide.helper.ImageLoader;
import app.util3.GradientDrawableHelper;
import app.core.navigation.router.Router;

public class BigCardNumVH extends OperationCardBaseVH {

    @BindView(R.id.rv_content)
    public RecyclerView mRvContent;

    @BindView(R.id.ll_op)
    public View mLlOp;

    @BindView(R.id.iv_op)
    public ImageView mIvOp;

    @BindView(R.id.tv_op)
    public TextView mTvOp;

    /**
     * Replaced with a new instance on every bind, so it only holds the items of the card bound
     * most recently.
     */
    public BigCardNumAdapter mBigCardNumAdapter;

    public BigCardNumVH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onSingleResponse(OperationCard.Card card) {
        // The invisible flag is applied before the content check, so a valid card flagged
        // invisible still binds but stays hidden. A null or empty list, or a null first entry,
        // hides the card and returns before the base header and badge setup runs.
        setVisibility(!card.isInvisible());
        final List<OperationCard.Card.Content> cardContentList = card.getContent();
        if (cardContentList != null && !cardContentList.isEmpty() && cardContentList.get(0) != null) {
            super.onSingleResponse(card);
        } else {
            setVisibility(false);
            return;
        }

        //第一个就是卡片
        final OperationCard.Card.Content content = cardContentList.get(0);

        //设置头部背景
        setHeaderBg(content);

        // The presenter is given to the adapter here, and the grid data reaches it later through
        // onListResponse on this same presenter object.
        ListPresenter presenter = new DefaultListPresenter(getContext());
        SparseArray itemTypes = new SparseArray();
        // Only key 0 is registered, so every grid item is inflated from item_big_card_num_detail
        // and bound by BigCardNumDetailVH.
        itemTypes.put(0, new RecyclerItemType(R.layout.item_big_card_num_detail, BigCardNumDetailVH.class));
        mBigCardNumAdapter = new BigCardNumAdapter(presenter, itemTypes);
        // The tapped detail is ignored: any detail click runs onCardClick for the whole card,
        // which opens the first content's btn_url.
        mBigCardNumAdapter.setOnDetailClickListener(detail -> onCardClick(card));
        //设置GridLayoutManager
        mRvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvContent.setAdapter(mBigCardNumAdapter);
        mRvContent.setNestedScrollingEnabled(true);
        presenter.onListResponse(content.getData());

        //设置整个面板为白色背景
        setWholeCardWhiteBg();

        final String opText = content.getOp_text();
        if (TextUtils.isEmpty(opText)) {
            // Clearing the listener stops a recycled holder from keeping the strip click of a card
            // it showed before.
            mLlOp.setVisibility(View.GONE);
            mLlOp.setOnClickListener(null);
        } else {
            //底部营销位显示
            mLlOp.setVisibility(View.VISIBLE);
            //底部营销位图标
            final String opIconUrl = content.getOp_icon();
            if (TextUtils.isEmpty(opIconUrl)) {
                mIvOp.setVisibility(View.GONE);
            } else {
                mIvOp.setVisibility(View.VISIBLE);
                ImageLoader.loadNoPlaceholder(mIvOp, opIconUrl);
            }
            //底部营销位背景色处理
            final GradientDrawable drawable = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 17F, content.getOp_bg(), content.getOp_bg());
            if (drawable != null) {
                mLlOp.setBackground(drawable);
            }
            //底部营销位文案
            mTvOp.setText(opText);
            //底部营销位点击事件
            mLlOp.setOnClickListener(v -> {
                // The url is read when the click happens, from the content captured at bind time.
                final String urlOpBtn = content.getOp_btn_url();
                if (!TextUtils.isEmpty(urlOpBtn)) {
                    Router.getInstance().build(urlOpBtn).navigate(getContext());
                }
                // Recording runs even when the url is empty, and it also clears the card's badge
                // if that badge is registered as visible.
                recordCardClick(card, urlOpBtn);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }

}
