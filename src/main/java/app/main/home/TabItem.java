/*
 * Describes one bottom tab: icons, titles, its fragment, its view holder and display flags, each
 * set through a setter that returns this for chaining. Icons and titles are resolved in layers
 * when read. getNormalIcon and getCheckedIcon prefer a non-null override over the base icon.
 * getNormalTitle falls back to defaultTitle, and getSelectedTitle to title, when their own text is
 * empty. The raw icon accessors skip the overrides.
 */
package app.main.home;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

public class TabItem {

    /** 该选项是否显示 */
    public boolean visible = false;

    /**
     * Starts false like the other flags and changes only through its setter.
     */
    public boolean scrollable = false;

    /** 是否是单独的入口 */
    public boolean singleEntry = false;

    /** 是否可被重复选中 */
    public boolean reselectable = false;

    /** 标签页在界面/列表中的位置 */
    public int position;

    /** 未被选中的图标 */
    public Object normalIcon;

    /** 被选中的图标 */
    public Object checkedIcon;

    /**
     * When non-null, getNormalIcon returns it instead of normalIcon; setRawNormalIcon does not
     * clear it.
     */
    public Object normalIconOverride;

    public Object checkedIconOverride;

    /**
     * When empty or null, getNormalTitle uses defaultTitle, not the current title.
     */
    public String normalTitle;

    /**
     * When empty or null, getSelectedTitle uses the current title.
     */
    public String selectedTitle;

    /** 标签页标题 */
    public String title;

    /**
     * The constructor sets it equal to title and setTitle leaves it alone, so it keeps the first
     * title after later renames.
     */
    public String defaultTitle;

    /**
     * Null until setHolder is called.
     */
    public TabHolder holder;

    public Fragment fragment;

    /**
     * Defaults to false until setShowToolbar is called.
     */
    public boolean showToolbar;

    public String tag;

    /**
     * A free-form label; MainTabManager passes its page-type strings here.
     */
    public String pageType;


    /**
     * Both title fields start from one value. Example: after setTitle(x), the tab shows x when
     * selected but the original title when not, unless normalTitle is set.
     */
    public TabItem(Object normalIcon, Object checkedIcon, String title) {
        this.normalIcon = normalIcon;
        this.checkedIcon = checkedIcon;
        this.title = title;
        this.defaultTitle = title;
    }

    public TabItem setCheckedIconOverride(Object checkedIconOverride) {
        this.checkedIconOverride = checkedIconOverride;
        return this;
    }

    public TabItem setNormalTitle(String normalTitle) {
        this.normalTitle = normalTitle;
        return this;
    }

    public TabItem setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
        return this;
    }

    public TabItem setSingleEntry(boolean singleEntry) {
        this.singleEntry = singleEntry;
        return this;
    }

    public TabItem setReselectable(boolean reselectable) {
        this.reselectable = reselectable;
        return this;
    }

    public TabItem setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        return this;
    }

    public TabItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public TabItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public TabItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public TabItem setHolder(TabHolder holder) {
        this.holder = holder;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean isReselectable() {
        return reselectable;
    }

    public boolean isSingleEntry() {
        return singleEntry;
    }

    public boolean isShowToolbar() {
        return showToolbar;
    }

    public String getTag() {
        return tag;
    }

    public TabItem setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public TabItem setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public TabItem setShowToolbar(boolean showToolbar) {
        this.showToolbar = showToolbar;
        return this;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Object getRawNormalIcon() {
        return normalIcon;
    }

    public TabItem setRawNormalIcon(Object normalIcon) {
        this.normalIcon = normalIcon;
        return this;
    }

    public Object getRawCheckedIcon() {
        return checkedIcon;
    }

    public TabItem setRawCheckedIcon(Object checkedIcon) {
        this.checkedIcon = checkedIcon;
        return this;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public TabItem setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
        return this;
    }

    public TabItem setNormalIconOverride(Object normalIconOverride) {
        this.normalIconOverride = normalIconOverride;
        return this;
    }

    /**
     * Example: MainTabManager's home tab sets both overrides, so its checked icon resolves to the
     * override drawable rather than the one given to the constructor.
     */
    public Object getNormalIcon() {
        if(null == normalIconOverride) {
            return normalIcon;
        } else {
            return normalIconOverride;
        }
    }

    public Object getCheckedIcon() {
        if(null == checkedIconOverride){
            return checkedIcon;
        }else{
            return checkedIconOverride;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so setting normalTitle to either one restores
     * the fallback.
     */
    public String getNormalTitle() {
        if (TextUtils.isEmpty(normalTitle)) {
            return defaultTitle;
        }
        return normalTitle;
    }

    public String getSelectedTitle() {
        if (TextUtils.isEmpty(selectedTitle)) {
            return title;
        }
        return selectedTitle;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public TabHolder getHolder() {
        return holder;
    }

    public String getPageType() {
        return pageType;
    }

    public TabItem setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }
}
