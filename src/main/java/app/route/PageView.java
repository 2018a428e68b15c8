/*
 * Declares the view side of a page that shows data of type T: loading, error and empty states,
 * retry, finishing, access to the host activity, arguments, resources and strings, binding loaded
 * data, and deferring work until the view is ready.
 */
package app.route;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brisatix.rennevel.widget.dialogs.LoadingDialog;

public interface PageView<T> {
    boolean showLoading();

    void hideLoading();

    void onRetry();

    void finish();

    void showError();

    void showEmpty();

    LoadingDialog getLoadingDialog();

    FragmentActivity getActivity();

    Bundle getArguments();

    Resources getResources();

    String getString(int id);

    void bindData(T t);

    FragmentActivity getHostActivity();

    void runWhenReady(Runnable action);
}
