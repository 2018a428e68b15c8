/*
 * Supplies the boss home page with LiveData for recent transactions, income reports, operation
 * cards and marquee records. Each load method starts a background task through the shared task
 * runner and delivers results with postValue, so observers receive them on the main thread. Cards
 * are first loaded as a whole list; then single cards are swapped in as their details arrive, and
 * group header, footer and box flags are recomputed. Transactions come from the cache at once and
 * are then replaced by at most three fresh rows, while the period subject carries the chosen hour
 * window into that query.
 */
package com.brisatix.rennevel.ui.main.home.role.boss;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.domain.model.Marquee;
import com.brisatix.rennevel.ui.main.domain.model.AccountReport;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.domain.model.ReportInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.ErrorObserver;
import app.home.query.AccountBookRecordsQuery;
import app.home.query.AccountReportQuery;
import app.home.query.OperationCardDetailUseCase;
import app.home.query.OperationCardListUseCase;
import app.home.operation.presenter.MarqueePresenter;
import async.task.TaskRunner;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.util.date.DateUtils;

import io.reactivex.subjects.BehaviorSubject;

public class BossViewModel extends ViewModel {

    public MutableLiveData<List<AccountBookRecords.Order.Transaction>> accountRecords = new MutableLiveData<>();
    public MutableLiveData<Throwable> error = new MutableLiveData<>();
    public MutableLiveData<List<ReportInfo>> reports = new MutableLiveData<>();
    public MutableLiveData<List<OperationCard.Card>> cards = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so the record query given
     * this subject sees the current window even when it subscribes after onPeriodChanged.
     */
    public BehaviorSubject<String> periodSubject = BehaviorSubject.create();

    public MutableLiveData<List<Marquee.MarqueeInfo>> marquees = new MutableLiveData<>();

    public MutableLiveData<List<AccountBookRecords.Order.Transaction>> getAccountRecords() {
        return accountRecords;
    }

    public MutableLiveData<List<ReportInfo>> getReports() {
        return reports;
    }

    public void loadOperationCards() {
        // Uses one fixed marquee category, and each successful call replaces the whole marquee
        // list.
        String marqueeType = "homepage_operation";
        TaskRunner.getInstance().execute(new MarqueePresenter(null), new MarqueePresenter.MarqueeRequest(marqueeType), new ErrorObserver<MarqueePresenter.MarqueeResponse>() {
            @Override
            public void onSuccess(MarqueePresenter.MarqueeResponse response) {
                marquees.postValue(response.getRecords());
            }
        });
    }

    public MutableLiveData<List<Marquee.MarqueeInfo>> getMarquees() {
        return marquees;
    }


