/*
 * Popup configuration made of one global settings object plus a list of per-page entries, each
 * carrying mode, role, status and a value string. Lombok @Data generates getters, setters, equals,
 * hashCode and toString, and chain = true makes setters return this so they can be chained.
 * GlobalConfig and PageConfig are inner, non-static classes, so creating one directly needs an
 * enclosing PopUpConfig instance.
 */
package com.brisatix.rennevel.data.model;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 弹窗配置数据
 */
@Data
@Accessors(chain = true)
public class PopUpConfig implements IBean {

    /**
     * 全局配置
     */
    public GlobalConfig globalConfig;

    /**
     * 交互页面单独配置
     */
    public List<PageConfig> pageConfigs;

    /**
     * Every field here is a String, including intervals and counts, so readers must parse numbers
     * themselves.
     */
    @Data
    @Accessors(chain = true)
    public class GlobalConfig implements IBean {

        /**
         * 评分弹窗间隔
         */
        public String score_interval;
        /**
         * 取消次数
         */
        public String cancel_cnt;
        /**
         * 取消时间
         */
        public String cancel_time;
        /**
         * 评分描述
         */
        public String android_score_desc;
        /**
         * 评分文案
         */
        public String android_score_text;

        /**
         * 评分图片
         */
        public String score_image;

        /**
         * 新用户弹窗
         */
        public String new_user_popup;
    }

    @Data
    @Accessors(chain = true)
    public class PageConfig implements IBean {

        /**
         * 描述
         */
        public String comment;
        public int id;
        /**
         * 交互页面名称
         */
        public String name;
        /**
         * 交互模式
         */
        public int mode;
        /**
         * 交互角色
         *
         * @see Role
         */
        public int role;
        /**
         * 交互状态
         */
        public int status;
        /**
         * 交互配置
         */
        public String value;

    }

    //用户角色
    public static class Role {
        /**
         * Plain int constants rather than an enum, matching the int type of PageConfig.role.
         */
        public static final int BOSS = 0; //大boss
        public static final int CASHIER = 1; //收银员
        public static final int MANAGER = 2; //掌柜
    }
}
