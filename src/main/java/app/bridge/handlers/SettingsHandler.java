/*
 * Serves three router paths: opening the app's system settings page, reporting the current font
 * weight, and switching keep-screen-on for the calling activity. The font weight and
 * keep-screen-on paths answer through the callback; the settings path never responds. navigate
 * dispatches on the exact path string, and an unmatched path does nothing.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Context;

import com.brisatix.rennevel.data.model.SkinInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.ui.ScreenBrightness;
import app.device.ui.AppInfoUtils;
import app.router.RouteCallback;
import app.router.RouteComponentBase;

public class SettingsHandler extends RouteComponentBase {

    public static final String FONT_WEIGHT_URL = "wosaifunc://app/settings/fontWeight";
    public static final String SETTINGS_URL = "wosaifunc://app/settings";
    public static final String KEEP_OPENING_URL = "wosaifunc://device/screen/keepopening";

    @Override
    public List<String> getPaths() {
        return Arrays.asList(SETTINGS_URL, FONT_WEIGHT_URL, KEEP_OPENING_URL);
    }

    @Override
    public String getName() {
        return "page";
    }

    @Override
    public String version() {
        return "5.0.6";
    }

    @Override
    public void navigate(Context context, String path, Map<String, Object> params, RouteCallback callback) {
        switch (path){
            case SETTINGS_URL:
                // Opens the settings page without calling the callback.
                AppInfoUtils.openAppSettings(context);
                break;
            case FONT_WEIGHT_URL:
                sendFontWeight(callback);
                break;
            case KEEP_OPENING_URL:
                // "keep" must be present as a Boolean, since it is unboxed straight to a
                // primitive.
                boolean keep = (boolean) params.get("keep");
                // The context is cast to Activity, because the flag applies to that activity's
                // window.
                ScreenBrightness.setKeepScreenOn(((Activity) context), keep);
                // Always answers {"result": true} once the flag has been set.
                callback.onResponse(Collections.singletonMap("result", true));
                break;
        }
    }

    private void sendFontWeight(RouteCallback callback) {
        // Sized for the single fontWeight entry.
        Map<String, Object> resultMap = new HashMap<>(1);
        resultMap.put("fontWeight", SkinInfo.getFontWeight());
        callback.onResponse(resultMap);
    }
}
