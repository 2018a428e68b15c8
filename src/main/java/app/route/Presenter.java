/*
 * Declares the presenter paired with a PageView. It covers attaching and reading that view,
 * loading and refreshing with a refreshing flag, and lifecycle hooks for resume and destroy. It
 * also covers generic requests by url with a callback, risk-audit info and status lookups by
 * integer id, file upload, image compression, showing a message with a url, and running an action
 * behind a permission.
 */
package app.route;

import com.brisatix.rennevel.data.model.RiskAuditStatus;
import com.brisatix.rennevel.data.model.risk.RiskAuditInfo;

import java.io.File;

import app.callback2.Callback;

public interface Presenter {

    <T extends Presenter> void attachView(PageView<T> pageView);

    <T extends Presenter> PageView<T> getView();

    void load();

    void refresh();

    void setRefreshing(boolean isRefreshing);

    boolean isEnabled();

    void onDestroy();

    void setFlags(boolean loadOnResume, boolean lazyLoad);

    void onResume();

    void requestData(String url, String data, Callback callback);

    void loadRiskAuditInfo(int id, Callback<RiskAuditInfo> callback);
    void loadRiskAuditStatus(int id, Callback<RiskAuditStatus> callback);

    void uploadFile(File file, Callback<File> callback);

    File compressImage(File image);

    void showMessage(int message, String url);

     void runWithPermission(int permission, Runnable action);
}
