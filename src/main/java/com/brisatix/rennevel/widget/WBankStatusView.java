/*
 * Shows a bank-card status badge: an icon and a text inside a background layout, which can be
 * hidden. Each show method makes the layout visible and sets a background, an icon and a fixed
 * text for one state. The layout padding is captured once from the inflated layout and reapplied
 * after every background change. Only the attrs constructor inflates and binds the views.
 */
package com.brisatix.rennevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisatix.rennevel.R;

import app.text.format.Marker;

public class WBankStatusView extends RelativeLayout implements Marker {

    @BindView(R.id.widget_text) public TextView widgetText;

    @BindView(R.id.widget_icon) public ImageView widgetIcon;

    @BindView(R.id.widget_layout) public LinearLayout widgetLayout;

    /**
     * Holds the inner layout's padding as inflated. Setting a background drawable that carries its
     * own padding can replace the view's padding, so every show method restores these values.
     */
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * This constructor does not inflate the layout, so the bound fields and padding stay unset.
     */
    public WBankStatusView(Context context) {
        super(context);
    }

    public WBankStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.widget_bank_status_view, this, true);
        ButterKnife.bind(this, root);

        // Read before any background change, so these are the padding values from the layout file.
        paddingTop = widgetLayout.getPaddingTop();
        paddingLeft = widgetLayout.getPaddingLeft();
        paddingRight = widgetLayout.getPaddingRight();
        paddingBottom = widgetLayout.getPaddingBottom();
    }

    public void hideStatus(){
        // GONE removes the badge from layout, and any later show method makes it visible again.
        widgetLayout.setVisibility(GONE);
    }

    public void showDefaultCard(boolean isCredit){
        widgetLayout.setVisibility(VISIBLE);
        widgetLayout.setBackgroundResource(R.drawable.bg_radius_10_c35);
        widgetLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        widgetIcon.setImageResource(R.mipmap.ic_bankcard_verify_success);
        // isCredit only chooses between two default-account labels, and the icon and background
        // are the same for both.
        widgetText.setText(isCredit ? "默认提现账户" : "默认银行卡");
    }

    public void showSubmitFailed(){
        widgetLayout.setVisibility(VISIBLE);
        widgetLayout.setBackgroundResource(R.drawable.bg_radius_10_cd2);
        widgetLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        widgetIcon.setImageResource(R.mipmap.ic_bankcard_verify_fail);
        widgetText.setText("提交失败");
    }

    /**
     * Same background and failure icon as showSubmitFailed; only the text differs.
     */
    public void showSetFailed(){
        widgetLayout.setVisibility(VISIBLE);
        widgetLayout.setBackgroundResource(R.drawable.bg_radius_10_cd2);
        widgetLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        widgetIcon.setImageResource(R.mipmap.ic_bankcard_verify_fail);
        widgetText.setText("设置失败");
    }

    /**
     * In-progress state, with its own background and icon.
     */
    public void showSetting(){
        widgetLayout.setVisibility(VISIBLE);
        widgetLayout.setBackgroundResource(R.drawable.bg_radius_10_c9b);
        widgetLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        widgetIcon.setImageResource(R.mipmap.ic_bankcard_verifing);
        widgetText.setText("设置中...");
    }
}
