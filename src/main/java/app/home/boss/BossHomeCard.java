/*
 * Builds the boss-role home card: it looks up three view models, binds the card's views, paints a
 * curved dark background, and sets up a read-only bar chart of reports plus a live account-book
 * list. The chart starts from cached reports and is redrawn whenever the reports, today's trade
 * amount or the statistics period change. Each non-empty result is written back to the cache. The
 * shared reportInfos list holds the last non-empty reports, and its final entry is treated as
 * today's bar. The constructor must create the view models before binding views, because binding
 * registers observers on them.
 */
package app.home.boss;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.constant.H5URL;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.domain.model.ReportInfo;
import com.brisatix.rennevel.ui.main.home.HomeViewModel;
import com.brisatix.rennevel.ui.main.home.component.report.BookAdapter;
import com.brisatix.rennevel.ui.main.home.component.report.BookViewHolder;
import com.brisatix.rennevel.ui.main.home.component.report.HomePageOperationView;
import com.brisatix.rennevel.ui.main.home.role.boss.BossViewModel;
import com.brisatix.rennevel.ui.main.home.role.boss.diff.BoosDiffCallBack;
import com.brisatix.rennevel.widget.chart.charts.WBarChart;

import java.util.ArrayList;
import java.util.List;

import app.util2.NumberUtils;
import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.DefaultListPresenter;
import app.popup.view.ImageSourceType;
import app.util3.EventTracker;
import app.util.date.DateUtils;
import app.display.ScreenUtil;
import app.glide.helper.GlideAccess;
import app.main.data.HomeCache;
import app.core.navigation.router.Router;
import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeLevels;
import o.e0.l.badge.BadgeRegistry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 老板角色首页卡片：包含柱状图与实时账本列表相关组件与逻辑。
 */
public class BossHomeCard {
    /**
     * Fragment whose lifecycle scopes most observers here and whose provider supplies the home and
     * boss view models.
     */
    public final BaseRenneVelFragment fragment;
    /**
     * Used as the Context for colours and layout, as the navigation source, and as the provider
     * owner for the badge model.
     */
    public BaseRenneVelActivity activity;
    /**
     * Built from the same root view as the card's own views.
     */
    public final HomePageOperationView operationView;

    // ViewModels
    public MainAccountBadgeViewModel badgeViewModel; // 角标数据
    public HomeViewModel homeViewModel;              // 主页数据
    public BossViewModel bossViewModel;              // 老板角色局部逻辑

    // UI Views
    public View accountBgView;
    public TextView recordPeriodView;
    public TextView bossToReportView;
    public WBarChart barChart; // 柱状图
    public TextView noTradeDataView;
    public TextView bookMoreView;
    public RecyclerView bookList;
    public TextView noBookView;
    public AppCompatImageView reportArrowView;
    public ViewGroup reportContainer;
    public ViewGroup bookContainer;
    public ImageView bookImageView;
    /**
     * Created in initBookList; getData() gives the previously shown records, which are checked
     * when an empty result arrives.
     */
    public BookAdapter bookAdapter;

    // Data
    public List<ReportInfo> reportInfos; // 图表数据
    /**
     * Current badge popup; it is replaced on every badge emission and hidden before replacement
     * and when the report page opens.
     */
    public AbstractBadge tipPopup;
    /**
     * Code of the last badge received, passed to clearBadge when the report page is opened.
     */
    public String badgeCode;

    /**
     * Order matters: activity must be set before initViewModels, and the view models must exist
     * before bindViews registers observers on them.
     */
    public BossHomeCard(BaseRenneVelFragment fragment, View root) {
        this.fragment = fragment;
        // The activity is cast to BaseRenneVelActivity because the badge view model is scoped to
        // the activity, while the other two are scoped to the fragment.
        this.activity = (BaseRenneVelActivity) fragment.getActivityCompact();
        this.operationView = new HomePageOperationView(fragment, root);
        initViewModels();
        bindViews(root);
    }

