/*
 * Decodes a code from an image file off the main thread and reports the outcome. onPreExecute
 * shows the loading view, doInBackground decodes the first path and converts the scanner result,
 * and onPostExecute hands the callback a success flag paired with the result before hiding the
 * loading view. The view is required, while the callback may be null.
 */
package scan.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import app.common.base.Consumer;
import app.image.BitmapUtils;
import app.loading.LoadingView2;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.common.log.MaLogger;
import com.taobao.ma.common.result.MaResult;

public class QrDecodeTask extends AsyncTask<String, Integer, MaScanResult> {
    public final LoadingView2 view;
    public final Consumer<Pair<Boolean, MaScanResult>> callback;

    public final int MAX_SIZE = 600;

    public QrDecodeTask(LoadingView2 view, Consumer<Pair<Boolean, MaScanResult>> callback) {
        this.view = view;
        this.callback = callback;
    }

    /**
     * Copies the result field by field. The type is matched by enum constant name, so valueOf
     * throws IllegalArgumentException when MaScanType has no constant with that name.
     */
    private MaScanResult toScanResult(MaResult result) {
        MaLogger.d("MaScanResultUtils", "fromMaResult(" + result + ")");
        if (result == null) {
            return null;
        }
        MaScanResult mascanResult = new MaScanResult();
        mascanResult.text = result.getText();
        mascanResult.type = MaScanType.valueOf(result.getType().toString());
        mascanResult.ecLevel = result.ecLevel;
        mascanResult.bitErrors = result.bitErrors;
        mascanResult.version = result.version;
        return mascanResult;
    }

    /**
     * Recurses until both height and width are at most MAX_SIZE. Each bitmap replaced along the
     * way, including the one passed in, is recycled, so the caller must use only the returned
     * bitmap.
     */
    private Bitmap scaleDown(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        final int h = bitmap.getHeight();
        final int w = bitmap.getWidth();

        if (h > MAX_SIZE || w > MAX_SIZE) {
            Bitmap newBitmap = BitmapUtils.scaleBitmap(bitmap, 0.7f);
            bitmap.recycle();
            bitmap = newBitmap;
            return scaleDown(bitmap);
        } else {
            return bitmap;
        }
    }

    @Override
    public MaScanResult doInBackground(String... paths) {
        // Only the first path is read; an empty argument array throws
        // ArrayIndexOutOfBoundsException.
        MaResult maResult = MaAnalyzeAPI.decode(paths[0]);
        return toScanResult(maResult);
    }

    @Override
    public void onPostExecute(MaScanResult result) {
        if (callback != null) {
            // Success needs non-empty text: a null result or text "" gives (false, result), where
            // result may be null.
            if (result != null && !TextUtils.isEmpty(result.text)) {
                callback.accept(new Pair<>(true, result));
            } else {
                callback.accept(new Pair<>(false, result));
            }
        }
        view.hideLoading();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        view.showLoading();
    }
}
