package com.brisatix.ui.layout;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A module of a server-driven page: a group of entries ({@link Data}), each opening a subpage.
 */
public class Module implements Serializable {

    public String id;
    public String name;
    public List<Data> data;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One entry: id and name, icon url, the page it opens, its badge texts, extra data, and the
     * conditions it needs (an opened store, payment parameters, a verified real name).
     */
    public static class Data implements Serializable {
        public String id;
        public String name;
        public String icon;
        /** Route or url opened by the entry. */
        public String subpage;
        /** Short text shown beside the name. */
        public String scripts;
        /** Status text shown on the entry. */
        public String letters;
        public Map<String, Object> extra;
        public boolean must_open_store;
        public boolean has_pay_parameters;
        public boolean must_real_name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getSubpage() {
            return subpage;
        }

        public String getScripts() {
            return scripts;
        }

        public String getLetters() {
            return letters;
        }

        public Map<String, Object> getExtra() {
            return extra;
        }

        public boolean getMustOpenStore() {
            return must_open_store;
        }

        public boolean getHasPayParameters() {
            return has_pay_parameters;
        }

        public boolean getMustRealName() {
            return must_real_name;
        }
    }
}
