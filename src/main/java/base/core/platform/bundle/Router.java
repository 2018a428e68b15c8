package base.core.platform.bundle;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Pages bundled with the app: each page directory under assets may hold a "version" file with the
 * page's version number.
 */
public class Router {

    public static final Router instance = new Router();

    public static Router getInstance() {
        return instance;
    }

    /**
     * Version of the page bundled under assets/path; 0 when the app bundles no such page, so any
     * page from the server is newer.
     */
    public int getLocalVersion(Context context, String path) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(path + "/version")))) {
            String line = reader.readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }
}
