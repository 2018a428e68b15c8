/*
 * Shows a white panel docked to the bottom of the screen, with a title bar above a single
 * NumberPicker labelled with each option's String.valueOf text. Setters may run before or after
 * the dialog exists: setOptions rebinds the wheel only once onCreateDialog has created it, and
 * otherwise onCreateDialog does the binding. Confirming, or with closeAuto the wheel settling,
 * stores the wheel value in currentIndex. It then passes that value to both callback interfaces
 * through report and dismisses. Cancelling only dismisses, and every dismissal notifies both
 * dismiss listeners.
 */
package com.brisatix.ui.picker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with one wheel of options, a cancel title on the left and a confirm title on
 * the right. Confirming reports the chosen index; with closeAuto the choice is reported (and the
 * sheet closed) as soon as the wheel stops on an option.
 *
 * @param <T> option type (shown through toString)
 */
public class WheelPickerDialogFragment<T> extends DialogFragment {

    public interface CallbackListener {
        void onCallback(int position);
    }

    public interface OnItemCallback {
        void onCallback(int index);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Holds its own copy of the options, so later changes to the caller's list do not reach the
     * wheel.
     */
    public final List<T> options = new ArrayList<>();
    /**
     * Initial selection, clamped to the option range when the wheel is bound, then overwritten
     * with the chosen index.
     */
    public int currentIndex;
    public String cancelTitle;
    public String confirmTitle = "完成";
    public boolean closeAuto;
    public CallbackListener callbackListener;
    public OnItemCallback itemCallback;
    public DismissListener dismissListener;
    public OnDismissListener onDismissListener;
    public NumberPicker wheel;

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }

    public void setConfirmTitle(String confirmTitle) {
        this.confirmTitle = confirmTitle;
    }

    public void setCloseAuto(boolean closeAuto) {
        this.closeAuto = closeAuto;
    }

    public void setOptions(List<T> list) {
        options.clear();
        if (list != null) options.addAll(list);
        if (wheel != null) bindWheel();
    }

    public WheelPickerDialogFragment<T> setOnCallbackListener(CallbackListener listener) {
        this.callbackListener = listener;
        return this;
    }

    public WheelPickerDialogFragment<T> setOnItemCallback(OnItemCallback callback) {
        this.itemCallback = callback;
        return this;
    }

    public WheelPickerDialogFragment<T> setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public WheelPickerDialogFragment<T> setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void bindWheel() {
        // At least one label is kept because the wheel range 0..length-1 cannot be empty, so no
        // options gives a single blank entry.
        String[] labels = new String[Math.max(1, options.size())];
        for (int i = 0; i < options.size(); i++) labels[i] = String.valueOf(options.get(i));
        if (options.isEmpty()) labels[0] = "";
        // Clearing the labels first keeps the picker from matching the old label array against the
        // new range while min and max change.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        // Out-of-range indexes are clamped: a currentIndex of 5 with three options selects 2, and
        // -1 selects 0.
        wheel.setValue(Math.max(0, Math.min(currentIndex, labels.length - 1)));
    }

    private void report(int index) {
        // Skips both callbacks when only the blank placeholder is on the wheel.
        if (options.isEmpty()) return;
        if (callbackListener != null) callbackListener.onCallback(index);
        if (itemCallback != null) itemCallback.onCallback(index);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(requireContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(requireContext());
        cancel.setText(cancelTitle == null ? "" : cancelTitle);
        // INVISIBLE rather than GONE keeps the cancel cell's weighted space, so the confirm cell
        // stays in the right half.
        cancel.setVisibility(TextUtils.isEmpty(cancelTitle) ? View.INVISIBLE : View.VISIBLE);
        cancel.setGravity(Gravity.CENTER_VERTICAL);
        cancel.setPadding(dp(16), 0, dp(16), 0);
        cancel.setOnClickListener(v -> dismissAllowingStateLoss());
        TextView confirm = new TextView(requireContext());
        confirm.setText(confirmTitle == null ? "完成" : confirmTitle);
        confirm.setTextColor(0xFF2F7BF5);
        confirm.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        confirm.setPadding(dp(16), 0, dp(16), 0);
        confirm.setOnClickListener(v -> {
            // The value is read from the wheel at tap time, since scrolling without closeAuto
            // never updates currentIndex.
            currentIndex = wheel.getValue();
            report(currentIndex);
            dismissAllowingStateLoss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        wheel = new NumberPicker(requireContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        bindWheel();
        wheel.setOnScrollListener((picker, state) -> {
            // Only the idle state counts, so a fling reports once when it stops rather than for
            // each value it passes.
            if (closeAuto && state == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                currentIndex = picker.getValue();
                report(currentIndex);
                dismissAllowingStateLoss();
            }
        });
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window with bottom gravity and full width lets the white root show as
            // a sheet along the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also runs after a confirm or a closeAuto selection, so the dismiss listeners fire after
        // the selection callbacks.
        if (dismissListener != null) dismissListener.onDismiss();
        if (onDismissListener != null) onDismissListener.onDismiss();
    }
}
