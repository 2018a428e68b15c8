/*
 * Provides the store selection and confirm-button logic shared by terminal screens whose presenter
 * holds the chosen store. onViewCreated sends users without a session to login, then either
 * presets the store for single-store users or makes the store row open the store picker, and
 * finally sets the confirm button. Subclasses supply the input check, origin type, button and
 * store row; the button is enabled only while their input is valid and the presenter has a store.
 */
package com.brisatix.rennevel.ui.terminal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.ui.widget.WTEView;
import com.brisatix.ui.widget.WTTView;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import terminal.TerminalStorePresenter;

public abstract class TerminalFragment<T extends TerminalStorePresenter> extends BaseRenneVelFragment<T> {
    /**
     * Each given field gets a watcher that rechecks the confirm button after every edit, so the
     * button follows the input as it is typed.
     */
    public void addTextWatchers(WTEView... wteViews) {
        for(WTEView wteView : wteViews) {
            wteView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateConfirmButton();
                }
            });
        }
    }

    public abstract boolean isInputValid();

    /**
     * Both conditions are needed: valid input with no store, or a store with invalid input, leaves
     * the button disabled.
     */
    public void updateConfirmButton() {
        T presenter = getPresenter();
        if(isInputValid() && presenter.getStore() != null) {
            getConfirmButton().setEnabled(true);
        } else {
            getConfirmButton().setEnabled(false);
        }
    }

    /**
     * Passes the current store's serial number, only when a store is chosen, plus the subclass's
     * origin type as extras, then opens the store picker with a slide-up animation.
     */
    public void openStoreSelection() {
        Bundle bundle = new Bundle();
        if(getPresenter().getStore() != null) {
            bundle.putString("store_sn", getPresenter().getStore().getSn());
        }
        bundle.putSerializable("from", getFromType());
        Router.getInstance().build("/page/accountbook/stores")
                .withAnim(R.anim.slide_up, R.anim.stay)
                .withExtras(bundle)
                .navigate(getHostActivity());
    }

    //为新的门店selectId设置门店
    public void selectStoreById(String selectId) {
        // An empty id leaves the presenter's store unchanged; otherwise each store in the user's
        // list whose non-empty id equals it is set in turn, so with duplicate ids the last match
        // stays.
        if(!TextUtils.isEmpty(selectId)) {
            for (Store store : UserManager.getInstance().getUser().store_list) {
                if (!TextUtils.isEmpty(store.getStoreId()) && store.getStoreId().equals(selectId)) {
                    getPresenter().setStore(store);
                }
            }
        }
    }

    public void showSelectedStoreName(String name) {
        getStoreNameView().setRightText(name);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        User user = UserManager.getInstance().getUser();
        if(user == null) {
            Router.getInstance().navigateToLogin();
            return;
        }
        // With one store there is nothing to choose, so it is set directly, the arrow is hidden
        // and any click listener removed.
        if (user.isSingleStore()) {
            getStoreNameView().setNextVisibility(View.GONE);
            getStoreNameView().setRightText(user.getFirstStore().getName());
            getPresenter().setStore(user.getFirstStore());
            getStoreNameView().setOnClickListener(null);
        } else {
            getStoreNameView().setNextVisibility(View.VISIBLE);
            getStoreNameView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    openStoreSelection();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Runs last so the button reflects a store preset in the single-store branch.
        updateConfirmButton();
    }

    public abstract String getFromType();

    public abstract Button getConfirmButton();

    public abstract WTTView getStoreNameView();
}
