/*
 * Builds an alert card in code inside a plain Dialog as a vertical stack: banner image, title,
 * message, custom-content frame, divider and button bar. Each of these stays hidden until a setter
 * gives it something to show. Setters change those views and return self() for chaining, and a
 * button press runs its listener and then dismissDialog. showDialog and dismissDialog pass the
 * real show or dismiss to runOnMain. runOnMain runs the work at once on the main thread and
 * otherwise posts it to mainHandler, so the effect may come later. The dismissed flag and the two
 * listener lists are shared between these calls and the Dialog's own show and dismiss callbacks.
 */
package com.brisatix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import app.ui.dialog.DialogHost;

/**
 * The app's alert dialog: an optional title, a message or a custom content view, and up to two
 * buttons (cancel on the left, confirm on the right) that appear once set; pressing one closes
 * the dialog. Setters return the concrete dialog type so calls chain. show and dismiss may be
 * called from any thread.
 *
 * @param <T> the concrete dialog type returned by the setters
 */
@SuppressWarnings("unchecked")
public class BaseDialog<T extends BaseDialog<T>> implements DialogHost {

    /**
     * Shared by every instance; it queues show and dismiss work onto the main looper when they are
     * called from another thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Context context;
    /**
     * Same object as context; both names refer to one Context.
     */
    public final Context mContext;
    public final Dialog dialog;
    /**
     * Same Dialog as dialog, so changes through either name act on one window.
     */
    public final Dialog mDialog;
    public final ImageView headerImage;
    public final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvMessage;
    public final FrameLayout contentContainer;
    public final View buttonDivider;
    public final LinearLayout buttonBar;
    public final TextView btnCancel;
    public final View buttonSeparator;
    public final TextView btnConfirm;
    /**
     * Set true by dismissDialog and by the Dialog's dismiss callback, and cleared by showDialog;
     * read through isDismissed.
     */
    public boolean dismissed;
    /**
     * The add and set listener methods change these lists, while the show and dismiss callbacks
     * iterate over a copy.
     */
    public final List<ShowListener> showListeners = new ArrayList<>();
    public final List<DismissListener> dismissListeners = new ArrayList<>();
    /**
     * Runs on every dismissal, whatever closed the dialog, and before the DismissListener list.
     */
    public DialogInterface.OnDismissListener onDismissListener;

    public BaseDialog(Context context) {
        this.context = context;
        this.mContext = context;
        dialog = new Dialog(context);
        mDialog = dialog;
        // Has to come before setContentView below, because window features cannot be requested
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The corner radius is in pixels, hence dp(8): at density 2.0 this is 16 px.
        bg.setCornerRadius(dp(8));
        rootView.setBackground(bg);
        // Keeps the card at least 280 dp wide even when the title and message are short.
        rootView.setMinimumWidth(dp(280));

        headerImage = new ImageView(context);
        headerImage.setAdjustViewBounds(true);
        headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        headerImage.setVisibility(View.GONE);
        rootView.addView(headerImage, matchWrap());

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(dp(20), dp(20), dp(20), 0);
        // Stays hidden until setTitle gets non-empty text or icon is called.
        tvTitle.setVisibility(View.GONE);
        rootView.addView(tvTitle, matchWrap());

        tvMessage = new TextView(context);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMessage.setTextColor(0xFF666666);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(dp(20), dp(16), dp(20), dp(20));
        tvMessage.setVisibility(View.GONE);
        rootView.addView(tvMessage, matchWrap());

        contentContainer = new FrameLayout(context);
        // Shown only by setContent with a non-null view.
        contentContainer.setVisibility(View.GONE);
        rootView.addView(contentContainer, matchWrap());

        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFE5E5E5);
        buttonDivider.setVisibility(View.GONE);
        rootView.addView(buttonDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setVisibility(View.GONE);
        // Both buttons start hidden; bindButton reveals each one and the bar that holds them.
        btnCancel = newButton(0xFF666666);
        buttonSeparator = new View(context);
        buttonSeparator.setBackgroundColor(0xFFE5E5E5);
        buttonSeparator.setVisibility(View.GONE);
        btnConfirm = newButton(0xFF2F7BF5);
        // Width 0 with weight 1 on each button splits the bar equally; a GONE button takes no
        // space, so a lone button spans the full width.
        buttonBar.addView(btnCancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttonBar.addView(buttonSeparator, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttonBar.addView(btnConfirm, new LinearLayout.LayoutParams(0, dp(48), 1));
        rootView.addView(buttonBar, matchWrap());

        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded white card show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Set here too because the back key or an outside touch can also close the dialog,
                // and those paths do not go through dismissDialog.
                dismissed = true;
                if (onDismissListener != null) onDismissListener.onDismiss(d);
                // Iterating a copy means a listener that removes itself or adds another does not
                // cause a ConcurrentModificationException.
                for (DismissListener listener : new ArrayList<>(dismissListeners)) {
                    listener.onDismiss();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Iterates a copy for the same reason as the dismiss callback.
                for (ShowListener listener : new ArrayList<>(showListeners)) {
                    listener.onShow();
                }
            }
        });
    }

