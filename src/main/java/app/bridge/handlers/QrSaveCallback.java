/*
 * Turns the finished QR bitmap into the route reply: a base64 string when base64 was requested,
 * otherwise a file URI. The reply is sent under the key base64 or url.
 */
package app.bridge.handlers;

import android.graphics.Bitmap;
import android.net.Uri;

import com.brisatix.route.RouteError;

import java.io.File;
import java.util.Collections;

import app.files.FileUtils;
import app.files.StorageUtils;
import app.image.BitmapUtils2;
import async.task.Callback;
import crypto.Encryptor;

public class QrSaveCallback implements Callback<Bitmap> {

    public final QrBitmapCallback bitmapCallback;

    public QrSaveCallback(QrBitmapCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
    }

    @Override
    public void onResult(Bitmap result) {
        String value;
        if (bitmapCallback.base64) {
            value = BitmapUtils2.bitmapToBase64(result);
        } else {
            final String path = StorageUtils.getStorageDir(bitmapCallback.context) + "/qrcode/";
            // The qrcode folder is deleted before each save, so only the newest image is kept; the
            // file name is the MD5 hex of the encoded text plus .jpg.
            FileUtils.deleteRecursively(new File(path));
            String name = Encryptor.md5Hex(bitmapCallback.text);
            String filepath = path + name + ".jpg";
            File file = FileUtils.saveBitmap(result, new File(filepath));
            final Uri imageUri = Uri.fromFile(file);
            value = imageUri.toString();
        }
        // A null or empty value answers with an error instead.
        if (value != null && !"".equals(value)) {
            bitmapCallback.callback.onResponse(Collections.singletonMap(bitmapCallback.base64 ? "base64" : "url", value));
        } else {
            bitmapCallback.callback.onError(RouteError.apply("二维码生成失败"));
        }
    }
}