    /**
     * Needs cards to hold a list from loadCards first; with no list, an empty list or no matching
     * field id, nothing is posted. The list from cards.getValue() is edited in place and then
     * posted again.
     */
    public void loadGroupedCard(String id) {

        TaskRunner.getInstance().execute(new OperationCardDetailUseCase(null), new OperationCardDetailUseCase.OperationCardDetailParams(id), new ErrorObserver<OperationCardDetailUseCase.OperationCardDetailResult>() {
            @Override
            public void onSuccess(OperationCardDetailUseCase.OperationCardDetailResult response) {
                OperationCard.Card card = response.getCard();
                if (card == null) return;

                //寻找小卡片所在的位置，然后进行替换
                List<OperationCard.Card> cardList = cards.getValue();
                String fieldId = card.getField_id();
                if (cardList == null || cardList.isEmpty()) return;

                // Stays empty unless the replaced entry belonged to a group, and in that case the
                // whole group pass below is skipped.
                String groupCardId = "";
                for (int i = 0; i < cardList.size(); i++) {
                    OperationCard.Card mCard = cardList.get(i);
                    if (mCard == null) continue;
                    if (TextUtils.equals(fieldId, mCard.getField_id())) {
                        // The group fields, background colours and display position are copied
                        // from the old entry onto the fetched card before it takes the old entry's
                        // slot.
                        if (mCard.isGroupCard()) {
                            card.setGroupCard(true);
                            card.setGroupIcon(mCard.getGroupIcon());
                            card.setGroupName(mCard.getGroupName());
                            card.setGroupCardFieldId(mCard.getGroupCardFieldId());
                            card.setGroupCardTimeTamp(mCard.getGroupCardTimeTamp());
                            card.setColor_bg_from(mCard.getColor_bg_from());
                            card.setColor_bg_to(mCard.getColor_bg_to());
                            card.setCardDisplayPosition(mCard.getCardDisplayPosition());

                            groupCardId = mCard.getGroupCardFieldId();
                        }
                        cardList.set(i, card);
                        // Only the first entry with this field id is replaced.
                        break;
                    }

                }

                //确定组合卡片内部的样式顺序
                if (!TextUtils.isEmpty(groupCardId)) {
                    // Collects the group in list order, and that order decides which members
                    // become header and footer.
                    List<OperationCard.Card> groupCardList = new ArrayList<>();
                    for (OperationCard.Card member : cardList) {
                        if (member == null)
                            continue;
                        if (TextUtils.equals(member.getGroupCardFieldId(), groupCardId)) {
                            groupCardList.add(member);
                        }
                    }

                    boolean isBoxExist = false;
                    boolean refreshOnce = false;
                    // Forward pass: isBoxExist turns true if any visible member's first content
                    // has style lc_box_new, and the first visible member becomes the header. For
                    // members [hidden, A, B], A is the header.
                    for (OperationCard.Card member : groupCardList) {
                        List<OperationCard.Card.Content> content = member.getContent();
                        if (!member.isInvisible()) {
                            if (content != null && content.size() > 0 && TextUtils.equals(content.get(0).getStyle_code(), "lc_box_new")) {
                                isBoxExist = true;
                            }
                        }
                        if (!refreshOnce && !member.isInvisible()) {
                            //确定头部卡片
                            refreshOnce = true;
                            member.setGroupCardHeader(true);
                        } else {
                            member.setGroupCardHeader(false);
                        }
                    }

                    refreshOnce = false;
                    // Backward pass: the last visible member becomes the footer, so for [hidden,
                    // A, B] it is B. Members whose first content is lc_3des_new get every content
                    // item's hasBox set to isBoxExist.
                    for (int i = groupCardList.size() - 1; i >= 0; i--) {
                        OperationCard.Card member = groupCardList.get(i);
                        List<OperationCard.Card.Content> content = member.getContent();
                        if (content == null || content.size() <= 0 || !TextUtils.equals(content.get(0).getStyle_code(), "lc_3des_new")) {
                            //do nothing
                        } else {
                            boolean isHasBox = false;
                            for (OperationCard.Card.Content contentItem : content) {
                                isHasBox = contentItem.isHasBox();
                                contentItem.setHasBox(isBoxExist);
                            }
                            // isHasBox holds the last content item's old flag. When it differs
                            // from the new value, the timestamp is lowered by one (1000 becomes
                            // 999) so the card reads as changed.
                            if (isBoxExist != isHasBox) {
                                //如果二者不同，那就刷新一次数据
                                member.setTimestamp(member.getTimestamp() - 1);
                            }
                        }

                        //确定尾巴卡片
                        if (!refreshOnce && !member.isInvisible()) {
                            refreshOnce = true;
                            member.setGroupCardFooter(true);
                        } else {
                            member.setGroupCardFooter(false);
                        }
                    }
                }

                // Posts the same list object that was edited above.
                cards.postValue(cardList);
            }
        });
    }

