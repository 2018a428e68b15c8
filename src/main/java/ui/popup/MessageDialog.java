/*
 * Hides the cancel and confirm buttons that the BaseDialog constructor creates, so only the
 * dialog's remaining content shows.
 */
package ui.popup;

import android.content.Context;
import android.view.View;

import com.brisatix.ui.dialog.BaseDialog;

/**
 * 不带确定、取消按钮的对话框
 */
public class MessageDialog extends BaseDialog<MessageDialog> {
    public MessageDialog(Context context) {
        super(context);
        btnCancel.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
    }
}
