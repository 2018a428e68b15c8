/*
 * Looks up resource ids by name and type in the application's own package, with one helper per
 * resource type, each delegating to getIdentifier. Only the two image helpers pass the name
 * through the mapper from ResourceNameMapperHolder first, and they fall back from one image type
 * to the other. A result of 0 means no resource was found.
 */
package weex.resource;

import android.content.res.Resources;

import com.brisatix.util.app.BaseApplication;

import weex.resname.ResourceNameMapper;
import weex.resname.ResourceNameMapperHolder;

public class ResourceLookup {

    public static int getAnimId(final String name) {
        return getIdentifier("anim", name);
    }

    public static int getColorId(final String name) {
        return getIdentifier("color", name);
    }

    public static int getDimenId(final String name) {
        return getIdentifier("dimen", name);
    }

    /**
     * 获取图片资源id
     *
     * @param name 图片名字
     * @return 图片资源id
     */
    public static int getDrawableOrMipmapId(final String name) {
        String mappedName = mapResourceName(name);
        int id = getIdentifier("drawable", mappedName);
        // Android returns 0 when no resource matches, so 0 triggers the mipmap fallback; a name
        // that exists only as a mipmap therefore returns the mipmap id.
        if (id == 0) {
            id = getIdentifier("mipmap", mappedName);
        }
        return id;
    }

    /**
     * 获取控件资源id
     *
     * @param name 控件相应的name
     * @return 控件id
     */
    public static int getViewId(final String name) {
        return getIdentifier("id", name);
    }

    public static String mapResourceName(final String name) {
        ResourceNameMapper mapper = ResourceNameMapperHolder.getInstance().getMapper();
        // With no mapper registered, the name is used unchanged.
        return mapper != null ? mapper.forString(name) : name;
    }

    /**
     * 获取布局资源id
     *
     * @param name 布局名字
     * @return 布局资源id
     */
    public static int getLayoutId(final String name) {
        return getIdentifier("layout", name);
    }

    /**
     * 获取图片资源id
     *
     * @param name 图片名字
     * @return 图片资源id
     */
    public static int getMipmapOrDrawableId(final String name) {
        String mappedName = mapResourceName(name);
        // The same search as getDrawableOrMipmapId in reverse order, so a name that exists as both
        // types yields the mipmap here and the drawable there.
        int id = getIdentifier("mipmap", mappedName);
        if (id == 0) {
            id = getIdentifier("drawable", mappedName);
        }
        return id;
    }

    /**
     * 获取raw文件id
     *
     * @param name raw名字
     * @return raw资源id
     */
    public static int getRawId(final String name) {
        return getIdentifier("raw", name);
    }

    /**
     * 获取任意资源id
     *
     * @param name    资源名字
     * @param defType 资源类型
     * @return 资源id
     */
    public static int getIdentifier(String defType, final String name) {
        Resources resources = BaseApplication.getInstance().getResources();
        // Any exception from the lookup is printed and turned into 0, the same value as not found.
        try {
            return resources.getIdentifier(name, defType, BaseApplication.getInstance().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getStringId(final String name) {
        return getIdentifier("string", name);
    }

    public static int getStyleId(final String name) {
        return getIdentifier("style", name);
    }

    public static int getStyleableId(final String name) {
        return getIdentifier("styleable", name);
    }

    public static int getXmlId(final String name) {
        return getIdentifier("xml", name);
    }

}
