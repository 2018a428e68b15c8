/*
 * Fills one account-book transaction row. The constructor looks up every child view once, and
 * bind() sets the time, tag, operator, amount, status and discount rows, discount icons and a
 * click action. bind() runs its steps in a fixed order, so later steps override earlier visibility
 * choices. showStatusText sets the base state, the type switch may reveal a discount line,
 * category 2 replaces it with a turnover notice, and status 404 greys and strikes through the row.
 * accountBookPeriod comes from the chained setter; while it is zero, each bind reads the stored
 * period from MMKVHelper instead.
 */
package app.accountbook.item;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.constant.AccountBook;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.ui.R;

import java.util.List;

import app.core.navigation.router.Router;
import app.display.ScreenUtil;
import app.display.ViewUtils;
import app.glide.helper.GlideAccess;
import app.glide.helper.ImageLoader;
import app.util.date.DateUtils;
import app.util2.NumberUtils;

public class AccountBookItemViewHolder {
    public final View itemView;
    public Context context;

    /**
     * Zero means unset, and bind() then uses MMKVHelper.getAccountBookPeriod() for that call only.
     */
    public int accountBookPeriod;
    public TextView ctimeView; //收款时间
    public TextView tagView; //交易类型
    public TextView terminalView; //操作员
    public TextView originalFeeView; //交易金额
    public ImageView iconView;
    public TextView statusView; //状态文本展示
    public TextView refundFeeView; //退款金额展示
    /**
     * Five fixed slots, so at most five discount icons can show per row.
     */
    public ImageView[] discountIcons;

    /**
     * Views are resolved here once, so bind() can be called again on the same holder without
     * further lookups.
     */
    public AccountBookItemViewHolder(View itemView) {
        this.itemView = itemView;
        this.context = itemView.getContext();
        bindViews();
    }


    private void bindViews() {
        ctimeView = itemView.findViewById(com.weltanix.lakala.R.id.sub_ctime);
        tagView = itemView.findViewById(com.weltanix.lakala.R.id.tv_trade_tag);
        terminalView = itemView.findViewById(com.weltanix.lakala.R.id.tv_trade_terminal);
        originalFeeView = itemView.findViewById(com.weltanix.lakala.R.id.acb_sub_item_original_fee);
        iconView = itemView.findViewById(com.weltanix.lakala.R.id.acb_sub_item_icon);
        //状态文本展示和退款金额展示控件
        statusView = itemView.findViewById(com.weltanix.lakala.R.id.acb_sub_item_status);
        refundFeeView = itemView.findViewById(com.weltanix.lakala.R.id.acb_sub_item_refund_fee);
        //优惠栏图标展示
        discountIcons = new ImageView[]{
                itemView.findViewById(com.weltanix.lakala.R.id.acb_sub_item_discount_0),
                itemView.findViewById(com.weltanix.lakala.R.id.acb_sub_item_discount_1),
                itemView.findViewById(com.weltanix.lakala.R.id.acb_sub_item_discount_2),
                itemView.findViewById(com.weltanix.lakala.R.id.acb_sub_item_discount_3),
                itemView.findViewById(com.weltanix.lakala.R.id.acb_sub_item_discount_4)
        };
    }

    //设置文字颜色
    private void setTextColorRes(TextView textView, @ColorRes int color) {
        textView.setTextColor(ContextCompat.getColor(context, color));
    }

    //正常样式
    private void applyNormalStyle(AccountBookRecords.Order.Transaction transaction) {
        if (!TextUtils.isEmpty(transaction.getPayWayIcon())) {
            // The icon changes only when the transaction has a pay-way icon; otherwise the image
            // from an earlier bind stays in place.
            ImageLoader.loadRoundedRes(iconView, 35, transaction.getPayWayIcon());
        }

        setTextColorRes(ctimeView, R.color.c4a);
        setTextColorRes(terminalView, com.brisatix.R.color.c9b);

        // The amount uses the highlight colour only for types in AccountBook.HIGHLIGHT_TYPES.
        int originalFeeViewColor = R.color.c4a;
        if (AccountBook.HIGHLIGHT_TYPES.contains(transaction.getType())) {
            originalFeeViewColor = com.brisatix.rennevel.R.color.cd2;
        }
        setTextColorRes(originalFeeView, originalFeeViewColor);

        // Clears a strike-through left by an earlier greyed bind of this holder.
        setStrikeThrough(originalFeeView, false);
    }

