/*
 * Binds the top summary card of the boss home list: each delivered response makes the holder
 * visible and creates a HomeTopPresenter for its item view with the HomeBossFragment taken from
 * the adapter.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.vh;

import android.view.View;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;
import com.brisatix.rennevel.ui.main.home.role.boss.cardadapter.HomeBossAdapter;

import app.home.summary.HomeTopPresenter;

public class HomeTopVH extends BaseRenneVelViewHolder {

    public HomeTopVH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onSingleResponse(Object o) {
        setVisibility(true);
        HomeBossFragment fragment = ((HomeBossAdapter) getAdapter()).getFragment();
        // A fresh presenter is built on every call, so repeated responses create new presenters
        // over the same item view.
        new HomeTopPresenter(fragment, itemView);
    }
}
