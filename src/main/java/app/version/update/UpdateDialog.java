/*
 * Builds an update notice dialog that cannot be dismissed by touching outside it or by any key.
 * Its custom view is a padded RecyclerView listing text items. Titles always go through the
 * two-argument setTitle with false.
 */
package app.version.update;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.service.viewmodel.UpdateAdapter;
import com.brisatix.refactoring.R;
import com.brisatix.ui.dialog.BaseDialog;

import java.util.Arrays;
import java.util.Collections;

import app.display.ScreenUtil;

public class UpdateDialog extends BaseDialog<UpdateDialog> {

    public Context context;

    public UpdateDialog(Context context) {
        super(context);
        // setItems builds its views from this context.
        this.context = context;
        setHeaderImage(R.mipmap.bg_update_header);
        mDialog.setCanceledOnTouchOutside(false);
        // 屏蔽所有按键（包括返回键），弹窗无法被关闭
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                return true;
            }
        });
    }

    public UpdateDialog setItems(String[] items) {
        RecyclerView recyclerView = new RecyclerView(context);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(mContext);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layout);
        // Padding is 16dp left and right and 24dp top and bottom, converted to pixels for the
        // current screen density.
        int _16dp = ScreenUtil.dpToPxInt(context, 16.0F);
        int _24dp = ScreenUtil.dpToPxInt(context, 24.0F);
        recyclerView.setPadding(_16dp, _24dp, _16dp, _24dp);
        // A null items array becomes an empty list, so the adapter gets no rows instead of null.
        recyclerView.setAdapter(new UpdateAdapter(context, items != null ? Arrays.asList(items) : Collections.emptyList()));
        // Each call builds a new RecyclerView and hands it to setCustomView.
        setCustomView(recyclerView);
        return this;
    }

    @Override
    public UpdateDialog setTitle(String title) {
        return super.setTitle(title, false);
    }


}
