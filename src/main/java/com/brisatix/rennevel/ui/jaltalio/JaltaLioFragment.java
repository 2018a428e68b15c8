package com.brisatix.rennevel.ui.jaltalio;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.jaltalio.JaltaLioPresenter;

/**
 * The cashier desk page (route /page/cashier/desk) as JaltaLioPresenter sees it. The page itself
 * (layout, views, how it reads "cashier_desk") is not in the first commit, so it stays abstract.
 */
public abstract class JaltaLioFragment extends BaseRenneVelFragment<JaltaLioPresenter> {
}
