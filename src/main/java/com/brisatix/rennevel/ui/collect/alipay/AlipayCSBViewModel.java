package com.brisatix.rennevel.ui.collect.alipay;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.Terminal;
import com.brisatix.upay.bean.UpayOrder;
import com.brisatix.upay.bean.UpayResult;
import com.brisatix.upay.common.UpayTask;
import com.brisatix.util.app.BaseApplication;

import app.base.ErrorObserver;
import app.cache.local.UserManager;
import app.common.base.Consumer;
import app.device.ui.AppUtils;
import app.presenter2.TerminalTask;
import async.task.TaskRunner;

/**
 * The Alipay CSB page's view model: pays with the scanned dynamic id, as the scan page does, for the
 * amount and order the scan page handed on (its arguments: total_amount, clientSn, store_sn), and
 * hands the gateway's result to the consumer.
 */
public class AlipayCSBViewModel extends ViewModel {

    /** The scan page's arguments, handed on to this page. */
    public Bundle arguments = new Bundle();

    /** The store's terminal, then the pay SDK's payment; tag, when given, goes with the order as its remark. */
    public void pay(String dynamicId, String tag, Consumer<UpayResult> consumer) {
        String storeSn = TextUtils.isEmpty(arguments.getString("store_sn"))
                ? UserManager.getInstance().getCurrentStore().getSn() : arguments.getString("store_sn");
        TaskRunner.direct().startTask(new TerminalTask(), new TerminalTask.Params(storeSn), new ErrorObserver<TerminalTask.Result>() {
            @Override
            public void onSuccess(TerminalTask.Result result) {
                Terminal terminal = result.getTerminal();
                UpayTask upayTask = UpayTask.getInstance();
                if (upayTask.getContext() == null) {
                    upayTask.init(BaseApplication.getInstance());
                }
                upayTask.setTerminal(terminal.getSn(), terminal.getCurrent_secret());
                UpayOrder order = new UpayOrder();
                order.setClient_sn(TextUtils.isEmpty(arguments.getString("clientSn")) ? AppUtils.getUUID() : arguments.getString("clientSn"));
                order.setTotal_amount(arguments.getString("total_amount"));
                order.setDynamic_id(dynamicId);
                order.setSubject(terminal.getStore_name());
                order.setOperator(UserManager.getInstance().getUser().admin.msp_account_id);
                if (!TextUtils.isEmpty(tag)) {
                    order.setReflect(tag);
                }
                order.setPayModel(UpayOrder.PayModel.NO_UI);
                upayTask.pay(order, consumer::accept);
            }
        });
    }
}