    private TextView newButton(int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setVisibility(View.GONE);
        return button;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int dp(float value) {
        // The int cast rounds down: 48 dp at density 1.5 gives 72 px, and 8 dp at 2.625 gives 21
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public T self() {
        // Unchecked cast, valid only when T is the class actually created, as in class X extends
        // BaseDialog<X>.
        return (T) this;
    }

    // ---- title and body

    public T setTitle(CharSequence title) {
        tvTitle.setText(title);
        // Null or empty text hides the title, so setTitle("") takes it out of the layout.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return self();
    }

    /** Title in bold or in regular type. */
    public T setTitle(CharSequence title, boolean bold) {
        setTitle(title);
        // A null typeface applies the style to the default family and replaces any face set
        // before.
        tvTitle.setTypeface(null, bold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        return self();
    }

    public T setTitle(String title) {
        // The cast picks the CharSequence overload; without it this method would call itself.
        return setTitle((CharSequence) title);
    }

    public T setTitle(@StringRes int title) {
        return setTitle((CharSequence) context.getString(title));
    }

    public T setTitleText(CharSequence title) {
        return setTitle(title);
    }

    public T setMessage(CharSequence message) {
        tvMessage.setText(message);
        // Null or empty text hides the message; a custom content view set earlier stays where it
        // is.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return self();
    }

    public T setMessage(@StringRes int message) {
        return setMessage(context.getString(message));
    }

    public T setMessageText(CharSequence message) {
        return setMessage(message);
    }

    public T setContentText(CharSequence message) {
        return setMessage(message);
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public TextView getMessageView() {
        return tvMessage;
    }

    /** A banner image across the top of the dialog. */
    public T setHeaderImage(int drawableRes) {
        headerImage.setImageResource(drawableRes);
        // Once set, the banner stays visible for the dialog's life unless headerImage is hidden
        // directly.
        headerImage.setVisibility(View.VISIBLE);
        return self();
    }

    public T setContentGravity(int gravity) {
        // Aligns only the message text; a custom content view keeps its own gravity.
        return setMessageGravity(gravity);
    }

    public T setMessageGravity(int gravity) {
        tvMessage.setGravity(gravity);
        return self();
    }

    /** Replaces the body with a custom view (the message is hidden). */
    /** Whether the dialog may be cancelled, the back key included. */
    public void setCancelable2(boolean cancelable) {
        // Same effect as setCancelable, but it returns nothing and cannot be chained.
        dialog.setCancelable(cancelable);
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    /**
     * Prepares the frame for a custom body that carries its own title: the default title and
     * message are hidden; the body set next and the buttons stay.
     */
    public void initDialog() {
        // Only hides the views; a later setTitle or setMessage with text shows them again.
        tvTitle.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
    }

    public T setContent(View view) {
        // Clears any earlier custom view so the container holds at most one child.
        contentContainer.removeAllViews();
        if (view != null) {
            // A View can have only one parent and addView on an attached view throws
            // IllegalStateException, so the view is first detached from its old parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentContainer.setVisibility(View.VISIBLE);
            // The custom view takes the message's place in the layout, but the message text itself
            // is kept.
            tvMessage.setVisibility(View.GONE);
        } else {
            // A null view only hides the container and does not make the message visible again.
            contentContainer.setVisibility(View.GONE);
        }
        return self();
    }

    /** Text body (same as {@link #setMessage(CharSequence)}). */
    public T setContent(CharSequence text) {
        // Unlike setContent(View), this leaves any custom view showing beside the message.
        return setMessage(text);
    }

    public T setContentView(View view) {
        return setContent(view);
    }

    public T setCustomView(View view) {
        return setContent(view);
    }

    // ---- buttons

    private void bindButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Each call replaces the button's earlier click listener, so only the latest one runs.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // a button press closes the dialog, after its listener ran
                dismissDialog();
            }
        });
        // Once a button is bound, the bar and the divider above it stay visible.
        buttonBar.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
        // The separator shows only when both buttons are visible. Binding confirm first leaves it
        // hidden, and a later cancel binding recomputes it as visible.
        buttonSeparator.setVisibility(btnCancel.getVisibility() == View.VISIBLE
                && btnConfirm.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /** The right-hand (confirm) button; a press runs the listener (may be null) and closes the dialog. */
    public T setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bindButton(btnConfirm, text, listener);
        return self();
    }

    /** The confirm button running an action that needs no view. */
    public T setPositiveButton(CharSequence text, Runnable action) {
        // action must be non-null, because the wrapper calls action.run() on every press before
        // the dialog closes.
        return setPositiveButton(text, v -> action.run());
    }

    /** The left-hand (cancel) button; a press runs the listener (may be null) and closes the dialog. */
    public T setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bindButton(btnCancel, text, listener);
        return self();
    }

    public T setRightButton(CharSequence text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public T setLeftButton(CharSequence text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public T setConfirmButton(CharSequence text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public T setCancelButton(CharSequence text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public T setPositiveButtonColor(int color) {
        btnConfirm.setTextColor(color);
        return self();
    }

    public T setNegativeButtonColor(int color) {
        btnCancel.setTextColor(color);
        return self();
    }

    /** Sets the one action button (the right-hand one). */
    public T setButton(CharSequence text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public T positiveButton(CharSequence text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public T negativeButton(CharSequence text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public T setButtonTextColor(int color) {
        return setPositiveButtonColor(color);
    }

    /** Keeps only the right-hand button. */
    public T singleButton() {
        // Hides only the cancel button and separator; a later setNegativeButton shows cancel
        // again.
        btnCancel.setVisibility(View.GONE);
        buttonSeparator.setVisibility(View.GONE);
        return self();
    }

    /** An icon above the title. */
    public T icon(int drawableRes) {
        // Puts the drawable above the title text and makes the title visible even with no text, so
        // the icon still appears.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        tvTitle.setCompoundDrawablePadding(dp(10));
        tvTitle.setVisibility(View.VISIBLE);
        return self();
    }

    public T setIcon(int drawableRes) {
        return icon(drawableRes);
    }

    /** Alignment of the title and message text (Gravity constants). */
    public T setGravity(int gravity) {
        // Sets both the title and the message, unlike setMessageGravity, which touches only the
        // message.
        tvTitle.setGravity(gravity);
        tvMessage.setGravity(gravity);
        return self();
    }

    public T title(CharSequence title) {
        return setTitle(title);
    }

    public T message(CharSequence message) {
        return setMessage(message);
    }

    /** Sets the title; bold makes it bold. */
    public T setHeaderText(CharSequence title, boolean bold) {
        // Switches between the DEFAULT_BOLD and DEFAULT faces. The face survives the setTitle call
        // below, since setTitle changes only the text and visibility.
        tvTitle.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return setTitle(title);
    }

    // ---- behaviour

    public T setCancelable(boolean cancelable) {
        // false stops the back key from cancelling; dismissDialog and button presses still close
        // the dialog.
        dialog.setCancelable(cancelable);
        return self();
    }

    public T setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return self();
    }

    public T setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Holds only one such listener, so a new call replaces the last.
        this.onDismissListener = listener;
        return self();
    }

    /**
     * Listeners accumulate, so the same listener added twice is called twice.
     */
    @Override
    public void addShowListener(ShowListener listener) {
        showListeners.add(listener);
    }

    @Override
    public void addDismissListener(DismissListener listener) {
        dismissListeners.add(listener);
    }

    public void setShowListener(ShowListener listener) {
        // Replaces every show listener, including those added through addShowListener; null leaves
        // the list empty.
        showListeners.clear();
        if (listener != null) showListeners.add(listener);
    }

    public void setDismissListener(DismissListener listener) {
        // Replaces every dismiss listener in the same way; null leaves the list empty.
        dismissListeners.clear();
        if (listener != null) dismissListeners.add(listener);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public boolean isDismissed() {
        // Also true for a dialog never shown, or whose posted show has not run yet, because
        // isShowing is false then.
        return dismissed || !dialog.isShowing();
    }

    /** Shows the dialog on the main thread; true once it is asked to show. */
    @Override
    public boolean show() {
        showDialog();
        // Always true: the show is only requested, and from a background thread it happens later
        // on the main thread.
        return true;
    }

    /** Shows the dialog with view as its body. */
    public boolean show(View view) {
        // Sets the body first so it is in place before the dialog appears.
        setContent(view);
        return show();
    }

    /** Shows the dialog unless it is already showing. */
    public T showIfHidden() {
        // Checks isShowing at call time, so a show already posted from another thread but not yet
        // run is not seen here.
        if (!dialog.isShowing()) showDialog();
        return self();
    }

    public void showDialog() {
        // Cleared before the work is posted, although isDismissed keeps reporting true until the
        // dialog is really showing.
        dismissed = false;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show();
                } catch (Exception ignored) {
                    // the host window is gone
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // dismiss, close and dismissDialog all go through the same path.
        dismissDialog();
    }

    public void close() {
        dismissDialog();
    }

    public void dismissDialog() {
        // Set at once, before the posted dismiss runs, so isDismissed turns true straight away.
        dismissed = true;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips the call when the dialog is already hidden, so a repeated dismiss does
                    // nothing.
                    if (dialog.isShowing()) dialog.dismiss();
                } catch (Exception ignored) {
                    // the host window is gone
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the work runs inline, in order with the caller's own calls; elsewhere
        // it is queued and runs later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
