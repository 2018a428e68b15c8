/*
 * Finds JsBridge module plugins described in JSON files in the app assets and registers them.
 * loadPluginsWith reads every .json file under h5_plugin/module through loadPluginMeta and takes
 * each object's name and class. It loads the class through loadPluginClass and registers it with
 * JsBridge when it extends BridgeModule. Failures are printed and skipped for each file or entry,
 * so one bad descriptor or class does not stop the rest, and nothing is thrown to the caller.
 */
package app.webview;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.core.BridgeModule;
import app.bridge.core.JsBridge;

/**
 * 从 assets 中的 JSON 描述加载并注册 JsBridge 模块插件
 *
 */
public final class H5PluginLoader {

    public static final String TAG = "H5PluginContainer";

    public static final ClassLoader defaultClassLoader = H5PluginLoader.class.getClassLoader();

    /**
     * Returns the JSON objects from all .json files in the given asset folder, in listing order;
     * each file must hold a top-level JSON array. An empty listing yields an empty list, and a
     * file that cannot be read or parsed adds nothing.
     */
    public static List<JSONObject> loadPluginMeta(Context context, String assetsPackageName) {
        AssetManager assetManager = context.getAssets();
        List<JSONObject> result = new ArrayList<>();

        try {
            String[] files = assetManager.list(assetsPackageName);
            if (files == null || files.length <= 0) {
                return result;
            }

            for (String assetsFileName : files) {
                if (assetsFileName.endsWith(".json")) {
                    String parseMessage = "Parse plugin meta info >>> " + assetsFileName;
                    InputStream is = null;
                    try {
                        is = assetManager.open(assetsPackageName + "/" + assetsFileName);
                        BufferedReader reader=new BufferedReader(new InputStreamReader(is));
                        StringBuffer content = new StringBuffer();
                        String line = "";
                        // Lines are joined with no separator between them, which JSON parsing does
                        // not need.
                        while ((line = reader.readLine()) != null) {
                            content.append(line);
                        }

                        JSONArray metaArrayJson = new JSONArray(content.toString());
                        for (int i = 0; i < metaArrayJson.length(); i++) {
                            JSONObject module = metaArrayJson.optJSONObject(i);
                            // Array entries that are not objects, such as numbers or strings, are
                            // skipped.
                            if (module == null) { continue; }
                            result.add(module);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null loader falls back to the loader of this class, so plugins bundled with the app
     * resolve without passing one.
     */
    public static Class<?> loadPluginClass(String className, ClassLoader classLoader) throws ClassNotFoundException {
        ClassLoader tmpClassLoader = classLoader;
        if (classLoader == null) {
            tmpClassLoader = defaultClassLoader;
        }
        return tmpClassLoader.loadClass(className);
    }

    /**
     * 加载所有注册的插件
     */
    public static void loadPlugins(Context context) {
        loadPluginsWith(context, null);
    }

    /**
     * 加载所有注册的插件
     */
    public static void loadPluginsWith(Context context, ClassLoader classLoader) {

        try {
            List<JSONObject> plugins = loadPluginMeta(context, "h5_plugin/module");
            for (JSONObject pluginInfo : plugins) {
                // Entries that lack either name or class are skipped; the name is only used to
                // build a message.
                String moduleName = pluginInfo.optString("name", null);
                String className = pluginInfo.optString("class", null);
                if (moduleName == null || className == null) {
                    continue;
                }

                try {
                    Class<?> clazz = loadPluginClass(className, classLoader);
                    if (clazz != null) {

                        // Only BridgeModule subtypes can be passed to registerModule, so other
                        // classes are skipped.
                        if (!BridgeModule.class.isAssignableFrom(clazz)) {
                            String errorMessage = "Class " + className + " is not a subclass of IBridge";
                            continue;
                        }

                        JsBridge.registerModule(clazz.asSubclass(BridgeModule.class));
                        String registeredMessage = "Module plugin [" + moduleName + "][clazz:" + clazz + "]";
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable t) {
        }
    }


}