    private void initViewModels() {
        badgeViewModel = activity.getViewModelProvider().get(MainAccountBadgeViewModel.class);
        homeViewModel = fragment.getViewModelProvider().get(HomeViewModel.class);
        bossViewModel = fragment.getViewModelProvider().get(BossViewModel.class);
    }

    /**
     * All findViewById calls run first, because initBackground, initChart and initBookList all use
     * the fields assigned here.
     */
    private void bindViews(View root) {
        accountBgView = root.findViewById(com.weltanix.lakala.R.id.v_account_bg);
        barChart = root.findViewById(com.weltanix.lakala.R.id.main_home_trade_chart);
        noTradeDataView = root.findViewById(com.weltanix.lakala.R.id.main_home_no_trade_data);
        reportContainer = root.findViewById(com.weltanix.lakala.R.id.fl_report);
        recordPeriodView = root.findViewById(com.weltanix.lakala.R.id.tv_record_period_detail);
        bossToReportView = root.findViewById(com.weltanix.lakala.R.id.main_home_boss_to_report);
        reportArrowView = root.findViewById(com.weltanix.lakala.R.id.iv_home_boss_report_arrow_right);
        bookList = root.findViewById(com.weltanix.lakala.R.id.main_home_boss_book);
        noBookView = root.findViewById(com.weltanix.lakala.R.id.main_home_boss_no_book);
        bookMoreView = root.findViewById(com.weltanix.lakala.R.id.main_home_boss_to_book);
        bookContainer = root.findViewById(com.weltanix.lakala.R.id.fl_book);
        bookImageView = root.findViewById(com.weltanix.lakala.R.id.iv_home_account_book);

        // Every loading emission, whatever its value, reloads the "new" book animation.
        bossViewModel.getLoading().observe(fragment.getViewLifecycleOwner(), isLoading -> {
            refreshBookImage();
        });

        initBackground();
        initChart();
        initBookList();
    }

    /**
     * Shows the home_book_new GIF; the home_book_normal GIF is set at start-up, on click and from
     * resetBookIcon.
     */
    public void refreshBookImage() {
        GlideAccess.with(bookImageView).asGif().load(com.weltanix.lakala.R.drawable.home_book_new).into(bookImageView);
    }

