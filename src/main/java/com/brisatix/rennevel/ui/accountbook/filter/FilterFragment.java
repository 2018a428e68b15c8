package com.brisatix.rennevel.ui.accountbook.filter;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.accountbook.filter.FilterPresenter;

/**
 * The account-book filter page (route /page/newaccountbook/filter) as FilterPresenter sees it.
 * The page itself (layout, views) is not in the first commit, so it stays abstract.
 */
public abstract class FilterFragment extends BaseRenneVelFragment<FilterPresenter> {
}
