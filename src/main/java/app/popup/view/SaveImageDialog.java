/*
 * Bottom sheet with one save entry and a cancel button for a previewed image. Choosing save writes
 * the ImageView's current drawable to a new .jpg in the picture directory through BitmapUtils.
 */
package app.popup.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.widget.dialog.ListBottomDialog;

import java.io.File;
import java.util.Arrays;

import app.display.ToastManager;
import app.files.StorageUtils;
import app.image.BitmapUtils;

public class SaveImageDialog extends ListBottomDialog {
    public SaveImageDialog(Context context, ImageView imageView) {
        super(context, Arrays.asList("保存图片"), true);
        setCancelButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String content, int position) {
                // The list has only one entry, so content and position are not checked; the sheet
                // is dismissed before any toast appears.
                dismiss();
                if (imageView.getDrawable() == null) {
                    ToastManager.getInstance().showLong("保存失败，图片数据为空");
                    return;
                }
                // The file name is the current time in milliseconds, so two saves made within the
                // same millisecond get the same name.
                String savePath = StorageUtils.getPictureDir() + File.separator + System.currentTimeMillis() + ".jpg";
                ToastManager.getInstance().showLong("图片已保存至" + savePath);
                BitmapUtils.saveImageView(context, imageView, savePath);
            }
        });
    }
}