    // region 交易实时数据
    private void initBookList() {
        // Vertical scrolling is switched off, so the list lays its rows out vertically but does
        // not scroll itself inside the page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        bookList.setLayoutManager(layoutManager);

        // The presenter is given noBookView as its empty view.
        DefaultListPresenter presenter = new DefaultListPresenter<>(activity);
        SparseArray<RecyclerItemType> mapType = new SparseArray<>();
        // One view type, key 0, maps every row to the real-time account book item layout and
        // BookViewHolder.
        mapType.put(0, new RecyclerItemType(com.brisatix.rennevel.R.layout.main_home_real_time_account_book_item, BookViewHolder.class));
        // The anonymous subclass makes resetBookIcon restore the normal GIF on this card's image.
        bookAdapter = new BookAdapter(presenter, mapType) {
            @Override
            public void resetBookIcon() {
                GlideAccess.with(bookImageView).asGif().load(com.weltanix.lakala.R.drawable.home_book_normal).into(bookImageView);
            }
        };
        bookList.setAdapter(bookAdapter);
        // Add animations take 250 ms; remove is set twice and the later 500 ms value holds; change
        // takes 500 ms.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(250);
        itemAnimator.setRemoveDuration(250);
        itemAnimator.setRemoveDuration(500);
        itemAnimator.setChangeDuration(500);
        bookList.setItemAnimator(itemAnimator);
        presenter.bindViews(noBookView, null);

        // Non-empty records replace the adapter data and trigger a full refresh. A null or empty
        // result keeps the previous rows, and the empty view appears only if the adapter holds
        // nothing.
        bossViewModel.getAccountRecords().observe(fragment, records -> {
            if (records != null && !records.isEmpty()) {
                noBookView.setVisibility(View.GONE);
                bookList.setVisibility(View.VISIBLE);
                List<AccountBookRecords.Order.Transaction> oldData = bookAdapter.getData();
                DiffUtil.calculateDiff(new BoosDiffCallBack(records, oldData));
                bookAdapter.setData(records);
                bookAdapter.notifyDataSetChanged();
            } else {
                // 返回为空时,保留上一次实时帐本的列表
                if (bookAdapter.getData().isEmpty()) {
                    noBookView.setVisibility(View.VISIBLE);
                    bookList.setVisibility(View.GONE);
                }
            }
            // This runs on both branches, so null or empty results are also handed to the cache.
            bossViewModel.cacheAccountRecords(records); // 刷新后重新缓存
        });

        // A tap records the click, opens the account book route and resets the image to the normal
        // GIF.
        bookContainer.setOnClickListener(v -> {
            EventTracker.trackNativeClick("实时账本");
            Router.getInstance().build("/page/newaccountbook").navigate(activity);
            GlideAccess.with(bookImageView).asGif().load(com.weltanix.lakala.R.drawable.home_book_normal).into(bookImageView);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        // The normal GIF is shown before the first result arrives.
        GlideAccess.with(bookImageView).asGif().load(com.weltanix.lakala.R.drawable.home_book_normal).into(bookImageView);
        // The first load is started only after the observer above is registered, so its result is
        // rendered. Both leading arguments are null and the params come from homeViewModel.
        bossViewModel.loadAccountRecords(null, null, homeViewModel.getAccountBookParams());
    }

    // endregion

    // region 背景
    private void initBackground() {
        // The shape draws one filled circle whose lowest point lies on the bottom edge, since
        // centreY + radius = height. For example, with width 360 and height 100, radius = (129600
        // + 200) / 400 = 324.5 and centreY = -224.5. The circle is wider than the view, so only a
        // curved cap is visible.
        Shape shape = new Shape() {
            // Dark fill colour, parsed once when the shape is created.
            public final int color = Color.parseColor("#15171A");

            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setColor(color);
                paint.setAntiAlias(true);
                // setFlags replaces every paint flag with anti-alias only; dithering is then added
                // back by the next call.
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                paint.setDither(true);
                float height = getHeight();
                float width = getWidth();
                float circleRadius = (width * width + height * 2) / (4 * height);
                float circleCenterX = width / 2;
                float circleCenterY = -(circleRadius - height);
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, paint);
            }
        };
        // ShapeDrawable resizes the shape to its bounds, so getWidth and getHeight in draw match
        // the view's size.
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        accountBgView.setBackground(shapeDrawable);
    }
    // endregion

