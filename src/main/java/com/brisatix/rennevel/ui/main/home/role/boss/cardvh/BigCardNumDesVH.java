/*
 * Renders a numbers card with an icon, a title, a description with an optional colour, and a row
 * of label/value cells. It can also show a bottom strip with text and a gradient button. Views are
 * found with findViewById in the constructor. onSingleResponse reads only the first content entry
 * and clears the cell row on every bind. It then builds one cell per data entry through
 * createNumDetail. Cells and the bottom strip that have a router URL navigate through Router and
 * record the card click.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;

import java.util.List;

import app.core.navigation.router.Router;
import app.util3.GradientDrawableHelper;
import app.display.ScreenUtil;
import app.glide.helper.ImageLoader;

public class BigCardNumDesVH extends OperationCardBaseVH {
    public TextView mTitle;
    public TextView mTvDesc;
    public ImageView mIvIcon;
    public LinearLayout mllNumGroup;
    public LinearLayout mLlBottomOp;
    public TextView mTvBottomOp;
    public TextView mTvBottomOpBtn;


    public BigCardNumDesVH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);

        mTitle = itemView.findViewById(R.id.tv_title);
        mTvDesc = itemView.findViewById(R.id.tv_desc);
        mIvIcon = itemView.findViewById(R.id.iv_icon);
        mllNumGroup = itemView.findViewById(R.id.ll_num_group);
        mLlBottomOp = itemView.findViewById(R.id.ll_bottom_op);
        mTvBottomOp = itemView.findViewById(R.id.tv_bottom_op);
        mTvBottomOpBtn = itemView.findViewById(R.id.tv_bottom_btn);
    }


    // 创建具体的 detail 数据视图
    private View createNumDetail(OperationCard.Card.Content.NumDetail data, boolean hasMargin, OperationCard.Card card) {
        // The cell is inflated without a parent and receives its parent only later, through
        // addView in onSingleResponse.
        View numDetail = LayoutInflater.from(getContext()).inflate(R.layout.item_big_card_num_des_detail, null);

        // hasMargin is true for every cell after the first. Such a cell gets a fixed width of 90dp
        // with wrap-content height; the first cell keeps the params addView gives it.
        if(hasMargin) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.dpToPxInt(getContext(), 90), RelativeLayout.LayoutParams.WRAP_CONTENT);
            numDetail.setLayoutParams(lp);
        }

        TextView tvNumTitle = numDetail.findViewById(R.id.tv_num_title);
        TextView tvNumDetail =  numDetail.findViewById(R.id.tv_num_detail);

        String numTitle = data.getLabel();
        // An empty label or value leaves the text the inflated layout already has.
        if(!TextUtils.isEmpty(numTitle)) {
            tvNumTitle.setText(numTitle);
        }

        String numDetailStr = data.getValue();
        if(!TextUtils.isEmpty(numDetailStr)) {
            tvNumDetail.setText(numDetailStr);
        }

        String routerUrl = data.getUrl();
        // Cells without a URL are not clickable. Cells with one record the click before
        // navigating, the reverse of the bottom strip's order.
        if(TextUtils.isEmpty(routerUrl)) {
            numDetail.setClickable(false);
        } else {
            numDetail.setOnClickListener(v -> {
                recordCardClick(card, routerUrl);
                Router.getInstance().build(routerUrl).navigate(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        return numDetail;
    }

    @Override
    public void onSingleResponse(OperationCard.Card item) {
        setVisibility(!item.isInvisible());

        List<OperationCard.Card.Content> contentList = item.getContent();
        if(contentList != null && !contentList.isEmpty() && contentList.get(0) != null) {
            // 父类处理
            super.onSingleResponse(item);

            OperationCard.Card.Content content = contentList.get(0);
            // A null data list builds no cells, but the row is still emptied first, so a reused
            // holder never keeps or doubles the previous card's cells.
            List<OperationCard.Card.Content.NumDetail> numDetailList = content.getData();

            // 移除旧数据
            mllNumGroup.removeAllViews();



            ImageLoader.loadNoPlaceholder(mIvIcon, content.getIcon());
            mTitle.setText(content.getName());
            mTvDesc.setText(content.getDesc());

            // 修改描述字符串的颜色
            String desColor = content.getDesc_color();
            // Only values starting with "#" are parsed. A malformed one such as "#12" makes
            // parseColor throw and falls back to c99, as an empty or other value does. The colour
            // is therefore reset on every bind.
            if(!TextUtils.isEmpty(desColor) && desColor.startsWith("#")) {
                try {
                    mTvDesc.setTextColor(Color.parseColor(desColor));
                } catch (IllegalArgumentException e) {
                    mTvDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.c99));
                }
            } else {
                mTvDesc.setTextColor(ContextCompat.getColor(getContext(), R.color.c99));
            }

            // 默认是白色背景
            GradientDrawable gradientDrawable = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 4, "#FFFFFF", "#FFFFFF");
            // The card background is set to plain white on each bind; if the helper returns null,
            // the previous background stays.
            if(gradientDrawable != null) {
                mOperationCard.setBackground(gradientDrawable);
            }

            // 数据处理
            if(numDetailList != null) {
                int len = numDetailList.size();
                // Three entries give cells with i = 0, 1 and 2, and only cells 1 and 2 get the
                // fixed width.
                for(int i = 0; i < len; i++) {
                    View child = createNumDetail(numDetailList.get(i), i > 0, item);
                    mllNumGroup.addView(child);
                }
            }

            // 底部控制源
            String opText = content.getOp_text();
            // The bottom strip shows only when op_text is non-empty; otherwise it is set to GONE.
            if(!TextUtils.isEmpty(opText)) {
                mLlBottomOp.setVisibility(View.VISIBLE);
                mLlBottomOp.setOnClickListener(v -> {
                    // The URL is read from content at tap time. With no URL the tap is only
                    // tracked; otherwise it navigates first and then records the card click.
                    String opRouterUrl = content.getOp_button_url();
                    if(TextUtils.isEmpty(opRouterUrl)) {
                        // 没有跳转地址时不跳转
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        return;
                    } else {
                        Router.getInstance().build(opRouterUrl).navigate(getContext());
                        recordCardClick(item, opRouterUrl);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });

                mTvBottomOp.setText(opText);
                String opBg = content.getOp_text_color();
                // op_text_color is used as the strip's background, passed as both gradient ends so
                // the fill is one colour, falling back to #FFFAEF.
                if(TextUtils.isEmpty(opBg)) {
                    opBg = "#FFFAEF";
                }

                // 底部背景色，默认 #FFFAEF
                GradientDrawable llGd = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 4, opBg, opBg);
                if(llGd != null) {
                    mLlBottomOp.setBackground(llGd);
                }

                // 按钮
                String opBtnText = content.getOp_button();
                // An empty button text hides the button. Each gradient end falls back on its own:
                // with only a start colour given, the gradient runs from that colour to #FFB62B.
                if(!TextUtils.isEmpty(opBtnText)) {
                    mTvBottomOpBtn.setVisibility(View.VISIBLE);
                    mTvBottomOpBtn.setText(opBtnText);

                    String bgColorFrom = content.getOp_button_from();
                    if(TextUtils.isEmpty(bgColorFrom)) {
                        bgColorFrom = "#FCDB8D";
                    }
                    String bgColorTo = content.getOp_button_to();
                    if(TextUtils.isEmpty(bgColorTo)) {
                        bgColorTo = "#FFB62B";
                    }

                    // 按钮渐变背景
                    GradientDrawable tvBtnGd = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 11, bgColorFrom, bgColorTo);
                    if(tvBtnGd != null) {
                        mTvBottomOpBtn.setBackground(tvBtnGd);
                    }
                } else {
                    // 没有按钮文字时隐藏按钮
                    mTvBottomOpBtn.setVisibility(View.GONE);
                }
            } else {
                mLlBottomOp.setVisibility(View.GONE);
            }
        } else {
            // A missing or empty content list, or a null first entry, hides the whole card.
            setVisibility(false);
        }

    }
}
