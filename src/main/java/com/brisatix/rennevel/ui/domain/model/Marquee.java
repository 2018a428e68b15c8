/*
 * Data bean for a response that holds a list of records, each describing one displayed item with
 * image, title, timing, icon, popup and button settings. Lombok generates chained accessors for
 * the outer class and the two nested config classes, while the record class writes its getters by
 * hand. Records compare and hash by pcid alone, so sets, maps and list lookups treat any two
 * records sharing a pcid as the same item.
 */
package com.brisatix.rennevel.ui.domain.model;

import android.text.TextUtils;

import com.brisatix.rennevel.data.model.IBean;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * With chain set to true, the generated setters return this, so calls such as setRecords can be
 * chained.
 */
@Data
@Accessors(chain = true)
public class Marquee implements IBean {

    public List<MarqueeInfo> records;

    /**
     * Getters here are written by hand rather than generated, and equals and hashCode are
     * overridden below so that identity rests on pcid only.
     */
    public class MarqueeInfo implements IBean {

        /**
         * 点击跳转的url
         */
        public String jump_url;

        /**
         * 展示图片url
         */
        public String picture;
        /**
         * 标题
         */
        public String title;
        /**
         * 展示时间
         */
        public int carousel_time;
        /**
         * 产品名称
         */
        public String product_name;
        /**
         * 上线时间
         */
        public long online_time;
        /**
         * 下线时间
         */
        public long offline_time;

        public String pcid;

        public String icon_img;

        public boolean icon_required;

        public boolean is_linked;

        public String rich_text;

        public boolean is_preview;

        public boolean closable;

        public int show_type;

        public PopConfig popup_config;

        public boolean force_popup;

        @Data
        @Accessors(chain = true)
        public class PopConfig implements IBean {
            public String title;
            public String title_color;
            public int size;
            public int button_num;
            public List<BtnConfig> button_config;
        }

        /**
         * Same Lombok treatment as PopConfig, so equality of two button configs compares every
         * field, unlike the record class that holds them.
         */
        @Data
        @Accessors(chain = true)
        public class BtnConfig implements IBean {
            public String text;
            public String color;
            public String bg_color;
            public int type;
            public String jump_url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // An exact class check is used rather than instanceof, so an instance of any subclass
            // never equals a MarqueeInfo, even with the same pcid.
            if (o == null || MarqueeInfo.class != o.getClass()) {
                return false;
            }
            MarqueeInfo product = (MarqueeInfo) o;
            // TextUtils.equals counts two null pcids as equal, so all records lacking a pcid match
            // one another.
            return TextUtils.equals(pcid, product.pcid);
        }

        @Override
        public int hashCode() {
            // A null pcid hashes to 0, which keeps hashCode consistent with equals treating null
            // pcids as equal.
            return pcid == null ? 0 : pcid.hashCode();
        }

        /**
         * Returns the same pcid that equals and hashCode use, so the key and the record's identity
         * always agree.
         */
        public String getKey() {
            return pcid;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getPicture() {
            return picture;
        }

        public String getTitle() {
            return title;
        }

        public int getCarousel_time() {
            return carousel_time;
        }

        public String getProductName() {
            return product_name;
        }

        public long getOnline_time() {
            return online_time;
        }

        public long getOffline_time() {
            return offline_time;
        }

        public String getPcid() {
            return pcid;
        }

        public String getIcon_img() {
            return icon_img;
        }

        public boolean isIcon_required() {
            return icon_required;
        }

        public boolean isLinked() {
            return is_linked;
        }

        public String getRich_text() {
            return rich_text;
        }

        public boolean isPreview() {
            return is_preview;
        }

        public boolean isClosable() {
            return closable;
        }

        public int getShow_type() {
            return show_type;
        }

        public PopConfig getPopup_config() {
            return popup_config;
        }

        public boolean isForce_popup() {
            return force_popup;
        }
    }

}
