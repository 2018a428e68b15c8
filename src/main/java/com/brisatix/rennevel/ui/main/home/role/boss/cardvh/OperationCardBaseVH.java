/*
 * Base holder for home operation cards. The constructor looks up optional header views, two badge
 * placeholders and the card container by id. Each bind sets the header text and icon, and chooses
 * the card click and the right icon from the item view type. It then subscribes to the card's
 * badge LiveData in place of the previous subscription. Badge updates attach the badge to the
 * placeholders, register its view with ViewVisibilityManager, send a display event and store the
 * badge in BadgeRegistry. A card click navigates, clears a badge that is registered as visible,
 * and sends a click event built by HomeBossAdapter.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.home.role.boss.cardadapter.HomeBossAdapter;

import java.util.List;

import app.display.ScreenUtil;
import app.glide.helper.ImageLoader;
import home.ViewVisibilityManager;
import app.util3.EventTracker;
import app.util3.GradientDrawableHelper;
import o.e0.l.badge.BadgeDelegate;
import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeRegistry;
import app.core.navigation.router.Router;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationCardBaseVH extends BaseRenneVelViewHolder<OperationCard.Card> {


    /**
     * Header and badge views are optional. Layouts without these ids leave them null, which is why
     * the header and badge code checks them before use.
     */
    public View mOperationCardHeader;

    public TextView mTvHeardName;

    public ImageView mIvHeaderIcon;

    public View mIvHeaderRightIcon;

    public View mVBadgePlaceholder;

    public View mVBadgeSecondPlaceholder;

    /**
     * Receives the whole-card click listener and the whole-card background.
     */
    public View mOperationCard;


    /**
     * Set by casting the holder's context, so a context that is not a MainActivity fails the cast
     * in the constructor. It is also the lifecycle owner for badge observation.
     */
    public MainActivity activity;
    public MainAccountBadgeViewModel mainAccountBadgeViewModel;

    /**
     * The LiveData and observer of the current bind are kept so the next bind can detach them.
     */
    private LiveData<AbstractBadge> mBadgeLiveData;
    private Observer<AbstractBadge> mBadgeObserver;


    public OperationCardBaseVH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        mOperationCardHeader = itemView.findViewById(R.id.operation_card_header);
        mIvHeaderIcon = itemView.findViewById(R.id.iv_header_icon);
        mTvHeardName = itemView.findViewById(R.id.tv_header_name);
        mIvHeaderRightIcon = itemView.findViewById(R.id.iv_header_right_icon);
        mVBadgePlaceholder = itemView.findViewById(R.id.v_badge_placeholder);
        mVBadgeSecondPlaceholder = itemView.findViewById(R.id.v_badge_second_placeholder);
        mOperationCard = itemView.findViewById(R.id.operation_card);
        mainAccountBadgeViewModel = (activity = (MainActivity) getContext()).getViewModelProvider().get(MainAccountBadgeViewModel.class);
    }

    /**
     * Clears only when the card has a badge code and ViewVisibilityManager reports its field id as
     * visible, which invalidateRedBadge registers after it attaches a badge view.
     */
    public void clearRedBadge(OperationCard.Card card) {
        if (card == null || TextUtils.isEmpty(card.getBadge_code())) {
            return;
        }
        if (!ViewVisibilityManager.getInstance().isViewVisible(card.getField_id())) {
            return;
        }
        mainAccountBadgeViewModel.clearBadge(card.getBadge_code());
    }

    public void invalidateRedBadge(final AbstractBadge badge, final OperationCard.Card card) {
        if (badge == null) {
            return;
        }
        //气泡位置
        if (mVBadgePlaceholder != null) {
            // For view type 13, the badge goes to position 6 on the first placeholder, with a 3dp
            // offset for style 1. For example, at density 2 that offset is Point(6, 6) px. Other
            // view types use position 5 with no offset, and group cards get nothing here.
            if (getItemViewType() == 13) {
                if (badge.getStyle() == 1) {
                    //3dp偏移
                    badge.attachTo(mVBadgePlaceholder, 6, new Point(ScreenUtil.dpToPxInt(getContext(), 3), ScreenUtil.dpToPxInt(getContext(), 3)));
                } else {
                    badge.attachTo(mVBadgePlaceholder, 6, new Point(0, 0));
                }
            } else if (!card.isGroupCard()) {
                badge.attachTo(mVBadgePlaceholder, 5, new Point(0, 0));
            }
        }
        //气泡位置
        if (mVBadgeSecondPlaceholder != null) {
            // The second placeholder always uses position 6, with the same style-based offset.
            if (badge.getStyle() == 1) {
                //3dp偏移
                badge.attachTo(mVBadgeSecondPlaceholder, 6, new Point(ScreenUtil.dpToPxInt(getContext(), 3), ScreenUtil.dpToPxInt(getContext(), 3)));
            } else {
                badge.attachTo(mVBadgeSecondPlaceholder, 6, new Point(0, 0));
            }
        }
        badge.refresh();
        final BadgeDelegate delegate = badge.getBadge();
        if (delegate != null) {
            final View view = delegate.getBadgeView();
            if (view != null) {
                // The badge view is hidden straight away but registered as visible for the field
                // id. clearRedBadge checks this registration, not the view's own visibility.
                view.setVisibility(View.GONE);
                ViewVisibilityManager.getInstance().setViewVisible(card.getField_id(), view, true);
            }
        }
    }

    private void setRedBadge(final OperationCard.Card card) {
        if (mBadgeLiveData != null && mBadgeObserver != null) {
            mBadgeLiveData.removeObserver(mBadgeObserver);
        }
        mBadgeLiveData = null;
        mBadgeObserver = null;
        // A card without a badge code ends with no observer. A holder rebound to such a card
        // therefore stops following the earlier card's badge.
        if (card == null || TextUtils.isEmpty(card.getBadge_code())) {
            return;
        }
        final String badgeCode = card.getBadge_code();
        LiveData<AbstractBadge> liveData = mainAccountBadgeViewModel.getStatusLiveData(badgeCode);
        // The observer this holder added on its previous bind is removed above, so a rebind
        // replaces this holder's observer rather than stacking them.
        mBadgeLiveData = liveData;
        // Observing with the activity as owner keeps the observer until the next bind removes it
        // or the activity is destroyed. LiveData also delivers the latest value once the activity
        // is active.
        liveData.observe(activity, mBadgeObserver = new Observer<AbstractBadge>() {
            // The badge this observer last showed, kept so it can be hidden when replaced or
            // removed.
            public AbstractBadge currentBadge;
            @Override
            public void onChanged(AbstractBadge badge) {
                // A null update hides and unregisters the badge only if one was showing; otherwise
                // it does nothing.
                if (badge == null) {
                    if (currentBadge != null) {
                        currentBadge.hide();
                        currentBadge = null;
                        ViewVisibilityManager.getInstance().setViewVisible(card.getField_id(), null, false);
                    }
                    return;
                }
                if (currentBadge != null) {
                    currentBadge.hide();
                }
                currentBadge = badge;

                //上传埋点
                AccountBadge accountBadge = mainAccountBadgeViewModel.getAccountBadge(badgeCode);
                if (accountBadge != null) {
                    //只取第一个 state_name 用于埋点
                    List<OperationCard.Card.Content> contentList = card.getContent();
                    if (contentList != null && contentList.size() > 0) {
                        accountBadge.setStatus_name(contentList.get(0).getState_name());
                    }
                    EventTracker.trackRedSpotDisplay(accountBadge);
                }

                invalidateRedBadge(badge, card);

                // The registry entry for this code is overwritten on every non-null update.
                BadgeRegistry.putBadge(badgeCode, badge);
            }
        });
    }

    @Override
    public void onSingleResponse(OperationCard.Card card) {
        // The header is set before the badge subscription, so click wiring and header views are
        // ready when the first badge value arrives.
        setHeader(card);
        setRedBadge(card);
    }

    private void setHeader(final OperationCard.Card card) {
        //组件化卡片隐藏头部
        if (card.isGroupCard()) {
            if (mOperationCardHeader != null) {
                mOperationCardHeader.setVisibility(View.GONE);
            }
        } else {
            if (mOperationCardHeader != null) {
                mOperationCardHeader.setVisibility(View.VISIBLE);
            }
        }
        //头部name
        if (mTvHeardName != null) {
            if (card.isGroupCard() && card.isGroupCardHeader()) {
                mTvHeardName.setText(card.getGroupName());
            } else {
                mTvHeardName.setText(card.getName());
            }
        }
        //头部icon
        if (mIvHeaderIcon != null) {
            String iconUrl = card.getIcon();
            if (card.isGroupCard() && card.isGroupCardHeader()) {
                iconUrl = card.getGroupIcon();
            }
            if (TextUtils.isEmpty(iconUrl)) {
                mIvHeaderIcon.setVisibility(View.GONE);
            } else {
                mIvHeaderIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadNoPlaceholder(mIvHeaderIcon, iconUrl);
            }
        }
        //头部右边icon和整个卡片的点击处理
        int viewType = getItemViewType();
        // View types 8 to 11 show the right icon and make the card clickable. Types 6, 7 and 13
        // are clickable but leave the icon as it is. Every other type hides the icon and removes
        // the click. For example, type 12 gets no click, no icon and 13sp header text.
        if (viewType == 8
                || viewType == 9
                || viewType == 10
                || viewType == 11
        ) {
            if (mIvHeaderRightIcon != null) {
                mIvHeaderRightIcon.setVisibility(View.VISIBLE);
            }
            setCardClick(card);
        } else if (viewType == 6
                || viewType == 7
                || viewType == 13) {
            setCardClick(card);
        } else {
            if (mIvHeaderRightIcon != null) {
                mIvHeaderRightIcon.setVisibility(View.GONE);
            }
            clearCardClick();
        }

        if (mTvHeardName != null) {
            // TextView.setTextSize(float) uses sp, so this is 13sp for type 12 and 14sp for all
            // others.
            mTvHeardName.setTextSize(viewType == 12 ? 13 : 14);
        }

    }

    private void clearCardClick() {
        mOperationCard.setOnClickListener(null);
    }

    private void setCardClick(final OperationCard.Card card) {
        mOperationCard.setOnClickListener(v -> {
            onCardClick(card);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Expects a content list with a first entry. Routing errors are caught and printed so the
     * click is still recorded.
     */
    public void onCardClick(final OperationCard.Card card) {
        final List<OperationCard.Card.Content> cardContentList = card.getContent();
        final OperationCard.Card.Content content = cardContentList.get(0);
        final String urlBtn = content.getBtn_url();
        if (!TextUtils.isEmpty(urlBtn)) {
            try {
                Router.getInstance().build(urlBtn).navigate(getContext());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        recordCardClick(card, urlBtn);

    }

    /**
     * The badge is cleared before the click event is sent, and the first content entry is used for
     * tracking.
     */
    public void recordCardClick(final OperationCard.Card card, final String jumpUrl) {
        clearRedBadge(card);
        trackOperationCard(true, card, card.getContent().get(0), jumpUrl);
    }

    /**
     * On a click, the content's trackJumpUrl is used as the jump url. Otherwise the url is null.
     * For example, a click with an empty trackJumpUrl passes null, and org.json's put then removes
     * jump_url instead of storing it.
     */
    public void trackOperationCard(boolean click, final OperationCard.Card card, final OperationCard.Card.Content content) {
        String trackJumpUrl = null;
        if (click && content != null && !TextUtils.isEmpty(content.getTrackJumpUrl())) {
            trackJumpUrl = content.getTrackJumpUrl();
            trackOperationCard(true, card, content, trackJumpUrl);
        } else {
            trackOperationCard(click, card, content, trackJumpUrl);
        }
    }

    public void trackOperationCard(boolean click, final OperationCard.Card card, final OperationCard.Card.Content content, final String jumpUrl) {
        // getAdapterPosition returns NO_POSITION (-1) when the holder is not bound to an adapter
        // position. The cast needs the holder's adapter to be a HomeBossAdapter.
        int position = getAdapterPosition();
        final JSONObject customParams = ((HomeBossAdapter) getAdapter()).buildTrackParams(position, card, content);
        //添加首页卡片点击二级跳转
        if (click) {
            try {
                customParams.put("jump_url", jumpUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        EventTracker.trackAopOcEvent(click, customParams);
    }

    public void setHeaderBg(final OperationCard.Card.Content content) {
        // Both overloads use a 4dp radius and differ only in where the colours come from.
        setHeaderBg(4, content.getColor_bg_from(), content.getColor_bg_to());
    }

    public void setHeaderBg(final OperationCard.Card card) {
        setHeaderBg(4, card.getColor_bg_from(), card.getColor_bg_to());
    }

    /**
     * 设置卡片头部背景色
     *
     * @param borderRadiusDp 默认4dp
     */
    private void setHeaderBg(float borderRadiusDp, final String colorBgFrom, final String colorBgTo) {
        // For example, 4dp at density 3 gives 12px. The array follows GradientDrawable's
        // corner-radii order, so only the top-left and top-right corners are rounded and the
        // bottom stays square.
        final int borderRadiusPx = ScreenUtil.dpToPxInt(getContext(), borderRadiusDp);
        float[] radii = new float[]{borderRadiusPx, borderRadiusPx, borderRadiusPx, borderRadiusPx, 0, 0, 0, 0};
        final GradientDrawable drawable = GradientDrawableHelper.createHorizontalGradientDrawableWithRadii(radii, colorBgFrom, colorBgTo);
        if (drawable != null) {
            // A null drawable or a layout without a header leaves the header background unchanged.
            if (mOperationCardHeader != null) {
                mOperationCardHeader.setBackground(drawable);
            }
        }
    }

    /**
     * 设置卡片整个面板为白色背景
     */
    public void setWholeCardWhiteBg() {
        // Using the same white at both ends gives a plain white fill with the default 4 radius.
        setWholeCardWhiteBg("#FFFFFF", "#FFFFFF");
    }

    public void setWholeCardWhiteBg(final String colorBgFrom, final String colorBgTo) {
        final GradientDrawable drawable = GradientDrawableHelper.createHorizontalGradientDrawable(getContext(), 4, colorBgFrom, colorBgTo);
        if (drawable != null) {
            mOperationCard.setBackground(drawable);
        }
    }

}
