/*
 * Lays out a rounded password prompt in code with these lines in order: a fixed prompt, an amount,
 * an optional grey tip, a RectPasswordView for the digits, and a right-aligned forgot link. The
 * constructor decides once whether the amount and tip lines are shown, and setAmount fills in the
 * amount afterwards. The password and forgot views are public final fields, and the getters return
 * those same instances. The caller attaches its own listeners to them, because the dialog itself
 * reacts to no input.
 */
package com.brisatix.rennevel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.passwordedittext.RectPasswordView;

/**
 * Asks for the manager (boss) password, optionally above the amount it confirms. The caller
 * listens on {@link #getPasswordView()} and reacts to the forgot link through {@link #getForgotView()}.
 */
public class PwdDialog extends Dialog {

    public final TextView promptView;
    public final TextView amountView;
    public final TextView tipView;
    public final RectPasswordView passwordView;
    public final TextView forgotView;

    public PwdDialog(Context context) {
        // The one-argument form shows the amount line and passes an empty tip, which keeps the tip
        // line hidden.
        this(context, true, "");
    }

    public PwdDialog(Context context, boolean showAmount, String tip) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Centers each wrap-content line horizontally; the forgot link overrides this for itself
        // with END.
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(20);
        // The bottom padding is only 12 dp because the forgot link below adds its own 12 dp top
        // and 4 dp bottom padding.
        root.setPadding(padding, padding, padding, dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        promptView = new TextView(context);
        promptView.setId(R.id.dialog_refund_boss_prompt);
        promptView.setText("请输入老板密码");
        promptView.setTextColor(0xFF333333);
        promptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(promptView, wrap());

        amountView = new TextView(context);
        amountView.setId(R.id.dialog_refund_boss_password_amount);
        amountView.setTextColor(0xFF333333);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
        // Visibility is fixed here, and setAmount changes only the text, so with showAmount false
        // the amount never appears.
        amountView.setVisibility(showAmount ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams amountParams = wrap();
        amountParams.topMargin = dp(12);
        root.addView(amountView, amountParams);

        tipView = new TextView(context);
        tipView.setTextColor(0xFF999999);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipView.setText(tip);
        // A null or empty tip leaves the tip line hidden and takes up no space.
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams tipParams = wrap();
        tipParams.topMargin = dp(8);
        root.addView(tipView, tipParams);

        // The password cells span the full width at 48 dp high, 16 dp below whichever line above
        // is visible.
        passwordView = new RectPasswordView(context);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        passwordParams.topMargin = dp(16);
        root.addView(passwordView, passwordParams);

        forgotView = new TextView(context);
        forgotView.setText("忘记密码？");
        forgotView.setTextColor(0xFF4A90E2);
        forgotView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Padding is used rather than margin, so the extra space counts toward the link's touch
        // area.
        forgotView.setPadding(0, dp(12), 0, dp(4));
        LinearLayout.LayoutParams forgotParams = wrap();
        // Gravity END in the layout params overrides the root's centering for this child and
        // pushes the link to the right edge.
        forgotParams.gravity = Gravity.END;
        root.addView(forgotView, forgotParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The dialog width is five sixths of the screen width in pixels: 1080 px gives 1080 *
            // 5 / 6 = 900 px.
            window.setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 5 / 6,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The keyboard comes up with the dialog, for the password cells.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAmount(CharSequence amount) {
        // This sets only the text; whether the amount is visible was decided in the constructor.
        amountView.setText(amount);
    }

    public TextView getForgotView() {
        return forgotView;
    }

    public RectPasswordView getPasswordView() {
        return passwordView;
    }
}
