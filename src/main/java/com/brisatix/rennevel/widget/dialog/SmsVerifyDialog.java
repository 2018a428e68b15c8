/*
 * Shows a modal dialog for entering an SMS code, with a title, content text, optional cancel and
 * confirm buttons, and a get-code button that runs a 60-second countdown. The setters reach the
 * bound view fields directly and return this, so calls can be chained before the dialog is shown.
 * A tap on the get-code button shows the keyboard, starts the countdown and then runs the caller's
 * listener. The countdown subscription is kept in a field so that dismissDialog can stop it.
 * showDialog reveals the bottom divider only if setCancelButton ran earlier, so buttons should be
 * set up before showing.
 */
package com.brisatix.rennevel.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;

import java.util.concurrent.TimeUnit;

import app.device.ui.InputMethodUtils;

import app.ui.dialog.AbstractDialog;

import io.reactivex.Observable;

public class SmsVerifyDialog extends AbstractDialog {

    @BindView(R.id.title)
    public TextView tvTitle;
    @BindView(R.id.content)
    public TextView tvContent;
    @BindView(R.id.input_sms)
    public EditText inputSms;
    @BindView(R.id.get_sms)
    public TextView tvGetSms;
    @BindView(R.id.cancel)
    public TextView btnCancel;
    @BindView(R.id.confirm)
    public TextView btnConfirm;
    @BindView(R.id.top_divider)
    public View topDivider;
    @BindView(R.id.bottom_divider)
    public View bottomDivider;

    /**
     * Holds the subscription from the latest startCountdown call, which dismissDialog disposes if
     * it is still running.
     */
    public io.reactivex.disposables.Disposable disposable;

    public SmsVerifyDialog(Context context) {
        super(context, R.style.WBaseDialog);
        // Touches outside the dialog do not close it, so it closes only through code such as the
        // button listeners.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_device_sms;
    }

    /**
     * Wraps the caller's listener, so each tap first shows the keyboard on the code field and
     * starts a countdown. A null listener still gets this behaviour, and the tap is reported to
     * analytics after the listener runs.
     */
    public SmsVerifyDialog setGetSmsClickListener(final View.OnClickListener onClickListener) {
        tvGetSms.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                InputMethodUtils.showSoftInput(inputSms);
                startCountdown();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    public SmsVerifyDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    @Override
    public void dismissDialog() {
        // Hides the keyboard and stops a countdown that is still running before the base dismiss,
        // so no later tick updates the label of a closed dialog.
        InputMethodUtils.hideSoftInput(inputSms);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.dismissDialog();
    }

    @Override
    public void showDialog() {
        // The cancel button's visibility is checked at show time, so the bottom divider appears
        // only if setCancelButton ran before showDialog.
        if (btnCancel.getVisibility()==View.VISIBLE ){
            bottomDivider.setVisibility(View.VISIBLE);
        }
        super.showDialog();
    }

    public String getSmsCode() {
        // Returns the raw field text, which can be empty; it is not trimmed or checked here.
        return inputSms.getText().toString();
    }

    // 60-second countdown before the code can be requested again
    public void startCountdown() {
        // interval(0, 1s) emits 0 at once and then once per second, and take(60) stops after ticks
        // 0 to 59. The map turns these into 60 down to 1, so the label counts 60, 59 … 1 before
        // completion restores it. Ticks are produced on the io scheduler and handled on the main
        // thread, since they touch views.
        disposable =
                Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .take(60L)
                        .map(aLong -> 60 - aLong.intValue())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                integer -> tvGetSms.setText("重新获取(" + integer + ")"),
                                e -> {
                                    // An error restores the text, colour and enabled state just as
                                    // completion does, so the button is not left disabled.
                                    tvGetSms.setText(R.string.login_get_sms);
                                    tvGetSms.setTextColor(ContextCompat.getColor(context, R.color.cd9));
                                    tvGetSms.setEnabled(true);
                                },
                                () -> {
                                    tvGetSms.setText(R.string.login_get_sms);
                                    tvGetSms.setTextColor(ContextCompat.getColor(context, R.color.cd9));
                                    tvGetSms.setEnabled(true);
                                },
                                disposable ->
                                {
                                    // Runs on subscribe, before the first tick, so the button is
                                    // disabled and greyed before any countdown text appears.
                                    tvGetSms.setEnabled(false);
                                    tvGetSms.
                                            setTextColor(ContextCompat.getColor(context, R.color.ccc));
                                });
    }

    /**
     * Makes the cancel button and the top divider visible. The listener can be null, in which case
     * a tap is only reported to analytics; the dialog does not dismiss itself here.
     */
    public SmsVerifyDialog setCancelButton(String text, final View.OnClickListener onClickListener) {
        btnCancel.setText(text);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnCancel.setVisibility(View.VISIBLE);
        topDivider.setVisibility(View.VISIBLE);
        return this;
    }

    public SmsVerifyDialog setConfirmButton(String text, final View.OnClickListener onClickListener) {
        btnConfirm.setText(text);
        // Unlike the cancel button, the listener is set directly without the analytics wrapper,
        // and a null listener clears the click handling.
        btnConfirm.setOnClickListener(onClickListener);
        btnConfirm.setVisibility(View.VISIBLE);
        topDivider.setVisibility(View.VISIBLE);
        return this;
    }

    public SmsVerifyDialog setContent(String content){
        tvContent.setText(content);
        return this;
    }

}
