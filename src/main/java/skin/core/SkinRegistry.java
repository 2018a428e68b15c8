/*
 * Keeps per-page skin state in one lazily created instance. attachPage builds a SkinLayoutFactory
 * for a page, stores it by page id and installs it on the activity's LayoutInflater, so views
 * inflated afterwards are created through it. refreshPage, applyViewSkin and destroyPage later
 * look the factory up by that id. Page callbacks, one per id, and a list of global callbacks are
 * fired by notifyPage and refreshAll, and the ignored-name list is read by the factory during
 * inflation.
 */
package skin.core;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.LayoutInflaterCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.factory.SkinFactory;
import skin.factory.SkinLayoutFactory;

/**
 * 换肤页面注册器
 * <p>
 * 用于需要换肤页面的的{@link SkinFactory}设置与管理
 */
public class SkinRegistry {

    public static SkinRegistry instance;

    /** 每个页面换肤工厂集合 */
    public Map<String, SkinFactory> factories = new HashMap<>();
    /** 页面换肤回调集合 */
    public Map<String, SkinCallback> pageCallbacks = new HashMap<>();
    /** 全局换肤回调集合 */
    public List<SkinCallback> globalCallbacks = new ArrayList<>();
    /** 忽略的类名集合 */
    public List<String> ignoredPages = new ArrayList<>();


    public static SkinRegistry getInstance() {
        if (instance == null) {
            synchronized (SkinRegistry.class) {
                if (instance == null) {
                    instance = new SkinRegistry();
                }
            }
        }
        return instance;
    }


    /** 为指定页面设置换肤工厂 */
    public void attachPage(@NonNull SkinPage page) {
        SkinLayoutFactory factory = new SkinLayoutFactory(page);
        factories.put(page.getPageId(), factory);
        // LayoutInflater accepts only one factory, so this must run before anything else sets a
        // factory on the activity's inflater, or the platform throws; attaching the same page id
        // twice replaces the stored factory without destroying the old one.
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(page.getActivity()),  factory);
    }

    /** 对指定页面中的View应用换肤 */
    public void applyViewSkin(String pageId, View view) {
        SkinFactory factory = factories.get(pageId);
        if (factory != null) factory.applySkin(view);
    }

    /** 销毁指定页面的换肤工厂 */
    public void destroyPage(String pageId) {
        SkinFactory factory = factories.get(pageId);
        if (factory != null) {
            factory.destroy(); // 断开分页换肤工厂
            factories.remove(pageId); // 从集合中删除指定的分页换肤工厂
        }
        // The page callback is removed even when no factory was attached for this id.
        pageCallbacks.remove(pageId);
    }

    /** 添加忽略的类名 */
    public SkinRegistry ignorePage(String pageId) {
        ignoredPages.add(pageId);
        return this;
    }

    /** 添加忽略的类名集合 */
    public SkinRegistry ignorePages(List<String> pageIds) {
        ignoredPages.addAll(pageIds);
        return this;
    }

    // 移除指定的忽略的类名
    public SkinRegistry unignorePage(String pageId) {
        // List.remove drops only the first match, so a name added twice stays ignored until
        // removed twice.
        ignoredPages.remove(pageId);
        return this;
    }

    /** 判断指定名称是否属于换肤忽略的类型 */
    public boolean isIgnored(String pageId) {
        return ignoredPages.contains(pageId);
    }

    /** 添加指定页面换肤监听器 */
    public void addPageCallback(String pageId, SkinCallback callback) {
        if (callback != null) {
            // Keyed by page id, so a later callback for the same page replaces the earlier one.
            pageCallbacks.put(pageId, callback);
        }
    }

    /** 添加全局换肤监听器 */
    public void addGlobalCallback(SkinCallback callback) {
        if (callback != null) {
            // Duplicates are kept, so a callback added twice is notified twice by refreshAll.
            globalCallbacks.add(callback);
        }
    }

    /** 移除全局换肤监听器 */
    public void removeGlobalCallback(SkinCallback callback) {
        if (callback != null) {
            globalCallbacks.remove(callback);
        }
    }


    /** 刷新指定页面换肤 */
    public void refreshPage(String pageId) {
        SkinFactory factory = factories.get(pageId);
        if (factory != null) {
            factory.refresh();
        }
    }

    /** 通知指定页面的换肤监听器 */
    public void notifyPage(String pageId) {
        SkinCallback callback = pageCallbacks.get(pageId);
        if (callback != null) {
            callback.onSkinChanged(); // 触发指定分页换肤回调
        }
    }

    /** 通知所有页面及全局换肤监听器 */
    public void refreshAll() {
        // Page callbacks fire first, in HashMap order, which is unspecified; a callback that adds
        // or removes page callbacks during this loop makes the iterator throw
        // ConcurrentModificationException.
        for (Map.Entry<String, SkinCallback> entry : pageCallbacks.entrySet()) {
            SkinCallback callback = entry.getValue();
            if (callback != null) {
                callback.onSkinChanged();// 触发分页换肤回调
            }
        }

        for (int i = 0; i < globalCallbacks.size(); i++) {
            SkinCallback callback = globalCallbacks.get(i);
            if (callback != null) {
                callback.onSkinChanged(); // 触发全局换肤回调
            }
        }
    }
}
