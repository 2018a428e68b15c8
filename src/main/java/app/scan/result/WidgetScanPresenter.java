/*
 * Handles activity results for the barcode scan fragment. For request 10006 with RESULT_OK, the
 * result data is read as ImagePicker output and the first selected image is decoded with ML Kit
 * barcode scanning. The first barcode found goes to the view's handleScanResult; if none is found,
 * a confirm dialog is shown. A fresh scanner is created for each image and closed in the
 * completion listener. Request 10002 with RESULT_OK finishes the host activity.
 */
package app.scan.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.widget.scan.WidgetScanFragment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.album.ImagePicker;
import app.base.ActivityPresenter;
import app.ui.dialog.ConfirmDialog;
import app.util.log.AppLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public class WidgetScanPresenter extends ActivityPresenter<WidgetScanFragment> {
    public WidgetScanPresenter(WidgetScanFragment view) {
        super(view);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The base presenter sees every result before this class filters by request code.
        super.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 10006 && resultCode == Activity.RESULT_OK) {
            try {
                // Only the first selected path is scanned.
                List<String> imagePaths = ImagePicker.getSelectedPaths(data);
                // fromFilePath throws IOException if the file cannot be read; the catch below
                // prints it and no scan starts.
                InputImage source = InputImage.fromFilePath(getContext(), Uri.fromFile(new File(imagePaths.get(0))));
                // A new client is created for each image because the completion listener closes it
                // after this one task.
                final com.google.mlkit.vision.barcode.BarcodeScanner scanner = com.google.mlkit.vision.barcode.BarcodeScanning.getClient();
                scanner.process(source)
                        .addOnSuccessListener(new OnSuccessListener<List<com.google.mlkit.vision.barcode.Barcode>>() {
                            @Override
                            public void onSuccess(List<com.google.mlkit.vision.barcode.Barcode> data) {
                                // When the photo holds several codes, only the first in ML Kit's
                                // returned order is used.
                                if (data.size() > 0) {
                                    getView().handleScanResult(data.get(0));
                                } else {
                                    // The outer instance's context is used because `this` here is
                                    // the listener.
                                    ConfirmDialog dialog = new ConfirmDialog(WidgetScanPresenter.this.getContext());
                                    dialog.setPositiveButton("我知道了", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    }).setMessage("照片中未发现二维码/条形码").show();
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // A failure is only logged and the user sees nothing; the
                                // completion listener still runs afterward.
                                AppLog.error(e.getMessage());
                            }
                        })
                        .addOnCompleteListener(new OnCompleteListener<List<com.google.mlkit.vision.barcode.Barcode>>() {
                            @Override
                            public void onComplete(@NonNull Task<List<com.google.mlkit.vision.barcode.Barcode>> task) {
                                // onComplete fires after either success or failure, so the scanner
                                // is released in both cases.
                                scanner.close();
                            }
                        });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            // Any OK result for this request closes the whole host activity, not just the
            // fragment.
            getView().requireActivity().finish();
        }
    }

}
