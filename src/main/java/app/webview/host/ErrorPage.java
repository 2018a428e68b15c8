/*
 * Builds and toggles an error view that takes the place of the page container. The constructor
 * inflates the layout and wires the refresh button. setBarColor maps an error constant to an image
 * and a message string, and setRightButton puts them on screen by hiding pageControl's container
 * and showing the status layout. hideBar reverses that swap. The refresh button calls hideBar
 * before the listener stored by addRightButton, so a retry starts with the container visible
 * again. Every view field stays null until initViews runs, which the constructor does once.
 */
package app.webview.host;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisatix.webview.R;

import app.webview.host.ui.PageControl;
import app.webview.host.ui.ToolBar;

/**
 * H5错误页辅助类
 */
public class ErrorPage implements ToolBar {
    /**
     * 默认网络错误
     */
    public static final int ERROR_NETWORK = 0;
    /**
     * 服务器错误
     */
    public static final int ERROR_SERVER = 1;
    /**
     * These codes are the values setBarColor switches on; any other value falls through to the
     * generic page-error text.
     */
    public static final int ERROR_TIMEOUT = 2;
    public static final int ERROR_PAGE = 3;//网页错误
    public static final int ERROR_DNS = -2;

    public ImageView statusImage;
    public TextView tipText;
    public Button refreshButton;
    /**
     * Set by addRightButton and run by the refresh button after hideBar; while it is null, a click
     * only hides the error layout.
     */
    public View.OnClickListener retryListener;
    public View rootView;
    public View statusLayout;
    public PageControl pageControl;

    /**
     * pageControl must be assigned before initViews, because inflation takes its context.
     */
    public ErrorPage(PageControl pageControl) {
        this.pageControl = pageControl;
        initViews();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setTitleText(String title) {
        tipText.setText(title);
    }

    @Override
    public void setRightButton(int type, String btnText) {
        // type is handed to setStatusImage as a drawable resource id, which is what setBarColor
        // passes. The container is hidden and the status layout shown, so only one of the two is
        // visible.
        setStatusImage(type);
        setTipText(btnText);
        if (pageControl.getContainer() != null) {
            pageControl.getContainer().setVisibility(View.GONE);
        }
        statusLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBar() {
        statusLayout.setVisibility(View.GONE);
        if (pageControl.getContainer() != null) {
            pageControl.getContainer().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBarColor(int type) {
        // These defaults cover values outside the switch: the network-error image with the generic
        // page-error tip. For example, setBarColor(7) shows that pair.
        int imgId = R.mipmap.ic_network_error;
        String tip = pageControl.getContext().getString(R.string.status_error_page_tip);

        switch (type) {
            case ERROR_NETWORK:
                imgId = R.mipmap.ic_network_error;
                tip = pageControl.getContext().getString(R.string.status_network_error);
                break;
            case ERROR_SERVER:
                imgId = R.mipmap.ic_network_error;
                tip = pageControl.getContext().getString(R.string.status_server_error);
                break;
            case ERROR_TIMEOUT:
                imgId = R.mipmap.ic_network_error;
                tip = pageControl.getContext().getString(R.string.status_server_timeout);
                break;
            case ERROR_PAGE:
                imgId = R.mipmap.ic_network_error;
                tip = pageControl.getContext().getString(R.string.status_error_page_tip);
                break;
            // ERROR_DNS only swaps the text and keeps the default image set above.
            case ERROR_DNS:
                tip = pageControl.getContext().getString(R.string.h5_DNS_resolution_failed);
                break;
        }
        setRightButton(imgId, tip);
    }

    @Override
    public void addRightButton(String image, View.OnClickListener listener) {
        refreshButton.setText(image);
        refreshButton.setVisibility(View.VISIBLE);
        // Only one retry listener is kept; a later call replaces the earlier one.
        retryListener = listener;
    }

    public ImageView getStatusImage() {
        return statusImage;
    }

    public void setStatusImage(int resId) {
        statusImage.setImageResource(resId);
    }

    public TextView getTipText() {
        return tipText;
    }

    public void setTipText(CharSequence tip) {
        tipText.setText(tip);
    }

    @SuppressLint(value = "InflateParams")
    public void initViews() {
        // Inflated with no parent, so rootView is not attached here and is exposed through
        // getRootView; that is why InflateParams is suppressed.
        rootView = LayoutInflater.from(pageControl.getContext()).inflate(R.layout.h5_error_page, null);
        statusLayout = rootView.findViewById(R.id.status_layout);
        statusImage = rootView.findViewById(R.id.iv_status);
        tipText = rootView.findViewById(R.id.tv_error_page_tip);
        refreshButton = rootView.findViewById(R.id.btn_refresh_load);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hideBar runs first so the page container is visible again before the retry
                // listener runs.
                hideBar();
                if (retryListener != null) {
                    retryListener.onClick(view);
                }
            }
        });
    }
}
