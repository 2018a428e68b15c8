package com.brisatix.rennevel.ui.collect.result;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.collect.result.PayResultPresenter;

/**
 * The payment result page (route /page/result) as PayResultPresenter sees it. The page itself
 * (layout, views) is not in the first commit, so it stays abstract.
 */
public abstract class PayResultFragment extends BaseRenneVelFragment<PayResultPresenter> {
}
