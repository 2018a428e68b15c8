package com.brisatix.rennevel.ui.collect;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.core.main.ui.collect.CollectPresenter;

/**
 * The collect page (route /page/collection) as CollectPresenter sees it. The page itself (layout,
 * amount keyboard) is not in the first commit, so it stays abstract.
 */
public abstract class CollectFragment extends BaseRenneVelFragment<CollectPresenter> {

    /** Clears the entered amount after a collection. */
    public abstract void clearInput();

    /** Shows the store's name; switchable marks that another store can be chosen. */
    public abstract void showStoreName(String name, boolean switchable);
}