    //灰色文案
    private void applyGreyedStyle(AccountBookRecords.Order.Transaction transaction) {
        if (!TextUtils.isEmpty(transaction.getPayWayGreyIcon())) {
            ImageLoader.loadRoundedRes(iconView, 35, transaction.getPayWayGreyIcon());
        }

        setTextColorRes(ctimeView, R.color.cd0);
        setTextColorRes(terminalView, R.color.cd0);
        setTextColorRes(originalFeeView, R.color.cd0);

        // The struck-through amount is the part of the greyed style that marks status 404.
        setStrikeThrough(originalFeeView, true);
    }

    //设置画笔
    private void setStrikeThrough(TextView view, boolean strikeThrough) {
        // setFlags replaces the whole flag set, so the struck-through case carries only
        // STRIKE_THRU_TEXT_FLAG and the normal case only ANTI_ALIAS_FLAG.
        view.getPaint().setFlags(
                strikeThrough ? Paint.STRIKE_THRU_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG);
    }

    //设置各种状态
    private void showStatusText(int type, int status, String originalFee) {
        // For status 404 the status row gets the type name plus 失败 when the type is known, and is
        // blank otherwise. For any other status the type's fee prefix, if any, goes in front of
        // the amount that bind() has just set.
        if (status == 404) { //支付状态为支付失败
            if (AccountBook.TYPE_NAMES.containsKey(type)) {
                statusView.setText(AccountBook.TYPE_NAMES.get(type).concat("失败"));
            } else {
                statusView.setText("");
            }
        } else {
            if (AccountBook.FEE_PREFIXES.containsKey(type)) {
                originalFeeView.setText(AccountBook.FEE_PREFIXES.get(type).concat(originalFee));
            }
        }
        // The status row stays visible here only for failure text, and the refund row always ends
        // hidden. Later steps in bind() decide whether they show.
        statusView.setVisibility(status == 404 && AccountBook.TYPE_NAMES.containsKey(type)
                ? View.VISIBLE : View.GONE);
        refundFeeView.setVisibility(View.GONE);
    }

    // 显示优惠数量及类型
    private void showDiscount(int outDiscount, boolean downward) {
        // A zero or negative discount hides both rows. This also undoes the VISIBLE that bind()
        // set on the refund row just before the call.
        if (outDiscount <= 0) {
            statusView.setVisibility(View.GONE);
            refundFeeView.setVisibility(View.GONE);
            return;
        }

        statusView.setText(downward ? "优惠:" : "返还优惠:");
        // The discount arrives in cents and is converted with the same helper as the amounts. It
        // is prefixed with '-' for a discount and '+' for a returned one.
        refundFeeView.setText((downward ? "-" : "+")
                .concat(NumberUtils.centsStringToYuan(String.valueOf(outDiscount))));
        statusView.setVisibility(View.VISIBLE);
        refundFeeView.setVisibility(View.VISIBLE);
    }

