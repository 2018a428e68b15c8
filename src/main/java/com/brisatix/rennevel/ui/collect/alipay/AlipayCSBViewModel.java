package com.brisatix.rennevel.ui.collect.alipay;

import androidx.lifecycle.ViewModel;

import com.brisatix.upay.bean.UpayResult;

import app.common.base.Consumer;

/**
 * The Alipay CSB page's view model as AlipayCSBPresenter calls it: pays with the scanned dynamic
 * id and hands the gateway's result to the consumer. How the order is made is not in the first
 * commit, so it stays abstract.
 */
public abstract class AlipayCSBViewModel extends ViewModel {

    public abstract void pay(String dynamicId, String tag, Consumer<UpayResult> consumer);
}
