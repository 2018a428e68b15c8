/*
 * Lets the user choose which server domain the app uses. The presenter comes in through bindData
 * and is used for loading, switching and refreshing. It calls back showDomains and
 * showCurrentDomain to fill the list and the current-domain line. The domain field and each list
 * row both go through switchTo.
 */
package com.brisatix.rennevel.ui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;

import java.util.List;

import app.debug.DebugContract;
import app.debug.DebugPresenter;

/**
 * Debug page: the domains to pick from and the one in use ({@link DebugPresenter} loads both on
 * resume); a tapped domain, or one typed in, is switched to through {@link DebugPresenter#checkUrl}.
 */
public class DebugFragment extends Fragment implements DebugContract.View2 {

    /**
     * Assigned only in bindData; onResume, onDestroy, switchTo and onRetry need it to be set
     * first.
     */
    public DebugContract.Presenter presenter;
    public TextView tvCurrentDomain;
    public LinearLayout llDomains;
    public EditText etDomain;
    public LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.debug_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCurrentDomain = view.findViewById(R.id.tv_debug_current_domain);
        llDomains = view.findViewById(R.id.ll_debug_domains);
        etDomain = view.findViewById(R.id.et_debug_domain);
        view.findViewById(R.id.tv_debug_switch).setOnClickListener(v -> switchTo(etDomain.getText().toString()));
        // The instance is not kept here. The fragment gets its presenter only through bindData.
        new DebugPresenter(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /** Switches to the domain and shows the one in use; a refused domain changes nothing. */
    public void switchTo(String domain) {
        // A refresh happens only when checkUrl accepts the domain; a refused one leaves the view
        // as it was.
        if (presenter.checkUrl(domain)) {
            presenter.refresh();
        }
    }

    @Override
    public void showDomains(List<String> domains) {
        // Clears the old rows first, so a second call replaces the list instead of adding to it.
        llDomains.removeAllViews();
        for (String domain : domains) {
            // Inflated without attaching, so that addView below adds the row exactly once with the
            // parent's layout params.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.debug_domain_item, llDomains, false);
            item.setText(domain);
            // Each row's lambda keeps its own domain, so a tap switches to that row's text.
            item.setOnClickListener(v -> switchTo(domain));
            llDomains.addView(item);
        }
    }

    @Override
    public void showCurrentDomain(String domain) {
        tvCurrentDomain.setText(getString(R.string.debug_current_domain, domain));
    }

    @Override
    public void bindData(DebugContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean showLoading() {
        // Returns true to report that the loading dialog is shown.
        getLoadingDialog().showLoading();
        return true;
    }

    @Override
    public void hideLoading() {
        getLoadingDialog().hideLoading();
    }

    @Override
    public void onRetry() {
        presenter.refresh();
    }

    @Override
    public void finish() {
        requireActivity().finish();
    }

    /**
     * Errors and empty states show nothing on this page.
     */
    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        // Created lazily on first use, because requireActivity is valid only once the fragment is
        // attached.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(requireActivity());
        }
        return loadingDialog;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return requireActivity();
    }

    @Override
    public void runWhenReady(Runnable action) {
        // The action runs on the UI thread after the current layout pass; requireView throws if
        // the view does not exist yet.
        requireView().post(action);
    }
}
