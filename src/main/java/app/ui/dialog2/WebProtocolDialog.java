/*
 * Shows a consent overlay whose protocol page is a web view loaded from the address set with
 * setUrl. The agree button's label decides whether a tap reveals the page or settles the choice.
 * Callers chain setUrl, setTitle and setResultCallback, then call showIfHidden, which loads the
 * address before showing. Agreeing reports true to the callback and then starts a warm-up task
 * whose outcome is ignored; declining reports false. Links tapped inside the page never load in
 * the web view itself but go through the app router.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.common.base.Consumer;
import async.task.TaskRunner;
import app.base.ErrorObserver;
import app.home.query.WarmUpUseCase;
import ui.popup.PopupOverlay;
import app.core.navigation.router.Router;

public class WebProtocolDialog extends PopupOverlay {
    public Consumer<Boolean> resultCallback;
    public String title;
    public String url;
    /**
     * Kept as a field because the button handlers and showIfHidden use it after initViews returns.
     */
    public WebView wv;

    public WebProtocolDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        inflateContent(com.brisatix.rennevel.R.layout.upgrade_protocol_dialog);
        final TextView agreeText = (TextView) findView(com.weltanix.lakala.R.id.main_protocol_agree);
        final TextView protocolText = (TextView) findView(com.weltanix.lakala.R.id.main_protocol_text);
        WebView webView = (WebView) findView(com.weltanix.lakala.R.id.wv_protocol);
        this.wv = webView;
        // The client is installed only when the layout provides the web view.
        if (webView != null) {
            // Links inside the protocol page are opened through the router instead of the web view.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String link) {
                    // Hands the link to the router and returns true so the web view does not
                    // navigate by itself. Both overloads do the same, because the platform calls
                    // one or the other depending on its version.
                    Router.getInstance().build(link).navigate();
                    return true;
                }

                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Router.getInstance().build(request.getUrl().toString()).navigate();
                    return true;
                }
            });
        }
        setOnClick(com.weltanix.lakala.R.id.main_protocol_agree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the page already showing, agree reports true before dismissing, so the
                // callback and the warm-up task start while the overlay is still up. Under any
                // other label the tap reveals the web page and relabels the button to "同意".
                if (TextUtils.equals(agreeText.getText(), "同意")) {
                    WebProtocolDialog.this.notifyResult(true);
                    WebProtocolDialog.this.dismiss();
                } else {
                    protocolText.setVisibility(View.GONE);
                    WebProtocolDialog.this.wv.setVisibility(View.VISIBLE);
                    WebProtocolDialog.this.setText(com.weltanix.lakala.R.id.main_protocol_agree, "同意");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setOnClick(com.weltanix.lakala.R.id.main_protocol_disagree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disagree while the page shows first returns to the plain text and labels the
                // button "重新阅读". Only a disagree tap under any other label reports false and
                // closes the overlay.
                if (TextUtils.equals(agreeText.getText(), "同意")) {
                    WebProtocolDialog.this.setText(com.weltanix.lakala.R.id.main_protocol_agree, "重新阅读");
                    protocolText.setVisibility(View.VISIBLE);
                    WebProtocolDialog.this.wv.setVisibility(View.GONE);
                } else {
                    WebProtocolDialog.this.notifyResult(false);
                    WebProtocolDialog.this.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void notifyResult(boolean agreed) {
        Consumer<Boolean> consumer = this.resultCallback;
        if (consumer != null) {
            consumer.accept(agreed);
        }
        // The warm-up runs only on agreement, after the callback has returned.
        if (agreed) {
            reportAgreement();
        }
    }

    private void reportAgreement() {
        // Both handlers are empty, so the warm-up task's result or failure has no effect on the
        // dialog or the caller.
        TaskRunner.direct().startTask(new WarmUpUseCase(), new WarmUpUseCase.WarmUpParams(), new ErrorObserver<WarmUpUseCase.WarmUpResult>() {
            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onSuccess(WarmUpUseCase.WarmUpResult warmUpResult) {
            }
        });
    }

    public String getTitle() {
        return this.title;
    }

    public WebProtocolDialog setResultCallback(Consumer<Boolean> consumer) {
        this.resultCallback = consumer;
        return this;
    }

    public WebProtocolDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebProtocolDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public boolean showIfHidden() {
        // Loads the address stored by setUrl on every call, before the base class decides whether
        // to show. The load is then reported to the analytics helper.
        WebView webView = this.wv;
        String link = this.url;
        webView.loadUrl(link);
        SensorsDataAutoTrackHelper.loadUrl2(webView, link);
        return super.showIfHidden();
    }
}
