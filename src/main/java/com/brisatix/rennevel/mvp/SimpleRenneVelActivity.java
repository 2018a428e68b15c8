package com.brisatix.rennevel.mvp;

import android.annotation.SuppressLint;

import app.base.RenneVelPresenter;

/**
 * Ready-made base for pages needing only a plain RenneVelPresenter.
 */
@SuppressLint("Registered")
public class SimpleRenneVelActivity extends BaseRenneVelActivity<RenneVelPresenter> {

    @Override
    public RenneVelPresenter bindPresenter() {
        return new RenneVelPresenter(this);
    }
}
