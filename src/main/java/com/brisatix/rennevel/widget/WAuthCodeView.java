/*
 * Builds a labeled input row with a send button and a clear icon, for entering a code that the
 * host sends on request. A click on the button is debounced to one per 500 ms and passed to the
 * registered SentListener. When the listener reports back through its Callback, an RxJava
 * countdown disables the button and shows the remaining seconds, then restores it. The brisatix
 * attributes set the label, initial value, hint, label color, input type, max length and countdown
 * length. Detaching the view disposes any countdown subscriptions held at that moment.
 */
package com.brisatix.rennevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.refactoring.R;

import java.util.concurrent.TimeUnit;

import app.text.format.Marker;
import app.callback2.Callback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class WAuthCodeView extends RelativeLayout implements Marker {

    /**
     * onSent receives a Callback, and the countdown starts only when the listener calls onResult
     * on it. A listener that never calls back leaves the button enabled with no countdown.
     */
    public interface SentListener {
        void onSent(final Callback callback);
    }

    @BindView(R.id.widget_auth_code_label) public TextView tvLabel;
    @BindView(R.id.widget_auth_code_value) public EditText tvValue;
    @BindView(R.id.widget_auth_code_sent) public TextView btnSent;
    @BindView(R.id.widget_auth_code_clear) public ImageView imgClose;

    /**
     * Countdown length in seconds. The brisatix_maxTime attribute replaces it when present.
     */
    public int maxTime = 60; //默认60秒
    /**
     * Set through setOnSentListener. While it is null, accepted clicks do nothing.
     */
    public SentListener sentListener;
    public static final int clickIntervalMs = 500;
    /**
     * Holds the SystemClock.elapsedRealtime of the last accepted click. Starting at 0 lets the
     * first click through unless the device booted less than 500 ms earlier.
     */
    public long lastClickTime = 0;
    /**
     * Each startCountdown adds one subscription. A second call while one is running starts a
     * parallel countdown that writes to the same button.
     */
    private final CompositeDisposable countdownDisposables = new CompositeDisposable();

    /**
     * Only the attrs constructor inflates the layout and binds the views. With this one, the bound
     * fields stay null.
     */
    public WAuthCodeView(Context context) {
        super(context);
    }

    public WAuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.widget_auth_code, this, true);
        // Fills the @BindView fields, so it must run before any field is touched below.
        ButterKnife.bind(this, root);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.brisatix);
        String label = typedArray.getString(R.styleable.brisatix_leftText);
        String value = typedArray.getString(R.styleable.brisatix_rightText);

        if (typedArray.hasValue(R.styleable.brisatix_android_hint)) {
            tvValue.setHint(typedArray.getString(R.styleable.brisatix_android_hint));
        }

        //设置光标位置
        tvValue.setSelection(tvValue.getText().toString().length());

        // A color of 0 is treated as unset, so a fully transparent color cannot be applied this
        // way.
        int color = typedArray.getColor(R.styleable.brisatix_leftTextColor, 0);
        if (color != 0) {
            tvLabel.setTextColor(color);
        }
        if (typedArray.hasValue(R.styleable.brisatix_android_inputType)){
            tvValue.setInputType(typedArray.getInteger(R.styleable.brisatix_android_inputType, 0));
        }
        if (typedArray.hasValue(R.styleable.brisatix_android_maxLength)) {
            // Replaces every existing filter on the field with this single length limit.
            InputFilter[] filters = {new InputFilter.LengthFilter(typedArray.getInt(R.styleable.brisatix_android_maxLength, 0))};
            tvValue.setFilters(filters);
        }

        if (typedArray.hasValue(R.styleable.brisatix_maxTime)) {
            // For example, maxTime="30" makes the countdown show 30s down to 1s.
            maxTime = typedArray.getInt(R.styleable.brisatix_maxTime, 60);
        }

        setLeftText(label);
        setRightText(value);
        typedArray.recycle();

        btnSent.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //防重复点击处理
                long currentClickTime=SystemClock.elapsedRealtime();
                // lastClickTime moves only on accepted clicks. With clicks at 1000, 1300 and 1600
                // ms, the click at 1300 is ignored (300 ≤ 500) and the click at 1600 is accepted
                // (600 > 500).
                if ((currentClickTime-lastClickTime)>clickIntervalMs){
                    lastClickTime=currentClickTime;
                    requestCode();
                }
                // Tracking runs for every click, including ignored ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateClearVisibility(getText());
                } else {
                    // On blur the icon becomes GONE, while updateClearVisibility uses INVISIBLE
                    // for empty text.
                    imgClose.setVisibility(View.GONE);
                }
            }
        });

        tvValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This receives the old text and afterTextChanged receives the new text, so the
                // icon ends up matching the new text. Neither checks focus, so setting text
                // programmatically shows the icon even when the field is unfocused.
                updateClearVisibility(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearVisibility(s.toString());
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Clearing the text fires the watcher, which makes the icon INVISIBLE.
                tvValue.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void updateClearVisibility(String s) {
        if (s.length() > 0) {
            imgClose.setVisibility(View.VISIBLE);
        } else {
            imgClose.setVisibility(View.INVISIBLE);
        }
    }

    public void addTextWatcher(TextWatcher watcher) {
        tvValue.addTextChangedListener(watcher);
    }

    public int getTextLength() {
        return tvValue.getText().length();
    }

    public EditText getEditText() {
        return tvValue;
    }

    public String getText() {
        return tvValue.getText().toString();
    }

    public void requestCode() {
        if(null != sentListener) {
            sentListener.onSent(new Callback() {
                @Override
                public void onResult(Object result) {
                    // The result value is ignored, and any result starts the countdown. Because
                    // startCountdown touches btnSent before subscribing, onResult must be called
                    // on the UI thread.
                    startCountdown();
                }
            });
        }
    }

    public void startCountdown() {
        btnSent.setEnabled(false);
        // interval emits 0 at once and then one tick per second, and map turns tick n into maxTime
        // − n. take(maxTime) completes on the last value. With 60, the button shows 60s … 1s, and
        // at about 59 s "1s" is replaced at once by the idle label. With maxTime 0, it completes
        // immediately without any tick.
        countdownDisposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(@NonNull Long aLong) throws Exception {
                return maxTime - aLong.intValue();
            }
        }).take(maxTime).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer second) throws Exception {
                //开启自减效果
                btnSent.setEnabled(false);
                btnSent.setText(String.valueOf(second) + "s");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On error the button is re-enabled but keeps its last countdown text.
                timber.log.Timber.e(throwable);
                btnSent.setEnabled(true);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                //回复初始状态
                btnSent.setText("获取验证码");
                btnSent.setEnabled(true);
            }
        }));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Finished subscriptions stay in the composite until cleared, so this reset runs on the
        // first detach after any countdown, whether it is finished or not. clear(), unlike
        // dispose(), leaves the composite usable, so a countdown can start again after
        // reattaching.
        if (countdownDisposables.size() > 0) {
            countdownDisposables.clear();
            btnSent.setText("获取验证码");
            btnSent.setEnabled(true);
        }
    }

    public void setLeftText(String text) {
        tvLabel.setText(text);
    }

    public void setOnSentListener(SentListener listener) {
        sentListener = listener;
    }

    public void setRightText(String text) {
        tvValue.setText(text);
        // A null or empty value leaves the field empty and the cursor untouched. Otherwise the
        // cursor moves to the end of the text.
        if (!TextUtils.isEmpty(text)) {
            tvValue.setSelection(tvValue.getText().length());
        }
    }
}
