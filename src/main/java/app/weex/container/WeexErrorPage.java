/*
 * Builds a status view for a page from the weex_error_page layout and swaps it with the
 * NavBarController's extra container. Showing a status hides that container, and refresh or a
 * retry click brings it back. bindViews runs in the constructor, so every view field is set before
 * any other call. setPageState maps an error type to a message and then goes through setItemText.
 * addAction attaches a retry action that runs after the content is restored.
 */
package app.weex.container;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.weex.R;

import app.ui.navbar.NavBarController;
import app.ui.navbar.PageView;

public class WeexErrorPage implements PageView {

    /**
     * Error types read by setPageState. Any other value, ERROR_UNDEFINED included, falls back to
     * the generic error tip.
     */
    public static final int ERROR_NETWORK = 0;

    public static final int ERROR_SERVER = 1;

    public static final int ERROR_TIMEOUT = 2;

    public static final int ERROR_RENDER = 3;

    public static final int ERROR_UNDEFINED = -2;

    public NavBarController pageControl;

    public View rootView;

    /**
     * 状态布局
     */
    public View statusLayout;

    public ImageView statusImage;

    public TextView tipText;

    public Button retryButton;

    /**
     * Set by addAction and null until then. While it is null, a retry click only restores the
     * content.
     */
    public View.OnClickListener retryListener;


    public WeexErrorPage(NavBarController pageControl) {
        this.pageControl = pageControl;
        //绑定组件
        this.bindViews();
    }

    @Override
    public View getView() {
        return this.rootView;
    }

    @Override
    public void setCaption(String message) {
        this.tipText.setText(message);
    }

    /**
     * 设置状态
     */
    @Override
    public void setItemText(int drawableResId, String msgResId) {
        // The second argument is shown directly as text, and this call swaps the content container
        // for the status layout.
        this.setStatusImageResource(drawableResId);
        this.setTipMessage(msgResId);
        this.pageControl.getExtraContainer().setVisibility(View.GONE);
        this.statusLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        this.statusLayout.setVisibility(View.GONE);
        this.pageControl.getExtraContainer().setVisibility(View.VISIBLE);
    }

    @Override
    public void setPageState(int errorType) {
        // Starts from the generic tip and the network-error image. For example, ERROR_TIMEOUT (2)
        // swaps in status_server_timeout, but the image never changes.
        int drawableResId = R.mipmap.ic_network_error;
        String msgResId = this.pageControl.getContext().getString(R.string.status_error_page_tip);
        switch (errorType) {
            case ERROR_NETWORK:
                msgResId = this.pageControl.getContext().getString(R.string.status_network_error);
                break;
            case ERROR_SERVER:
                msgResId = this.pageControl.getContext().getString(R.string.status_server_error);
                break;
            case ERROR_TIMEOUT:
                msgResId = this.pageControl.getContext().getString(R.string.status_server_timeout);
                break;
            case ERROR_RENDER:
                msgResId = this.pageControl.getContext().getString(R.string.status_render_page_fail);
                break;
            default:
                break;
        }
        this.setItemText(drawableResId, msgResId);

    }

    @Override
    public void addAction(String caption, View.OnClickListener onClick) {
        // Replaces any earlier action, since there is one button and one listener.
        this.retryButton.setText(caption);
        this.retryButton.setVisibility(View.VISIBLE);
        this.retryListener = onClick;
    }

    public ImageView getStatusImage() {
        return this.statusImage;
    }

    public TextView getTipText() {
        return this.tipText;
    }

    /**
     * 绑定视图
     */
    public void bindViews() {
        // Inflated without a parent, so the caller has to attach getView() to its own view
        // hierarchy.
        this.rootView = LayoutInflater.from(this.pageControl.getContext()).inflate(R.layout.weex_error_page, null);
        this.statusLayout = this.rootView.findViewById(R.id.status_layout);
        this.statusImage = this.rootView.findViewById(R.id.iv_status);
        this.tipText = this.rootView.findViewById(R.id.tv_error_page_tip);
        this.retryButton = this.rootView.findViewById(R.id.btn_refresh_load);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // refresh runs before the listener, so the content container is visible again when
                // the retry action starts.
                refresh();
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setStatusImageResource(int drawableResId) {
        this.statusImage.setImageResource(drawableResId);
    }

    public void setTipMessage(CharSequence msgStr) {
        this.tipText.setText(msgStr);
    }

}
