/*
 * Shows an error state, made of an icon, a message and a retry button, in place of the host's body
 * container. The constructor runs initViews, so every view field is set before any other call, and
 * the host must already answer getContext. setIconRes and setRightText hide the body container and
 * show the status layout. hide switches them back, and the refresh button calls it before the
 * stored retry listener.
 */
package app.ui.page;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.weltanix.logkit.R;

import app.navbar.NavBarController;

public class ErrorPage implements NavBarController {

    public View rootView;
    public View statusLayout;
    public ImageView statusIcon;
    public TextView tipText;
    public Button refreshButton;
    public View.OnClickListener retryListener;
    public app.navbar.PageHost host;

    /**
     * Type codes read by setIconRes; any value outside 0 to 3, such as TYPE_NONE, keeps the
     * generic tip.
     */
    public static final int TYPE_NONE = -2;

    public static final int TYPE_NETWORK = 0;

    public static final int TYPE_SERVER = 1;

    public static final int TYPE_TIMEOUT = 2;

    public static final int TYPE_RENDER = 3;

    public ErrorPage(app.navbar.PageHost host) {
        this.host = host;
        initViews();
    }

    public void initViews() {
        // Inflated with a null parent, so the layout's root gets no layout params here; PageHost
        // adds it with MATCH_PARENT params.
        rootView = LayoutInflater.from(host.getContext()).inflate(com.brisatix.rennevel.R.layout.weex_error_page, null);
        statusLayout = rootView.findViewById(com.weltanix.lakala.R.id.status_layout);
        statusIcon = rootView.findViewById(com.weltanix.lakala.R.id.iv_status);
        tipText = rootView.findViewById(com.weltanix.lakala.R.id.tv_error_page_tip);
        refreshButton = rootView.findViewById(com.weltanix.lakala.R.id.btn_refresh_load);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The status layout is hidden before the retry listener runs, so the listener
                // starts with the body container visible again and can show the error anew.
                hide();
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
    }

    public ImageView getStatusIcon() {
        return statusIcon;
    }

    public TextView getTipText() {
        return tipText;
    }

    public void setIcon(@DrawableRes int iconRes) {
        statusIcon.setImageResource(iconRes);
    }

    public void setTip(CharSequence tips) {
        tipText.setText(tips);
    }

    @Override
    public void setIconRes(int type) {
        // Example: type 2 selects the timeout message. Every type uses the same ic_network_error
        // icon, and a type with no case keeps this generic tip.
        String tips = host.getContext().getString(R.string.status_error_page_tip);
        switch (type) {
            case ErrorPage.TYPE_NETWORK:
                tips = host.getContext().getString(R.string.status_network_error);
                break;
            case ErrorPage.TYPE_SERVER:
                tips =  host.getContext().getString(R.string.status_server_error);
                break;
            case ErrorPage.TYPE_TIMEOUT:
                tips = host.getContext().getString(R.string.status_server_timeout);
                break;
            case ErrorPage.TYPE_RENDER:
                tips = host.getContext().getString(com.brisatix.rennevel.R.string.status_render_page_fail);
                break;
        }
        setRightText(R.mipmap.ic_network_error, tips);
    }

    @Override
    public void setRightText(int iconRes, String rightText) {
        setIcon(iconRes);
        setTip(rightText);
        // Hides the host's body container (PageHost.getContainer) while the status layout is
        // shown.
        host.getContainer().setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleText(String titleText) {
        // Changes only the tip text; unlike setRightText, it leaves both layouts' visibility as it
        // is.
        tipText.setText(titleText);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setRightButton(String buttonText, View.OnClickListener listener) {
        refreshButton.setText(buttonText);
        refreshButton.setVisibility(View.VISIBLE);
        // The stored listener runs on refresh clicks after hide(); with a null listener the button
        // only hides the error.
        retryListener = listener;
    }

    @Override
    public void hide() {
        statusLayout.setVisibility(View.GONE);
        host.getContainer().setVisibility(View.VISIBLE);
    }

}
