package com.brisatix.rennevel.ui.collect.alipay;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.collect.alipay.AlipayCSBPresenter;

/**
 * The Alipay CSB page (route /page/alipay/csb) as AlipayCSBPresenter sees it. The page itself
 * (layout, views) is not in the first commit, so it stays abstract.
 */
public abstract class AlipayCSBFragment extends BaseRenneVelFragment<AlipayCSBPresenter> {
}
