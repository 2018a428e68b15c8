package app.list.controller;

import app.route.PageView;
import app.route.Presenter;

/**
 * Pairs the list's page-view and presenter roles.
 */
public interface ListContract {
    interface ListPresenter extends PageView<ListView> {

    }

    interface ListView extends Presenter{

    }
}
