/*
 * Sticky-section RecyclerView adapter for the account book: each section pairs an
 * AccountSummaryByDay header with that day's transactions, and there is also a loading row.
 * Binding a header fills in the date, counts and amounts, shows the recharge line and a
 * speed-withdraw button when the day asks for them, and sets a click that folds or unfolds the day
 * through toggleFold. A folded day with no rows is flagged before it unfolds so that it can load
 * data. A scroll listener added on attach shows or hides the optional back-to-top view.
 */
package com.brisatix.rennevel.ui.accountbook.newaccount;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.service.model.accountbook.AccountSummaryByDay;
import com.brisatix.ui.qmui.widget.section.QMUIStickySectionAdapter;

import java.text.ParseException;

import app.core.navigation.router.Router;
import app.loading.LoadingView2;
import app.page.route2.Routes;
import app.ui.section.StickySection;
import app.util.date.DateUtils;
import app.util2.NumberUtils;

/**
 * Account book list: one section per day. The header (AccountBookHeaderView) shows the day's
 * totals and folds or unfolds the day on a click; the rows are AccountBookItemView, and the
 * loading row is AccountBookLoadingView. The back-to-top view shows once the first day has
 * scrolled away.
 */
public class QMAccountAdapter extends QMUIStickySectionAdapter<AccountSummaryByDay,
        AccountBookRecords.Order.Transaction, QMUIStickySectionAdapter.ViewHolder> {

    public final LoadingView2 loadingView;
    public final AccountBookNewViewModel viewModel;
    public final AccountBookNewFragment fragment;
    /**
     * Stays null until setBackToTopView is called; until then the scroll listener does nothing.
     */
    public View backToTopView;

    public QMAccountAdapter(LoadingView2 loadingView, AccountBookNewViewModel viewModel, AccountBookNewFragment fragment) {
        this.loadingView = loadingView;
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    public void setBackToTopView(View backToTopView) {
        this.backToTopView = backToTopView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is added on each attach to a RecyclerView.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (backToTopView == null || !(rv.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                // For example, a first visible position of 0 hides the back-to-top view and 1
                // shows it; an empty list reports NO_POSITION (-1), which also hides it.
                int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
                backToTopView.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateSectionHeaderViewHolder(@NonNull ViewGroup viewGroup) {
        AccountBookHeaderView headerView = new AccountBookHeaderView(viewGroup.getContext());
        // Headers are given the header view's own headerHeight as a fixed height, while item rows
        // wrap their content.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerView.headerHeight));
        return new ViewHolder(headerView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateSectionItemViewHolder(@NonNull ViewGroup viewGroup) {
        AccountBookItemView itemView = new AccountBookItemView(viewGroup.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateSectionLoadingViewHolder(@NonNull ViewGroup viewGroup) {
        return new ViewHolder(new AccountBookLoadingView(viewGroup.getContext()));
    }

    @Override
    public void onBindSectionHeader(final ViewHolder holder, int position,
                                    StickySection<AccountSummaryByDay, AccountBookRecords.Order.Transaction> section) {
        AccountBookHeaderView headerView = (AccountBookHeaderView) holder.itemView;
        AccountSummaryByDay day = section.getHeader();
        // The raw tradeDate is used unless formatting returns without throwing; a RuntimeException
        // is caught as well as ParseException.
        String date = day.getTradeDate();
        try {
            date = DateUtils.formatDateWithWeekday(day.getTradeDate());
        } catch (ParseException | RuntimeException e) {
            // Shown as sent when it is not a yyyy-MM-dd date.
        }
        headerView.dateView.setText(date);
        headerView.tradeNumView.setText(String.valueOf(day.getTradeCount()));
        headerView.tradeMoneyView.setText(NumberUtils.centsToYuanString(day.getTradeAmount()));
        // The recharge line is shown only for days with recharges.
        boolean hasRecharge = day.getStoreInTotalCount() > 0;
        headerView.rechargeHeadLayout.setVisibility(hasRecharge ? View.VISIBLE : View.GONE);
        // The recharge texts are set even when the line is hidden, so a reused header never keeps
        // another day's numbers.
        headerView.rechargeNumView.setText(String.valueOf(day.getStoreInTotalCount()));
        headerView.rechargeAmountView.setText(NumberUtils.centsToYuanString(day.getStoreInTotalAmount()));
        // The header's expand state follows the section's fold flag: a folded section shows as
        // collapsed.
        headerView.setExpand(!section.isFold());

        // The speed-withdraw entry sits on the recharge line when there is one, else on the trade
        // line.
        headerView.speedWithdrawTradeButton.setVisibility(View.GONE);
        // Both buttons are hidden on every bind because header views are reused across days; only
        // the chosen one is shown again below.
        headerView.speedWithdrawRechargeButton.setVisibility(View.GONE);
        if (day.isShowSpeedWithdraw()) {
            showSpeedWithdraw(hasRecharge ? headerView.speedWithdrawRechargeButton : headerView.speedWithdrawTradeButton, day.getTitle());
        }
        // The free-withdraw icon needs both flags: showWithdrawFree set with showSpeedWithdraw
        // false still hides it.
        headerView.withdrawFreeIcon.setVisibility(day.isShowSpeedWithdraw() && day.isShowWithdrawFree() ? View.VISIBLE : View.GONE);

        headerView.contentLayout.setOnClickListener(v -> {
            // For the pinned sticky copy of a header, the section's position is looked up from the
            // section; a normal header uses its holder's current adapter position.
            int pos = holder.isForStickyHeader ? getSectionHeaderPosition(section) : holder.getAdapterPosition();
            // A header that is no longer in the adapter (NO_POSITION) ignores the click.
            if (pos != RecyclerView.NO_POSITION && pos >= 0) {
                // A day opened for the first time gets a loading row, which loads its rows.
                if (section.isFold() && section.getItemCount() == 0) {
                    // Only a folded day with no rows gets the flag; a day that already has rows
                    // unfolds them again without reloading.
                    section.setExistAfterDataToLoad(true);
                }
                toggleFold(pos);
                if (holder.isForStickyHeader) {
                    // A click on the pinned copy also scrolls the list to that day's own header.
                    scrollToSectionHeader(section, false);
                }
            }
        });
    }

    @Override
    public void onBindSectionItem(ViewHolder holder, int position,
                                  StickySection<AccountSummaryByDay, AccountBookRecords.Order.Transaction> section, int itemIndex) {
        AccountBookRecords.Order.Transaction item = section.getItemAt(itemIndex);
        // A null entry leaves the row as it was last bound.
        if (item != null) {
            ((AccountBookItemView) holder.itemView).bind(item);
        }
    }

    /**
     * Shows a header's speed-withdraw button with the title; it opens the withdraw page.
     */
    private void showSpeedWithdraw(Button button, String title) {
        if (button == null) {
            return;
        }
        // An empty or null title keeps the button's current text.
        if (!TextUtils.isEmpty(title)) {
            button.setText(title);
        }
        button.setVisibility(View.VISIBLE);
        // Each click opens the fund withdraw route with the button's context.
        button.setOnClickListener(v -> Router.getInstance().build(Routes.PAGE_FUND_WITHDRAW).navigate(v.getContext()));
    }
}