    /**
     * A null transaction hides the whole row and changes nothing else, so the views keep their
     * previous contents.
     */
    public void bind(AccountBookRecords.Order.Transaction transaction) {
        if (transaction == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        // A local value is used so the MMKVHelper fallback never writes into the field, and a
        // later setAccountBookPeriod still wins.
        int accountBookPeriod;
        // 先查询入参, 当入参中为空时再去查询全局
        if (this.accountBookPeriod == 0) {
            accountBookPeriod = MMKVHelper.getAccountBookPeriod();
        } else {
            accountBookPeriod = this.accountBookPeriod;
        }
        String cashierTime = null;
        int viewType = transaction.getViewType();
        // The time-only format is used only when the period is 0 and viewType is not 1. Every
        // other combination shows a short date and time.
        if (accountBookPeriod == 0 && viewType != 1) {
            cashierTime = DateUtils.formatTime(transaction.getCtime());
        }
        else {
            cashierTime = DateUtils.formatShortDateTime(transaction.getCtime());
        }
        ctimeView.setText(cashierTime);
        tagView.setText(transaction.getTag());

        ViewUtils.ellipsizeToWidth(terminalView, transaction.getOperatorName(), 30);

        int status = transaction.getStatus();
        int type = transaction.getType();

        // Both amounts pass through the same cents-to-yuan conversion, so the string comparison in
        // the switch detects when the received amount differs from the total.
        String totalFee = NumberUtils.centsStringToYuan(String.valueOf(transaction.getTotalFee()));

        String actualPrice = NumberUtils.centsStringToYuan(
                String.valueOf(transaction.getActualReceiveAmount()));
        originalFeeView.setText(totalFee.concat(""));

        // 状态\颜色文案展示
        showStatusText(type, status, totalFee);

        // Each branch acts only when status is not 404 and the converted amounts differ. For
        // example, a total of 10000 cents and a received amount of 9500 cents give different
        // strings, so showDiscount runs with getOuterDiscount(). The first group passes
        // downward=true and the second passes false. If the amounts match, the refund row is
        // hidden and the status row keeps what showStatusText left.
        switch (type) {
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 30:
                if ((status != 404)) {
                    if (totalFee.equals(actualPrice)) {
                        refundFeeView.setVisibility(View.GONE);
                    } else {
                        refundFeeView.setVisibility(View.VISIBLE);
                        //优惠
                        showDiscount(transaction.getOuterDiscount(), true);
                    }
                }
                break;

            case 10:
            case 11:
            case 14:
            case 19:
            case 20:
            case 21:
            case 22:
                if ((status != 404)) {
                    if (totalFee.equals(actualPrice)) {
                        refundFeeView.setVisibility(View.GONE);
                    } else {
                        refundFeeView.setVisibility(View.VISIBLE);
                        //返还优惠
                        showDiscount(transaction.getOuterDiscount(), false);
                    }
                }
                break;

            // Other types never show the refund row. The status row keeps the failure text or
            // stays hidden as showStatusText left it.
            default:
                refundFeeView.setVisibility(View.GONE);
                break;
        }

        //判断是否计入营业额
        if (transaction.getCategory() == 2) {
            statusView.setText("不计入营业额");
            statusView.setVisibility(View.VISIBLE);
            refundFeeView.setVisibility(View.GONE);
        }

        // The style depends only on status and is reapplied on every bind, so colours and the
        // strike-through from an earlier bind do not carry over.
        if (404 == status) { //支付失败为灰色
            applyGreyedStyle(transaction);
        } else {//正常样式
            applyNormalStyle(transaction);
        }

        List<String> icons = transaction.getDiscountIconList();

        // Each icon is loaded as a 15dp square, converted to pixels for this device.
        int discountIconWidth = ScreenUtil.dipToPxInt(context, 15);

        // All slots are hidden first so icons from an earlier bind do not linger. Then only the
        // first min(n, 5) are shown; for example, 7 URLs fill all five slots and the last two are
        // not shown.
        for (ImageView view : discountIcons) {
            view.setVisibility(View.GONE);
        }
        for (int i = 0; i < Math.min(icons.size(), discountIcons.length); i++) {
            discountIcons[i].setVisibility(View.VISIBLE);
            GlideAccess.with(context).load(icons.get(i))
                    .override(discountIconWidth, discountIconWidth)
                    .into(discountIcons[i]);
        }

        // Each bind installs a new listener that captures this transaction and replaces any
        // previous one. A click opens the detail route with the transaction and its detail URL in
        // a Bundle.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // putSerializable takes a Serializable, so Transaction must implement it for this
                // to compile.
                bundle.putSerializable("transaction", transaction);
                bundle.putString("url", transaction.getDetailUrl());
                Router.getInstance().build("/page/newaccountbook/detail").with(bundle).navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns this for chaining. A non-zero value takes precedence over the stored period in every
     * later bind().
     */
    public AccountBookItemViewHolder setAccountBookPeriod(int accountBookPeriod) {
        this.accountBookPeriod = accountBookPeriod;
        return this;

    }
}
