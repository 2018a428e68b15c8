/*
 * Resolves resource names to ids in the application's own package, using the Resources and package
 * name of BaseApplication.getInstance(). Each typed getter forwards a fixed type string to
 * getResourceId, and a result of 0 means nothing was found.
 */
package app.display;

import android.content.res.Resources;

import com.brisatix.util.app.BaseApplication;

public class ResourceIdHelper {

    public static int getAnimId(String resourceName) {
        return getResourceId("anim", resourceName);
    }

    public static int getColorId(String resourceName) {
        return getResourceId("color", resourceName);
    }

    public static int getDimenId(String resourceName) {
        return getResourceId("dimen", resourceName);
    }

    /**
     * Falls back to the mipmap type when no drawable has that name. getMipmapId tries the same two
     * types in the opposite order, so a name present in both resolves differently.
     */
    public static int getDrawableId(String resourceName) {
        int resId = getResourceId("drawable", resourceName);
        if (resId == 0) {
            return getResourceId("mipmap", resourceName);
        }
        return resId;
    }

    public static int getViewId(String resourceName) {
        return getResourceId("id", resourceName);
    }

    public static int getLayoutId(String resourceName) {
        return getResourceId("layout", resourceName);
    }

    public static int getMipmapId(String resourceName) {
        int resId = getResourceId("mipmap", resourceName);
        if (resId == 0) {
            return getResourceId("drawable", resourceName);
        }
        return resId;
    }

    public static int getRawId(String resourceName) {
        return getResourceId("raw", resourceName);
    }

    public static int getResourceId(String resourceType, String resourceName) {
        // Both calls go through BaseApplication.getInstance(), so this must run after that
        // instance exists. getIdentifier returns 0 for unknown names, and the catch maps
        // exceptions to 0 as well.
        Resources res = BaseApplication.getInstance().getResources();
        try {
            return res.getIdentifier(resourceName, resourceType,
                    BaseApplication.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getStringId(String resourceName) {
        return getResourceId("string", resourceName);
    }

    public static int getStyleId(String resourceName) {
        return getResourceId("style", resourceName);
    }

    public static int getStyleableId(String resourceName) {
        return getResourceId("styleable", resourceName);
    }


    public static int getXmlId(String resourceName) {
        return getResourceId("xml", resourceName);
    }


}
