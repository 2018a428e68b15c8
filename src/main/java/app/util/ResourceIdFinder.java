package app.util;

import android.content.Context;

/**
 * Looks up resource ids by name in a package (for SDK screens whose resources come with the app).
 */
public class ResourceIdFinder {

    private final String packageName;

    public ResourceIdFinder(String packageName) {
        this.packageName = packageName;
    }

    /** The id of the named resource of the given type ("layout", "id", "drawable"...); 0 when absent. */
    public int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
