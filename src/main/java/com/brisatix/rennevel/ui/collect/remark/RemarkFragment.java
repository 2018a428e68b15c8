package com.brisatix.rennevel.ui.collect.remark;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.collect.remark.RemarkPresenter;

/**
 * The collect remark page (route /page/scan/remark) as RemarkPresenter sees it. The page itself
 * (layout, views) is not in the first commit, so it stays abstract.
 */
public abstract class RemarkFragment extends BaseRenneVelFragment<RemarkPresenter> {
}
