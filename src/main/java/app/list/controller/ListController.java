package app.list.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import app.presenter.BasePresenter;

/**
 * Binds itself to the ListPresenter as its view. onResume calls refresh, which calls setFlags;
 * setFlags does nothing here, so only an override acts on it.
 */
public class ListController extends BasePresenter implements ListContract.ListView {

    public final ListContract.ListPresenter presenter;

    public ListController(Context activity, @NonNull final ListContract.ListPresenter presenter) {
        super(activity, presenter);
        this.presenter = presenter;
        // Registers this as the presenter's view as soon as the base class is built.
        this.presenter.bindData(this);
    }

    @Override
    public void refresh() {
        setFlags(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setFlags(boolean show, boolean showProgressDialog) {

    }

}
