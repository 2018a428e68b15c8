/*
 * Loading dialog on the loading layout. Its message view is looked up after the base constructor
 * has set the content view, and its text can then be set from a string resource or a plain string.
 */
package app.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.brisatix.ui.R;

/**
 * 加载提示弹窗
 */
public class LoadingDialog2 extends AbstractDialog{

    public TextView messageView;

    public LoadingDialog2(Context context) {
        super(context, R.style.BrisatixDialog);
        messageView = dialog.findViewById(R.id.loading_content);
    }

    @Override
    public int getLayoutRes(){
        return R.layout.dialog_loading;
    }

    public void setMessageRes(@StringRes int res) {
        messageView.setText(res);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
    }

}