    public MutableLiveData<List<OperationCard.Card>> getCards() {
        return cards;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * 加载缓存中的账户交易信息
     */
    private List<AccountBookRecords.Order.Transaction> loadCachedRecords() {
        return MMKVHelper.getAccountBookReport();
    }

    /**
     * 加载账户交易信息
     */
    public void loadAccountRecords(LoadingView2 loadingView, ViewController viewController, BehaviorSubject<List<AccountBookRecords.Order.Transaction>> knownRecords) {
        // The cached rows are posted untrimmed so the page shows data before the query returns.
        List<AccountBookRecords.Order.Transaction> transactions = loadCachedRecords();
        accountRecords.postValue(transactions);

        Map<String, String> condition = new HashMap<>();
        // Filters the query to trade statuses 1 and 2 and to non-summary rows.
        condition.put("tradeStatus", "1,2");
        condition.put("isSummary", "false");

        TaskRunner.getInstance().execute(new AccountBookRecordsQuery(loadingView, viewController), new AccountBookRecordsQuery.AccountBookTransactionsRequest(
                null, null, condition, periodSubject, knownRecords), new ErrorObserver<AccountBookRecordsQuery.AccountBookTransactionsResult>() {
            @Override
            public void onSuccess(AccountBookRecordsQuery.AccountBookTransactionsResult response) {
                List<AccountBookRecords.Order.Transaction> transactions = trimToThree(response.getTransactions());
                accountRecords.postValue(transactions);
            }
        });
    }

    public void loadCards() {

        TaskRunner.getInstance().execute(new OperationCardListUseCase(null), new OperationCardListUseCase.OperationCardListParams(), new ErrorObserver<OperationCardListUseCase.OperationCardListResult>() {
            @Override
            public void onSuccess(OperationCardListUseCase.OperationCardListResult response) {

                // Replaces the whole card list, which later loadGroupedCard calls patch one card
                // at a time.
                cards.postValue(response.getOperationCard().getCards());
            }
        });
    }

    /**
     * Returns the first three rows, padding with nulls to three when at least one exists: 2 rows
     * give [a, b, null], 5 give the first 3 and 0 give an empty list. subList is a view of the
     * input, so padding also grows the input list.
     */
    public List<AccountBookRecords.Order.Transaction> trimToThree(List<AccountBookRecords.Order.Transaction> transactions) {
        int limit = 3;
        int sub = Math.min(limit, transactions.size());
        List<AccountBookRecords.Order.Transaction> result = transactions.subList(0, sub);
        //剩下的都设置成为空
        if (!result.isEmpty() && result.size() < limit) {
            int missing = limit - result.size();
            for (int i = 0; i < missing; i++) {
                result.add(null);
            }
        }
        return result;
    }

    public void onPeriodChanged(int period) {
        // Publishes the hour window start from DateUtils, a dash and the raw period, e.g.
        // "<start>-9" for period 9.
        periodSubject.onNext(DateUtils.formatHourWindowStart(period) + "-" + period);
    }

    /**
     * 加载最近的账户收益数据进行报表展示
     */
    public void loadIncomeReports() {

        // The range ends at the date for the saved period hour and starts 13 days earlier, so its
        // endpoints span 14 calendar days.
        Integer accountBookPeriod = MMKVHelper.getAccountBookPeriod();
        String dateForHour = DateUtils.getDateForHour(accountBookPeriod);
        String startDate = DateUtils.addDaysToDate(dateForHour, -13);

        TaskRunner.getInstance().execute(new AccountReportQuery(null, null), new AccountReportQuery.AccountReportRequest(null, startDate, dateForHour, "TIME_DAY_SUMMARY", accountBookPeriod), new ErrorObserver<AccountReportQuery.AccountReportResult>() {
            @Override
            public void onSuccess(AccountReportQuery.AccountReportResult response) {
                if (response == null) return;
                if (response.getReport() == null) return;
                if (response.getReport().getIncomeTimeUnitReports() == null) return;

                List<AccountReport.IncomeTimeUnitReportsBean> incomeTimeUnitReports = response.getReport().getIncomeTimeUnitReports();
                List<ReportInfo> reportInfos = new ArrayList<>();
                for (AccountReport.IncomeTimeUnitReportsBean incomeTimeUnitReport : incomeTimeUnitReports) {
                    ReportInfo reportInfo = new ReportInfo().setAmount(incomeTimeUnitReport.getTradeAmount());
                    try {
                        // A date that fails to parse leaves the entry with its amount but no date,
                        // and the entry is still added.
                        Date date = DateUtils.DATE_FORMAT.parse(incomeTimeUnitReport.getTradeDate());
                        reportInfo.setDate(DateUtils.MONTH_DAY_FORMAT.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    reportInfos.add(reportInfo);
                }

                reports.postValue(reportInfos);
            }
        });
    }

    /**
     * 缓存账户交易信息
     */
    public void cacheAccountRecords(List<AccountBookRecords.Order.Transaction> transactions) {

        // Stores a copy so later changes to the caller's list do not reach the cached value; a
        // null list is passed on as null.
        MMKVHelper.setAccountBookReport(
                transactions != null ? new ArrayList<>(transactions) : null
        );
    }
}