    // region 图表初始化与数据
    private void initChart() {
        // 图表数据
        reportInfos = HomeCache.getReports();
        // The stored period selects the label text; 0 hides the label.
        int readPeriod = MMKVHelper.getAccountBookPeriod();
        updatePeriodText(readPeriod);

        // The chart is display-only: touch, zoom, drag and highlight are all disabled.
        barChart.setRadiusType(1);
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.getDescription().setEnabled(false);
        barChart.setTouchEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDragEnabled(false);
        barChart.setHighlightPerDragEnabled(false);
        barChart.setBackgroundColor(Color.WHITE);
        barChart.setDrawBarShadow(true);
        barChart.setNoDataText("10天内无数据");
        barChart.setNoDataTextColor(ContextCompat.getColor(activity, com.brisatix.R.color.c9b));

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(ContextCompat.getColor(activity, com.brisatix.rennevel.R.color.cc6));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(9f);
        xAxis.setTextColor(ContextCompat.getColor(activity, com.brisatix.ui.R.color.c4a));
        // The x axis is forced to exactly three evenly spread labels.
        xAxis.setLabelCount(3, true);
        xAxis.setAvoidFirstLastClipping(true);
        // A padding of 0.4 x-units on each side keeps the first and last bars inside the axis.
        xAxis.setSpaceMin(0.4f);
        xAxis.setSpaceMax(0.4f);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setGridColor(ContextCompat.getColor(activity, com.brisatix.rennevel.R.color.ce1));
        leftAxis.enableGridDashedLine(5, 5, 0);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextSize(9f);
        leftAxis.setTextColor(ContextCompat.getColor(activity, com.brisatix.ui.R.color.c4a));
        // The y axis shows four evenly spread labels, starts at zero and leaves 15 percent
        // headroom above the tallest bar.
        leftAxis.setLabelCount(4, true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(15);
        // Only the left axis carries labels.
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        barChart.getLegend().setEnabled(false);

        // Listeners are attached before the first draw from cached reports.
        initClickListeners();
        updateChart(reportInfos);

        // Non-empty reports redraw the chart, become the shared list and are cached. Null or empty
        // results redraw the old list, which does nothing if that list is also empty.
        bossViewModel.getReports().observe(fragment, reports -> {
            if (reports != null && !reports.isEmpty()) {
                updateChart(reports);
                this.reportInfos = reports;
                HomeCache.saveReports(reports);
            } else {
                updateChart(reportInfos);
            }
        });

        // A period change reloads income reports, updates the period label and passes the new
        // period to bossViewModel.
        homeViewModel.getPeriodChanged().observe(fragment, period -> {
            bossViewModel.loadIncomeReports();
            updatePeriodText(period);
            bossViewModel.onPeriodChanged(period);
        });
        // Pushes the current period once, so bossViewModel has a value before any change is
        // emitted.
        bossViewModel.onPeriodChanged(homeViewModel.getPeriod().getValue());

        badgeViewModel.getBadge("c7c4fdae-3723-4b80-ae3c-d14ddcd0f329")
                .observe(fragment.getViewLifecycleOwner(), badge -> {
                    // The old popup is hidden first, so at most one is shown; a null badge leaves
                    // none visible.
                    if (tipPopup != null) tipPopup.hide();
                    if (badge == null) return;
                    badgeCode = badge.getCode();
                    int badgeType = badge.getType();
                    tipPopup = new ImageSourceType(badgeCode, badgeType, BadgeLevels.minLevel);
                    // For type 3 with extra data, the extra text becomes both the popup subtitle
                    // and the badge content.
                    if (badgeType == 3) {
                        if (badge.getExtra() != null) {
                            String extraText = badge.getExtra().getText();
                            tipPopup.setSubtitle(extraText);
                            badge.setContent(extraText);
                        }

                    }
                    // The popup is anchored to the report arrow with a 5 dp horizontal offset,
                    // then refreshed and registered under its code.
                    tipPopup.attachTo(reportArrowView, 1, new Point(ScreenUtil.dipToPxInt(fragment.getContext(), 5), 0));
                    tipPopup.refresh();
                    BadgeRegistry.putBadge(badgeCode, tipPopup);
                });

        // Today's trade amount overwrites the last report's amount in place; that list is cached
        // and redrawn. The value is ignored when there are no reports.
        homeViewModel.getTodayRecords().observe(fragment, response -> {
            long amount = response.getTradeAmount();
            if (reportInfos != null && reportInfos.size() > 0) {
                int index = reportInfos.size() - 1;
                ReportInfo reportInfo = reportInfos.get(index);
                reportInfo.setAmount(amount);
                reportInfos.set(index, reportInfo);
                HomeCache.saveReports(reportInfos);
                updateChart(reportInfos);
            }
        });
    }

    /**
     * Returns early on null or empty input and leaves the previous chart as it was. Bars are built
     * only from index 4 onward, each at x = its list index, so the formatter can read dates by
     * index directly. For example, 10 reports give bars at x 4 to 9.
     */
    private void updateChart(List<ReportInfo> reportInfos) {
        if (reportInfos == null || reportInfos.isEmpty()) return;

        // X轴
        barChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Rounding and clamping keep padded axis positions such as 3.6 or 9.4 on the first
                // or last date.
                int index = Math.round(value);
                // 确保索引在有效范围内
                if (index < 0) {
                    index = 0;
                }
                if (index > reportInfos.size() - 1) {
                    index = reportInfos.size() - 1;
                }
                return reportInfos.get(index).getDate();
            }
        });

        float sum = 0.0f;
        ArrayList<BarEntry> yVals = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int total = reportInfos.size();

        for (int i = 4; i < total; i++) {
            // The cents amount goes through NumberUtils.centsToYuanString and back to float.
            // Float.parseFloat throws NumberFormatException if that string is not a plain number.
            float amount = Float.parseFloat((NumberUtils.centsToYuanString(reportInfos.get(i).getAmount())));
            // Absolute values are summed so negative amounts cannot cancel positive ones. The sum
            // also stays 0 when there are five or fewer reports, because no bars are built.
            sum += Math.abs(amount);
            yVals.add(new BarEntry(i, amount));
            // The first bar, and any bar higher than the one before, uses c22; others use c22_80.
            // For example, amounts 100, 200 and 150 give c22, c22 and c22_80.
            if (i == 4) {
                colors.add(ContextCompat.getColor(activity, com.brisatix.rennevel.R.color.c22));
            } else if (reportInfos.get(i).getAmount() > reportInfos.get(i - 1).getAmount()) {
                colors.add(ContextCompat.getColor(activity, com.brisatix.rennevel.R.color.c22));
            } else {
                colors.add(ContextCompat.getColor(activity, com.brisatix.rennevel.R.color.c22_80));
            }
        }

        // The no-trade hint shows only when every drawn bar is zero.
        noTradeDataView.setVisibility(sum == 0 ? View.VISIBLE : View.GONE);

        com.github.mikephil.charting.data.BarDataSet set1;
        // A single unlabeled dataset with values and highlighting off; its shadow colour fills the
        // column behind each bar because bar shadows were enabled in initChart.
        set1 = new com.github.mikephil.charting.data.BarDataSet(yVals, "");
        set1.setDrawValues(false);
        set1.setColors(colors);
        set1.setHighlightEnabled(false);
        set1.setBarShadowColor(ContextCompat.getColor(activity, com.brisatix.ui.R.color.cef));

        ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);
        // Bars take half of the one-unit gap between neighbouring x positions.
        data.setBarWidth(0.5f);
        // invalidate forces a redraw with the new data.
        barChart.setData(data);
        barChart.invalidate();
    }
    // endregion

    private void initClickListeners() {
        // Tapping the report area opens the report page and records the view click.
        reportContainer.setOnClickListener(v -> {
            openReportPage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        // The end of any chart gesture opens the report page; the other callbacks do nothing.
        barChart.setOnChartGestureListener(new com.github.mikephil.charting.listener.OnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                openReportPage();
            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        });
    }

    /**
     * The badge is hidden and cleared only when a popup was created, then the click is tracked and
     * the dashboard URL is opened.
     */
    private void openReportPage() {
        if (tipPopup != null) {
            tipPopup.hide();
            badgeViewModel.clearBadge(badgeCode); // 立即清除显示
        }
        EventTracker.trackNativeClick("生意报表");
        Router.getInstance().build(H5URL.getDashboardUrl()).navigate(activity);
    }

    /**
     * 0 hides the label. Otherwise getHourWindow(now, period) gives a start/end pair, shown as
     * "today start to next day end" in the daily statistics text.
     */
    private void updatePeriodText(int readPeriod) {
        if (readPeriod == 0) {
            recordPeriodView.setVisibility(View.GONE);
        } else {
            Pair<Long, Long> period = DateUtils.getHourWindow(System.currentTimeMillis(), readPeriod);
            recordPeriodView.setText(String.format("每日统计周期：当日%s 至 次日%s",
                    DateUtils.formatTime(period.first),
                    DateUtils.formatTime(period.second)));
            recordPeriodView.setVisibility(View.VISIBLE);
        }
    }

}
