/*
 * Serializable data model for one module entry. Lombok generates getters, equals, hashCode and
 * toString, and chained setters that return the object itself.
 */
package com.brisatix.rennevel.data.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Module implements Serializable {

    public String cleanAllSpots;
    public DynamicBean dynamic;
    public int hasPayParameters;
    public String icon;
    public String letters;
    public int maxVersion; //生效最大版本
    public int minVersion; //生效最小版本
    public String moduleId;
    public String moduleName;
    public int mustOpenStore; // 是否开通店铺
    public int mustRealName; // 是否实名验证
    public String scripts; //将要加载的脚本
    public String spots;
    public String subpage;

    /**
     * Nested value with an action code, a color and content text, with the same Lombok chained
     * accessors.
     */
    @Data
    @Accessors(chain = true)
    public static class DynamicBean{

        public int action;
        public String color;
        public String content;
    }
}
