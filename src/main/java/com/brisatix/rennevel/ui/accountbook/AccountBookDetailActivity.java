/*
 * Shows an account-book transaction detail as a web page inside an AccountBookDetailFragment,
 * whose H5Bean comes from saved state, an intent extra, or a url and theme read from the intent.
 * Back presses go to a page-registered back handler, then web history, then closing the page. On
 * some devices a print bar backed by a one-time order fetch is appended after the page loads.
 * RxBus order-status events for the same order reload the page after a delay and mark one more
 * reload for the next onResume.
 */
package com.brisatix.rennevel.ui.accountbook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Order;
import com.brisatix.rennevel.events.EventOrderStatusChange;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.widget.x5.X5RenneVelFragment;
import com.brisatix.ui.dialog.ListDialog;
import com.brisatix.webview.bean.H5Bean;

import java.util.ArrayList;
import java.util.List;

import app.display.ScreenUtil;
import app.webview.host.WebContainer;
import app.popup.rate.AppRatePopup;
import app.popup.rate.PageKeyHolder;
import app.h5.nav.WebPageListener;
import app.remote.usecase.OrderDetailUseCase;
import app.base.ErrorObserver;
import app.page.route2.RouteNavigator;
import app.print.PrintBroadcaster;
import app.device.DeviceInfo2;
import async.task.TaskRunner;
import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/newaccountbook/detail")
public class AccountBookDetailActivity extends SimpleRenneVelActivity {

    public AccountBookDetailFragment fragment;
    public H5Bean bean;
    public AccountBookRecords.Order.Transaction transaction;
    /**
     * Set as soon as the order fetch is started, not when it succeeds, so a failed fetch is not
     * retried on later page loads.
     */
    public boolean printRequested;
    /**
     * Set by the delayed reload after an order-status event; onResume consumes it by reloading
     * once more and clearing it.
     */
    public boolean reloadPending;

    public X5RenneVelFragment getFragment() {
        return fragment;
    }
    public void initH5Bean(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated activity keeps the bean it saved rather
        // than the one it was launched with.
        if (savedInstanceState != null && savedInstanceState.containsKey("h5_bean")) {
            bean = savedInstanceState.getParcelable("h5_bean");
        } else {
            if (getIntent().hasExtra("h5_bean")) {
                bean = getIntent().getParcelableExtra("h5_bean");
            } else {
                // Fallback when no bean was passed: only the "url" extra and the "h5_theme" extra
                // (default 1) are copied.
                bean = new H5Bean();
                bean.pageUrl = getIntent().getStringExtra("url");
                bean.theme = getIntent().getIntExtra("h5_theme", 1);
            }
        }
    }

