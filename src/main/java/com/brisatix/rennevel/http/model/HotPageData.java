/*
 * Describes one hot page entry by name, path, url, hotId, version and appVersion, plus a
 * needUpdate flag. Each setter returns this, so several values can be set in one chained
 * expression. The getters and setters only read and write the fields and do not check or convert
 * them.
 */
package com.brisatix.rennevel.http.model;

import com.brisatix.rennevel.data.model.IBean;

public class HotPageData implements IBean {
    public String name;
    public String path;
    public String url;
    public String hotId;
    public String version;
    public String appVersion;
    /**
     * Starts false, so a page counts as needing no update until setNeedUpdate(true) is called.
     */
    public boolean needUpdate = false;

    public String getAppVersion() {
        return appVersion;
    }

    public String getHotId() {
        return hotId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public HotPageData setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public HotPageData setHotId(String hotId) {
        this.hotId = hotId;
        return this;
    }

    public HotPageData setName(String name) {
        this.name = name;
        return this;
    }

    public HotPageData setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
        return this;
    }

    public HotPageData setPath(String path) {
        this.path = path;
        return this;
    }

    public HotPageData setUrl(String url) {
        this.url = url;
        return this;
    }

    public HotPageData setVersion(String version) {
        this.version = version;
        return this;
    }

    /**
     * Lists all seven fields in declaration order; a null string prints as the word null inside
     * the quotes, for example name='null'.
     */
    @Override
    public String toString() {
        return "HotPageData{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", hotId='" + hotId + '\'' +
                ", version='" + version + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", needUpdate=" + needUpdate +
                '}';
    }
}
