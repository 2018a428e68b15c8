package app.config2;

import android.net.Uri;
import android.text.TextUtils;

import app.cache.local.UserManager;
import com.brisatix.rennevel.data.model.User;

/**
 * Adds the signed-in user's token and the app's common parameters to H5 page URLs.
 */
public class UrlUtils {

    public static final String KEY_TOKEN = "token";

    /** Replaces the value of an existing "token" query parameter with the current token. */
    public static String replaceToken(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque() || uri.getQueryParameter(KEY_TOKEN) == null) {
            return url;
        }
        String token = UserManager.getInstance().getSessionToken();
        if (token == null || token.equals(uri.getQueryParameter(KEY_TOKEN))) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (KEY_TOKEN.equals(name)) {
                builder.appendQueryParameter(name, token);
            } else {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }

    /** Adds token, app version and platform to the URL unless it already carries them. */
    public static String fillParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String token = UserManager.getInstance().getSessionToken();
        // the app's H5 addresses carry ":token", ":merchant_id" and ":operator_id" placeholders (H5URL)
        User user = UserManager.getInstance().getUser();
        if (!TextUtils.isEmpty(token)) {
            url = url.replace(":token", token);
        }
        if (user != null && user.merchant != null && user.merchant.id != null) {
            url = url.replace(":merchant_id", user.merchant.id);
        }
        if (user != null && user.admin != null && user.admin.id != null) {
            url = url.replace(":operator_id", user.admin.id);
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        if (uri.getQueryParameter(KEY_TOKEN) == null && !TextUtils.isEmpty(token)) {
            builder.appendQueryParameter(KEY_TOKEN, token);
        }
        if (uri.getQueryParameter("version") == null && !TextUtils.isEmpty(EnvConfig.appVersion)) {
            builder.appendQueryParameter("version", EnvConfig.appVersion);
        }
        if (uri.getQueryParameter("platform") == null) {
            builder.appendQueryParameter("platform", "android");
        }
        return builder.build().toString();
    }
}