    @Subscribe
    public void onAppRate(PageKeyHolder pageKeyHolder) {
        // Only this key opens the rating popup; other PageKeyHolder events on the bus are ignored
        // here.
        if ("Alert_txsuccess_04".equals(pageKeyHolder.getKey())) {
            new AppRatePopup(this, "Alert_txsuccess_04").tryShow();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors AccountBookDetailFragment.onTbBack but checks for the page's "OnClickBack"
        // handler instead; with no web container the activity is closed through RouteNavigator.
        WebContainer pageController = fragment.getWebContainer();
        if (pageController != null) {
            if (pageController.getController().isRegistered("OnClickBack")) {
                pageController.getController().onClickBack();
            } else {
                if (pageController.getWebView().canGoBack()) {
                    pageController.getWebView().goBack();
                } else {
                    pageController.finishPage();
                }
            }
        } else {
            RouteNavigator.getInstance().exitActivity(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_rennevel_activity);
        initH5Bean(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // built and added only when none is found.
        fragment = (AccountBookDetailFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == fragment) {
            fragment = AccountBookDetailFragment.newInstanceWithBean(bean);
            // Passes every intent extra on to the new fragment as its arguments.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // The intent must carry extras with a "transaction" entry: getExtras() is dereferenced
        // directly, and the order sn used by the fetch and the status handler comes from this
        // object.
        transaction = (AccountBookRecords.Order.Transaction) getIntent().getExtras().getSerializable("transaction");

        getFragment().setPageListener(new WebPageListener() {
            @Override
            public void onFinish(String url) {
                // On devices DeviceInfo2.isMt6580Device() reports, the order is fetched once per
                // activity to add the print bar.
                if (DeviceInfo2.isMt6580Device() && !printRequested) {
                    TaskRunner.direct().startTask(new OrderDetailUseCase(),
                            new OrderDetailUseCase.Request(transaction.getOrderSn()),
                            new ErrorObserver<OrderDetailUseCase.Response2>() {
                                @Override
                                public void onSuccess(OrderDetailUseCase.Response2 response) {
                                    addPrintResultView(response.getOrder());
                                }
                            });
                    printRequested = true;
                }
            }

            @Override
            public void onStart(String url) {

            }
        });
    }

    @CallSuper
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The fragment sees the key first; the activity's default handling runs only when the
        // fragment is absent or does not consume it.
        return (fragment != null && fragment.handleKeyUp(keyCode, event))
                || super.onKeyUp(keyCode, event);
    }
    @Subscribe
    public void onOrderStatusChange(EventOrderStatusChange event) {
        // Events with an empty sn, or for another order, are dropped; a match schedules a reload
        // 2000 ms later through the web view's postDelayed.
        if (!TextUtils.isEmpty(event.getSn()) && event.getSn().equals(transaction.getOrderSn())) {
            getFragment().getWebView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFragment().getWebView().reload();
                    reloadPending = true;
                }
            }, 2000);
        }
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-reads the bean saved in onSaveInstanceState and pushes it to the fragment found or
        // created in onCreate.
        if (savedInstanceState.containsKey("h5_bean")) {
            bean = savedInstanceState.getParcelable("h5_bean");
            fragment.setH5Bean(bean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadPending) {
            getFragment().getWebView().reload();
            reloadPending = false;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (bean != null) {
            // Only a non-null bean is stored; initH5Bean and onRestoreInstanceState look for it
            // under the same "h5_bean" key.
            outState.putParcelable("h5_bean", bean);
        }
        super.onSaveInstanceState(outState);
    }
    private void addPrintResultView(final Order order) {

        TextView printResult = new TextView(this);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        printResult.setText(R.string.print_result);
        printResult.setTextColor(ContextCompat.getColor(this, R.color.cff));
        printResult.setBackgroundColor(ContextCompat.getColor(this, R.color.cd9));
        // setTextSize(float) takes sp, so this is 15 sp; the padding adds 15 dp above and below.
        printResult.setTextSize(15);
        printResult.setLayoutParams(layoutParams);
        printResult.setGravity(Gravity.CENTER);
        printResult.setPadding(0, ScreenUtil.dipToPxInt(this, 15), 0, ScreenUtil.dipToPxInt(this, 15));
        final PrintClickListener clickListener = new PrintClickListener(this, order);
        printResult.setOnClickListener(clickListener);
        // Appended as the last child of the fragment's base content, beneath whatever that
        // container already holds.
        getFragment().getBaseContent().addView(printResult);
    }

    private class PrintClickListener implements View.OnClickListener {

        private final Order order;
        private final AppCompatActivity activity;

        PrintClickListener(AppCompatActivity activity, Order order) {
            this.order = order;
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Orders whose payment failed or is still waiting print straight away; any other
            // status offers a choice between a normal and a refund receipt.
            if (order.getStatus() == Order.STATUS_PAYMENT_FAIL || order.getStatus() == Order.STATUS_PAYMENT_WAIT_PAY) {
                PrintBroadcaster.sendPrintOrder(activity, order);

            } else {
                ListDialog listDialog = new ListDialog(activity);
                List<String> strings = new ArrayList<>();
                strings.add(getString(R.string.text_print));
                strings.add(getString(R.string.text_print_refund));
                listDialog.setListData(strings);
                ListDialog clickableDialog = listDialog.setListItemClickListener(new ListItemClickListener(listDialog));
                clickableDialog.show();
            }
        }

        private class ListItemClickListener implements ListDialog.OnItemClickListener {

            private final ListDialog dialog;

            ListItemClickListener(ListDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onItemClick(String ret, int position) {
                // Position 0 is the "text_print" entry added first; any other position, i.e. the
                // second entry, sends the refund print.
                if (position == 0) {
                    PrintBroadcaster.sendPrintOrder(activity, order);
                } else {
                    PrintBroadcaster.sendRefundPrintOrder(activity, order);
                }
                dialog.dismiss();
            }
        }
    }
}
