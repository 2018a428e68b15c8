/*
 * Keeps a toolbar title in step with the selected store. bindStore reads the logged-in user's
 * stores from UserManager. With more than one store it sets a clickable title with a down arrow;
 * otherwise it sets a plain title naming the single store. Clicking the arrowed title opens the
 * stores route with the current store and fromPage as extras.
 */
package app.popup.view;

import android.content.Context;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.refactoring.R;
import com.brisatix.ui.widget.BrisatixToolbar;

import java.util.List;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.common.base.Marker;

/**
 * 工具栏门店标题
 */
public class StoreToolbarPresenter implements Marker {

    public BrisatixToolbar toolbar;
    public Context context;
    public String fromPage;

    public StoreToolbarPresenter(Context context, BrisatixToolbar toolbar, String fromPage) {
        this.fromPage = fromPage;
        this.toolbar = toolbar;
        this.context = context;
    }

    /**
     * Slides the stores page up over the current one. The serial is added only when a store is
     * given, while fromPage is always put, even if null.
     */
    private void openStoreSelector(Store currentStore) {
        Bundle extras = new Bundle();
        if (currentStore != null) {
            extras.putString(RouteConstants.StoreExtraKeys.EXTRA_STORE_SN, currentStore.getSn());
        }
        extras.putSerializable(RouteConstants.StoreExtraKeys.EXTRA_FROM, fromPage);
        Router.getInstance()
                .build(RouteConstants.STORES_PATH)
                .withTransition(R.anim.slide_up, R.anim.stay)
                .with(extras)
                .navigate(context);
    }

    private void bindToolbarTitle(String titleContent, boolean showGreyTriangle, Store store) {
        if (showGreyTriangle) {
            toolbar.setTitleEndIcon(R.drawable.ic_black_arrow_down);
            toolbar.setTitleText(titleContent)
                    .setOnTitleClickListener(v -> {
                        openStoreSelector(store);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
        } else {
            toolbar.setTitleText(titleContent);
        }
    }

    public void bindStore(Store currentStore) {
        // Without a logged-in user the app is sent to login and the toolbar is left untouched.
        if (UserManager.getInstance().getUser() == null) {
            Router.getInstance().goToLogin();
            return;
        }
        List<Store> storeList = UserManager.getInstance().getUser().store_list;
        if (storeList != null && storeList.size() > 1) {
            //如果有多个门店
            if (currentStore == null) {
                // No selection among several stores gives the all-stores title, and a click then
                // opens the list without a serial.
                bindToolbarTitle(context.getString(R.string.store_all), true, currentStore);
            } else {
                bindToolbarTitle(currentStore.getName(), true, currentStore);
            }
        } else {//如果只有一个门店
            // Fallback order is the first list entry, then cash_store, then store; if all are null
            // the title is not changed.
            Store singleStore = null;
            if (storeList != null && !storeList.isEmpty()) {
                singleStore = storeList.get(0);
            } else if (UserManager.getInstance().getUser().cash_store != null) {
                singleStore = UserManager.getInstance().getUser().cash_store;
            } else {
                singleStore = UserManager.getInstance().getUser().store;
            }
            if (singleStore != null) {
                bindToolbarTitle(singleStore.getName(), false, singleStore);
            }
        }
    }
}
