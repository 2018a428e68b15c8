/*
 * Binds one bank card record to a list row and lets the user switch between a masked and a full
 * card number. bind stores the record and number, then draws the row in whichever state
 * numberVisible already holds. revealNumber and maskNumber flip that flag and both end in
 * refreshDetails, which redraws holder, branch and validity from the stored record. Tapping the
 * eye while the number is masked routes to a security verification page instead of revealing it,
 * so showing the number depends on a separate call to revealNumber.
 */
package app.bankcard.action;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.weltanix.lakala.R;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.ui.widget.WTTView;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.util2.StringUtils;

public class BankcardItemHolder {


    public BankcardManageModel.RecordsBean record;

    public String cardNumber;

    public boolean numberVisible = false;

    public TextView asteriskView;
    public ImageView eyeIcon;
    public TextView numberView;
    public WTTView bankNameView;
    public WTTView branchNameView;
    public WTTView validTimeView;
    public ImageView arrowIcon;


    /**
     * Every child view is looked up first and the listeners are wired afterwards, so
     * setupListeners can rely on eyeIcon and arrowIcon being set.
     */
    public BankcardItemHolder(View root) {

        asteriskView = root.findViewById(R.id.tv_bankcard_asterisk);
        eyeIcon = root.findViewById(R.id.iv_eye);
        numberView = root.findViewById(R.id.bankcard_manage_num);
        bankNameView = root.findViewById(R.id.wtt_bank_name);
        branchNameView = root.findViewById(R.id.wtt_branch_name);
        validTimeView = root.findViewById(R.id.wtt_valid_time);
        arrowIcon = root.findViewById(R.id.iv_arrow_right);

        setupListeners();
    }

    /**
     * show the number.
     */
    public void revealNumber() {
        asteriskView.setVisibility(View.GONE);
        // The full number is grouped by insertSpaces with a group size of 4, and the asterisk
        // prefix is hidden because the whole number is visible.
        String outputCardNo = StringUtils.insertSpaces(cardNumber, 4);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        numberView.setText(outputCardNo);
        eyeIcon.setImageResource(com.brisatix.rennevel.R.mipmap.ic_eye_open);
        numberVisible = true;
        refreshDetails();
    }

    /**
     * hide the number.
     */
    private void maskNumber() {
        asteriskView.setVisibility(View.VISIBLE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Only the last four digits go into numberView; the asterisk view made visible above
        // covers the hidden digits.
        numberView.setText(StringUtils.getLastFour(cardNumber));
        eyeIcon.setImageResource(com.brisatix.rennevel.R.mipmap.ic_eye_close);
        numberVisible = false;
        refreshDetails();
    }

    /**
     * add card info to the view holder.
     */
    public void bind(BankcardManageModel.RecordsBean bankcard) {

        this.record = bankcard;
        this.cardNumber = bankcard.getNumber();
        eyeIcon.setVisibility(View.VISIBLE);

        // numberVisible is not reset here, so a holder rebound to another card keeps the reveal
        // state of the previous one.
        if (numberVisible) {
            revealNumber();
        } else {
            maskNumber();
        }

    }

    private void setupListeners() {
        arrowIcon.setVisibility(View.GONE);

        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (numberVisible) {
                    maskNumber();
                } else {
                    // The verify page gets the admin cellphone, a fixed source tag and the whole
                    // record as a serializable extra.
                    Bundle args = new Bundle();
                    args.putString("phone", UserManager.getInstance().getUser().admin.cellphone);
                    args.putString("from", "show_bank_card_num");
                    args.putSerializable("bankcard_default_sign", record);
                    Router.getInstance().route("/app/page/bankcard/securityverify").withArgs(args).start();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    private void refreshDetails() {
        // The holder name is shown in full only while the number is visible; otherwise
        // maskMiddleChar hides part of it.
        bankNameView.setRightText(numberVisible ? record.getHolder() : StringUtils.maskMiddleChar(record.getHolder()));
        branchNameView.setRightText(record.getBranch_name());
        String card_validity = record.getCard_validity();
        if(!TextUtils.isEmpty(card_validity)){
            // Both year-month orders with year 9999 are shown as a fixed long-term label. Any
            // other non-empty value is shown as it is, and an empty or null value hides the row.
            if (TextUtils.equals("12/9999", card_validity) || TextUtils.equals("9999/12", card_validity)) {
                card_validity = "长期有效";
            }
            validTimeView.setRightText(card_validity);
            validTimeView.setVisibility(View.VISIBLE);
        }else {
            validTimeView.setVisibility(View.GONE);
        }


    }

    public boolean isNumberVisible() {
        return numberVisible;
    }

}
