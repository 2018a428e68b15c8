/*
 * Builds a titled dialog listing three service protocols, each a text view that opens a fixed web
 * address through the router's in-app browser page. The links, the close button and the title are
 * all wired once, from the constructor. The view hierarchy comes from a layout inflated without a
 * parent and handed to the base dialog as its content. dismissSafely lets callers close the dialog
 * without first checking whether it is already closed.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.ui.dialog.BaseDialog;

import app.core.navigation.router.Router;

public class ProtocolLinksDialog extends BaseDialog<ProtocolLinksDialog> {
    public ProtocolLinksDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Packs the address under the "url" key and navigates to "/page/x5container", so all three
     * links share one route and differ only in the address.
     */
    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Router.getInstance().build("/page/x5container").with(bundle).navigate();
    }

    private void initViews(Context context) {
        // Inflated with no parent, so this inflate call does not apply the XML layout parameters
        // on the root. The view is attached later by setContent.
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_protocol_layout, null);
        TextView userProtocolView = (TextView) contentView.findViewById(com.weltanix.lakala.R.id.tv_user_protocol);
        TextView privacyProtocolView = (TextView) contentView.findViewById(com.weltanix.lakala.R.id.tv_privacy_protocol);
        TextView scanPayProtocolView = (TextView) contentView.findViewById(com.weltanix.lakala.R.id.tv_scan_pay_protocol);
        userProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The address is already percent-encoded and is passed through unchanged.
                ProtocolLinksDialog.this.openWebPage("https://docs.example/side-page/protocol/%E7%A4%BA%E4%BE%8B%E9%80%9A%E5%95%86%E6%88%B7%E6%B3%A8%E5%86%8C%E5%8F%8A%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html");
                // For each of the three links, the click is recorded for analytics after
                // navigation has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        privacyProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ProtocolLinksDialog.this.openWebPage("https://docs.example/side-page/protocol/%E7%A4%BA%E4%BE%8B%E9%80%9A%E6%9C%8D%E5%8A%A1%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96%E6%9D%A1%E6%AC%BE.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        scanPayProtocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ProtocolLinksDialog.this.openWebPage("https://docs.example/side-page/protocol/%E6%A0%B7%E4%BE%8B%E4%BB%98%E6%89%AB%E7%A0%81%E6%94%AF%E4%BB%98%E5%95%86%E6%88%B7%E6%B3%A8%E5%86%8C%E5%8F%8A%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The negative button only closes the dialog; no result is reported to any caller.
        setNegativeButton("关闭", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ProtocolLinksDialog.this.close();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setTitle("服务协议");
        setContent(contentView);
    }

    /**
     * Calls dismiss only when the base dialog does not already report itself dismissed, so
     * repeated calls do nothing further.
     */
    public void dismissSafely() {
        if (!isDismissed()) {
            dismiss();
        }
    }
}
