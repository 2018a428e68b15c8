package com.elvotix.yhb.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvotix.yhb.rximagepicker.rximagepicker_extension.engine.ImageEngine;

/**
 * Entry of the YHB loan pages: YHB.with(context).imageEngine(...).baseUrl(...).goWithToken(token)
 * opens YhbWebActivity on the base URL with the access token as a query parameter.
 */
public class YHB {

    private static ImageEngine imageEngine;

    private final Context context;
    private String baseUrl;

    private YHB(Context context) {
        this.context = context;
    }

    public static YHB with(Context context) {
        return new YHB(context);
    }

    /** The image engine the pickers of the YHB pages load images with. */
    public static ImageEngine getImageEngine() {
        return imageEngine;
    }

    public YHB imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public YHB baseUrl(String url) {
        this.baseUrl = url;
        return this;
    }

    public void goWithToken(String token) {
        String url = Uri.parse(baseUrl).buildUpon().appendQueryParameter("access_token", token).build().toString();
        Intent intent = new Intent().setClassName(context, "com.elvotix.yhb.core.YhbWebActivity")
                .putExtra("WEB_URL", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
