/*
 * Registers module classes described in JSON files in the app's assets. loadModules first seeds
 * ComponentHolder with a fixed set of bridge components if its dispatcher is empty.
 * loadModulesWith then reads every ".json" file in the "brisatix_module" asset directory and loads
 * each entry's "class" with the given class loader, or with this class's own. It checks that the
 * class is assignable to WSBaseModule and registers it with ModuleFacade under its "name". Errors
 * are caught and printed or ignored, never thrown to the caller.
 */
package app.module;

import android.content.Context;
import android.content.res.AssetManager;

import com.brisatix.app.module.WSBaseModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.bridge.media.DialogModule2;
import app.bridge.media.HttpBridge;
import app.bridge.media.NavigationModule;
import app.bridge.media.StorageModule3;
import app.bridge.media.TabBarModule;
import app.bridge.media.TrackingModule;
import app.bridge.media.UserModule2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PluginLoader {
    public static final String TAG = "WSModuleContainer";

    public static final ClassLoader defaultLoader = PluginLoader.class.getClassLoader();


    /**
     * Each file must hold a top-level JSON array; object elements are collected and other elements
     * skipped. An IOException or JSONException ends the whole scan and returns what earlier files
     * gave. For example, if the second listed file is not valid JSON, only the first file's
     * objects come back.
     */
    public static List<JSONObject> readPluginMeta(Context context, String dir) {
        AssetManager am = context.getAssets();
        List<JSONObject> meta = new ArrayList<>();
        try {
            String[] files = am.list(dir);
            if (files != null && files.length > 0) {
                for (String f : files) {
                    if (!f.endsWith(".json")) continue;
                    String msg = "Parse plugin meta info >>> " + f;

                    // 读取json文件
                    StringBuffer sb = new StringBuffer();
                    try (InputStream is = am.open(dir + "/" + f);
                         BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    }

                    JSONArray arr = new JSONArray(sb.toString());
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.optJSONObject(i);
                        if (obj != null) {
                            meta.add(obj);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return meta;
    }


    public static Class<?> loadClass2(String className, ClassLoader loader) throws ClassNotFoundException {
        // A null loader falls back to the class loader that loaded PluginLoader.
        if (loader == null) loader = defaultLoader;
        return loader.loadClass(className);
    }

    public static void loadModules(Context context) {
        // The modules' components, built once and handed to the modules through ComponentHolder.
        if (ComponentHolder.getInstance().getDispatcher() == null) {
            // Runs only while the holder's dispatcher is null, and that one field serves as the
            // marker, so later calls keep the components already set. copyFrom writes null for the
            // seven components not given here.
            ComponentHolder.getInstance().copyFrom(new ModuleComponents.Builder().setDispatcher(new NavigationModule())
                    .setLoader(new UserModule2()).setResolver(new StorageModule3()).setPolicy(new HttpBridge())
                    .setProvider(new TrackingModule()).setStorage(new TabBarModule()).setCache(new DialogModule2()).build());
        }
        // Passing null makes every class lookup use defaultLoader.
        loadModulesWith(context, null);
    }

    public static void loadModulesWith(Context context, ClassLoader loader) {
        try {
            List<JSONObject> moduleMeta = readPluginMeta(context, "brisatix_module");
            for (JSONObject meta : moduleMeta) {
                // With a null fallback, a missing key gives null, and entries lacking either
                // "name" or "class" are skipped.
                String name = meta.optString("name", null);
                String className = meta.optString("class", null);
                if (name == null || className == null) {
                    continue;
                }

                try {
                    Class clazz = loadClass2(className, loader);
                    if (clazz == null) continue;
                    // isAssignableFrom accepts WSBaseModule itself as well as its subclasses.
                    boolean implemented = WSBaseModule.class.isAssignableFrom(clazz);
                    if (!implemented) {
                        String msg = "Class " + className + " is not a subclass of WSModule";
                        continue;
                    }
                    // Registration passes the name and the Class object, not an instance.
                    ModuleFacade.registerModule(name, clazz);
                    String msg = "Module plugin [" + name + "][clazz:" + clazz + "]";
                } catch (ClassNotFoundException e) {
                    // A missing class skips only this entry; any other Throwable reaches the outer
                    // catch and stops the remaining entries without any notice.
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
        }

    }
}
