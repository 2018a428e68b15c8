/*
 * Shows a first-run consent overlay that loads a protocol summary from the app's assets and turns
 * three bracketed protocol names in it into tappable links. Tapping the link at position i routes
 * to the rich-text page with the entry at position i from each of the four parallel lists. The two
 * buttons share one piece of state, the agree button's label. While it reads "同意", the summary is
 * visible and a tap decides; under any other label the plain protocol text shows, and agree
 * reveals the summary again. The final choice reaches the caller only through the callback given
 * to setResultCallback, after the overlay is dismissed.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.qmui.QMUISpanTouchFixTextView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import app.common.base.Consumer;
import app.core.main.text.LinkClickListener;
import app.util3.TextFormatter;
import ui.popup.PopupOverlay;
import app.core.navigation.router.Router;
import app.files.FileUtils;

public class MainProtocolDialog extends PopupOverlay {
    /**
     * Optional receiver of the final choice, true for agree and false for decline; when it is null
     * the choice is silently dropped.
     */
    public Consumer<Boolean> resultCallback;
    // The lists below share one index: the n-th highlighted link in the summary opens the n-th protocol.
    public final List<String> protocolAssetPaths = Arrays.asList("protocol/user_privacy_protocol.txt", "protocol/merchant_register_service_protocol.txt", "protocol/lakala_pay_merchant_protocol.txt");
    /**
     * Page titles passed along with the asset path, in the same order as the asset list above.
     */
    public final List<String> protocolTitles = Arrays.asList("示例通App用户隐私政策", "示例通商户注册及服务协议", "样例付特约商户支付服务合作协议V3.0");
    /**
     * Extra phrases to highlight on each protocol page, with their targets at the same positions
     * in the next list. The second protocol has none, so null is passed to the route as it is.
     */
    public final List<List<String>> protocolHighlights = Arrays.asList(Arrays.asList("《示例通App第三方SDK目录》"), null, Arrays.asList("www.partner.example"));
    public final List<List<String>> protocolHighlightLinks = Arrays.asList(Arrays.asList("https://static.example/side-page/protocol/示例通App第三方SDK目录.html"), null, Arrays.asList("http://www.partner.example/"));

    public MainProtocolDialog(Activity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        inflateContent(R.layout.main_protocol_dialog);
        final TextView agreeText = (TextView) findView(com.weltanix.lakala.R.id.main_protocol_agree);
        final TextView protocolText = (TextView) findView(com.weltanix.lakala.R.id.main_protocol_text);
        final QMUISpanTouchFixTextView protocolUrlView = (QMUISpanTouchFixTextView) findView(com.weltanix.lakala.R.id.main_protocol_url);
        // The listener removes itself on its first call, so the reformat below runs once, after
        // the first layout. By then the view already holds the highlighted text set further down
        // in this method.
        protocolUrlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                protocolUrlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                CharSequence formatText = TextFormatter.formatText(protocolUrlView);
                // An empty result leaves the highlighted text in place rather than blanking the
                // view.
                if (TextUtils.isEmpty(formatText)) {
                    return;
                }
                protocolUrlView.setText(formatText);
            }
        });
        // Every ASCII space is stripped from the asset text before highlighting, so the keywords
        // are matched against the text without spaces.
        String text = FileUtils.readAssetLines(getContext(), "protocol/app_privacy_protocol.txt").replaceAll(" ", "");
        protocolUrlView.setMovementMethodDefault();
        // The keyword order sets the index i given to the click listener: tapping the second
        // keyword opens protocolAssetPaths.get(1) together with the second title and the second
        // highlight lists.
        protocolUrlView.setText(TextFormatter.highlightKeywords(protocolUrlView, text, Arrays.asList("《示例通APP用户隐私政策》", "《示例通商户注册及服务协议》", "《样例付扫码支付商户注册及服务协议》"), new LinkClickListener() {
            @Override
            public void onClick(View view, int i) {
                Router.getInstance().build("/page/richtext").withString("asset_path", MainProtocolDialog.this.protocolAssetPaths.get(i)).withString("title", MainProtocolDialog.this.protocolTitles.get(i)).withSerializable("highlight", (Serializable) MainProtocolDialog.this.protocolHighlights.get(i)).withSerializable("highlight_link", (Serializable) MainProtocolDialog.this.protocolHighlightLinks.get(i)).navigate();
            }
        }));
        setOnClick(com.weltanix.lakala.R.id.main_protocol_agree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on agree while the label already reads "同意" means the summary is showing,
                // so the overlay closes and then reports true. Under any other label the plain
                // text is showing, so the tap swaps to the summary and relabels the button instead
                // of deciding.
                if (TextUtils.equals(agreeText.getText(), "同意")) {
                    MainProtocolDialog.this.dismiss();
                    MainProtocolDialog.this.notifyResult(true);
                } else {
                    protocolText.setVisibility(View.GONE);
                    protocolUrlView.setVisibility(View.VISIBLE);
                    MainProtocolDialog.this.setText(com.weltanix.lakala.R.id.main_protocol_agree, "同意");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setOnClick(com.weltanix.lakala.R.id.main_protocol_disagree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disagree while the summary shows does not decline yet. It switches back to the
                // plain text and relabels agree to "重新阅读", so a second disagree tap is needed to
                // dismiss with false.
                if (TextUtils.equals(agreeText.getText(), "同意")) {
                    MainProtocolDialog.this.setText(com.weltanix.lakala.R.id.main_protocol_agree, "重新阅读");
                    protocolText.setVisibility(View.VISIBLE);
                    protocolUrlView.setVisibility(View.GONE);
                } else {
                    MainProtocolDialog.this.dismiss();
                    MainProtocolDialog.this.notifyResult(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Keeps the null check in one place so both button handlers can report without knowing whether
     * a callback was set.
     */
    private void notifyResult(boolean agreed) {
        Consumer<Boolean> consumer = this.resultCallback;
        if (consumer != null) {
            consumer.accept(agreed);
        }
    }

    /**
     * Returns this so the callback can be chained onto the constructor call.
     */
    public MainProtocolDialog setResultCallback(Consumer<Boolean> consumer) {
        this.resultCallback = consumer;
        return this;
    }
}
