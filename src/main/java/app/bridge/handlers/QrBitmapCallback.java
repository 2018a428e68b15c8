/*
 * Receives the logo bitmap that QrCodeHandler loads and has BitmapUtils draw the QR code for the
 * stored text and size around it. The fields carry the request inputs on to QrSaveCallback, which
 * reads them to save or encode the image and answer the callback.
 */
package app.bridge.handlers;

import android.content.Context;
import android.graphics.Bitmap;

import app.qrcode.BitmapUtils;
import app.router.RouteCallback;

import io.reactivex.functions.Consumer;

public class QrBitmapCallback implements Consumer<Bitmap> {

    public final QrCodeHandler handler;

    public final Context context;

    public final String text;

    public final int size;

    public final boolean base64;

    public final RouteCallback callback;

    public QrBitmapCallback(QrCodeHandler handler, Context context, String text, int size, boolean base64, RouteCallback callback) {
        this.handler = handler;
        this.context = context;
        this.text = text;
        this.size = size;
        this.base64 = base64;
        this.callback = callback;
    }

    @Override
    public void accept(Bitmap logo) throws Exception {
        BitmapUtils.createQrWithLogoAsync(context, text, size, logo, new QrSaveCallback(this));
    }
}
