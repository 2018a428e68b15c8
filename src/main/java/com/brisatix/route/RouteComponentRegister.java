/*
 * Hands a fixed list of fourteen handler classes to RouteRegistry in a single call. Classes are
 * passed, not instances, so nothing is constructed here.
 */
package com.brisatix.route;

import java.util.Arrays;

import app.bridge.handlers.DatePickerHandler;
import app.bridge.handlers.DialogSchemeHandler;
import app.bridge.handlers.ImageBridge;
import app.bridge.handlers.LoginFlowBridge;
import app.bridge.handlers.NavigationBridge;
import app.bridge.handlers.QrCodeHandler;
import app.bridge.handlers.SettingsHandler;
import app.bridge.handlers.ShareHandler;
import app.bridge.handlers.SoundDemoHandler;
import app.bridge.handlers.ThirdPartyLoginHandler;
import app.bridge.handlers.VerificationHandler;
import app.bridge.handlers.VersionHandler;
import app.bridge.handlers.WechatShareHandler;
import app.router.RouteRegistry;
import com.brisatix.rennevel.router.component.PermissionComponent;

/**
 * The route component table that RouteRegistry.init loads by reflection: registers every
 * RouteComponent of the app, so scheme routes such as "wosaifunc://loginflow/next" reach their
 * component instead of ARouter.
 */
public class RouteComponentRegister {

    /**
     * Static and without arguments, so it can be invoked reflectively without an instance; calling
     * it twice passes the same list again.
     */
    public static void load() {
        // A new handler reaches the registry only once its class is added here; Arrays.asList
        // gives a fixed-size list backed by the array.
        RouteRegistry.registerComponents(Arrays.asList(
                LoginFlowBridge.class, NavigationBridge.class, VersionHandler.class, QrCodeHandler.class,
                ShareHandler.class, ThirdPartyLoginHandler.class, DatePickerHandler.class, ImageBridge.class,
                VerificationHandler.class, SettingsHandler.class, SoundDemoHandler.class,
                DialogSchemeHandler.class, WechatShareHandler.class, PermissionComponent.class));
    }
}
