/*
 * Turns a risk audit status into a prompt on the withdraw screen, all from the constructor: either
 * a confirm dialog (type 1) or an inline tip inside the given container (type 2). Button handlers
 * either route to the status's next destination, whose arrival callback then opens the bank card
 * list page, or set navigatePending so that the dialog's dismiss listener opens that page. The
 * fields nextDest, navigatePending and context are shared between the constructor and those later
 * callbacks, so they are set before any click can reach them.
 */
package app.withdraw.index;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.weltanix.lakala.R;
import com.brisatix.rennevel.data.model.risk.RiskAuditStatus;

import app.ui.dialog.ConfirmDialog;
import app.router.RouteArrivalCallback;
import app.core.navigation.router.Router;

public class RiskAuditTipHelper {
    /**
     * Once set to true it is never reset, so every later dismissal of the dialog opens the bank
     * card list.
     */
    public boolean navigatePending;
    public String nextDest;
    public Context context;

    /**
     * All work happens here. Target type 3 requires a next destination and forces dialog mode.
     */
    public RiskAuditTipHelper(ViewGroup container, RiskAuditStatus status, Context context, int targetType) {
        // Without status text there are no button labels, so the tip is hidden and nothing else
        // runs.
        if (status == null || status.getText() == null) {
            if (container != null) {
                container.setVisibility(android.view.View.GONE);
            }

            return;
        }

        // For target type 3, a missing destination ends here without touching the container or
        // setting context.
        if (targetType == 3 && status.getNextDest() == null) {
            return;
        }

        if (targetType == 3) {
            // target type 3 is always shown as a dialog
            status.setDialog_type(1);
        }

        this.context = context;
        // The plain title and body win when non-empty; otherwise the dialog_ variants are used.
        // For example, an empty title with dialog title X gives X.
        String title = !TextUtils.isEmpty(status.getTitle()) ? status.getTitle() : status.getDialog_title();
        String body = !TextUtils.isEmpty(status.getBody()) ? status.getBody() : status.getDialog_body();

        // With no title at all there is no prompt, and unlike the null-text case the container's
        // visibility is left as it was.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        int dialogType = status.getDialog_type();

        switch (dialogType) {
            case 1:
                if (container != null) {
                    container.setVisibility(android.view.View.GONE);
                }

                ConfirmDialog dialog = new ConfirmDialog(context);
                final RiskAuditStatus.Text text = status.getText();
                dialog.setTitle(title);
                dialog.setMessage(body);

                // The left button is optional and only added when the text supplies a label; it
                // leaves navigation to the dismiss listener.
                if (text.getLeft() != null) {
                    dialog.setLeftButton(text.getLeft(), new android.view.View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(android.view.View v) {
                            dialog.dismiss();
                            navigatePending = true;
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                // Stored in the field so that the click handler reads it at click time.
                nextDest = status.getNextDest();
                dialog.setRightButton(text.getRight(), new android.view.View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(android.view.View v) {
                        // With a destination, routing starts now and the bank card list follows on
                        // arrival; without one, the list is opened by the dismiss listener
                        // instead.
                        if (nextDest != null) {
                            navigateToNextDest();
                        } else {
                            navigatePending = true;
                        }

                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Runs on any dismissal, including those the buttons trigger, and opens the bank
                // card list only if a button has set navigatePending.
                dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (navigatePending) {
                            openBankCardList();
                        }
                    }
                });

                dialog.show();
                break;

            case 2:
                // The inline tip uses the status's own title and body, not the dialog fallbacks
                // resolved above.
                container.setVisibility(android.view.View.VISIBLE);
                TextView idCardTitle = container.findViewById(R.id.inc_input_store_info_tips_title);
                TextView idCardBody = container.findViewById(R.id.inc_input_store_info_tips_body);
                final TextView right = container.findViewById(R.id.inc_input_store_info_tips_right);
                idCardTitle.setText(status.getTitle());
                idCardBody.setText(status.getBody());
                // needAgain is checked first, so a status needing both gets the first label. With
                // neither, the button is hidden but keeps its layout space.
                if (status.needAgain()) {
                    right.setText("查看");
                    right.setVisibility(View.VISIBLE);
                } else if (status.needUpload()) {
                    right.setText("提交");
                    right.setVisibility(View.VISIBLE);
                } else {
                    right.setVisibility(View.INVISIBLE);
                }
                nextDest = status.getNextDest();
                right.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(android.view.View v) {
                        // Navigation depends on the text having a left label, not on which right
                        // label is shown.
                        if (status.getText().getLeft() != null) {
                            navigateToNextDest();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;

            default:
                break;
        }


    }

    /**
     * Relies on context and nextDest having been set by the constructor; the bank card list opens
     * only after the router reports arrival.
     */
    private void navigateToNextDest() {
        Router.getInstance().navigate(context, nextDest, null, new RouteArrivalCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                openBankCardList();
            }
        });
    }

    /**
     * Opens the bank card list route, passing the withdraw action path as the second argument.
     */
    public void openBankCardList() {
        Router.getInstance().openPage("/app/page/bankcard/list", "/page/withdraw/action");
    }
}
