/*
 * Base for dialogs backed by a layout. The constructor builds a Dialog with the given style and
 * calls initDialog, which sets the subclass's layout, routes the dialog's show and dismiss
 * callbacks to the listener lists, and binds views with ButterKnife. Showing and dismissing are
 * posted to the main thread, so they can be requested from any thread and take effect after the
 * call returns. Implementing DialogHost lets these dialogs sit in DialogQueue.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

import app.util.log.AppLog;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDialog implements DialogHost
{
    /**
     * Shared by all instances; it is used only to post the show and dismiss work onto the main
     * looper.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public List<DismissListener> dismissListeners = new ArrayList<>();
    public List<ShowListener> showListeners = new ArrayList<>();
    public Dialog dialog;

    public AbstractDialog(Context context, @StyleRes int style)
    {
        // Only the application context is kept in the field; the Dialog itself is built with the
        // passed context, which supplies its theme and window.
        this.context = context.getApplicationContext();
        dialog = new Dialog(context, style);
        // initDialog runs before any subclass constructor body, so getLayoutRes must not depend on
        // subclass fields, and subclasses look up their views only after super returns.
        initDialog();
    }

    @Override
    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    @Override
    public void addShowListener(ShowListener listener)
    {
        showListeners.add(listener);
    }

    @Override
    public void addDismissListener(DismissListener listener)
    {
        dismissListeners.add(listener);
    }

    @Override
    public void dismiss()
    {
        dismissDialog();
    }

    @Override
    public boolean show()
    {
        showDialog();
        return true;
    }

    /**
     * Same effect as addDismissListener.
     */
    public void registerDismissListener(DismissListener dismissListener)
    {
        dismissListeners.add(dismissListener);
    }

    /**
     * @return Dialog
     */
    public Dialog getDialog()
    {
        return dialog;
    }

    public boolean isDialogShowing()
    {
        return dialog.isShowing();
    }

    /**
     * 设置弹窗是否可取消（包括返回键）
     */
    public void setCancelable(boolean isCancelable)
    {
        dialog.setCancelable(isCancelable);
    }

    public void initDialog()
    {
        dialog.setContentView(getLayoutRes());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                for (DismissListener listener : dismissListeners)
                {
                    listener.onDismiss();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                for (ShowListener listener : showListeners)
                {
                    listener.onShow();
                }
            }
        });
        // Binding comes after setContentView so that annotated fields of this object can find
        // views in the dialog's layout.
        ButterKnife.bind(this, dialog);
    }

    public void dismissDialog()
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The posted work may run after the dialog has already closed, so it dismisses
                    // only while the dialog is still showing.
                    if (dialog != null && dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                    AppLog.debug("dialog exception: " + e.getMessage());
                }
            }
        });
    }

    public void showDialog()
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (dialog != null)
                    {
                        dialog.show();
                    }
                }
                catch (Exception e)
                {
                    AppLog.debug("dialog exception: " + e.getMessage());
                    // A failed show is treated as a dismiss, so listeners such as the one
                    // DialogQueue registers drop this dialog and move on to the next one.
                    for (DismissListener listener : dismissListeners)
                    {
                        listener.onDismiss();
                    }
                }
            }
        });
    }

    @LayoutRes public abstract int getLayoutRes();
}
