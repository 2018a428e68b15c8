/*
 * Answer of FinanceService.getPluginUrl, holding a title and a url in a nested data object.
 */
package com.brisatix.rennevel.http.model;

import com.brisatix.rennevel.data.model.IBean;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PluginUrl implements IBean {
    public Data data;

    /**
     * Fully qualified because the nested class Data hides the imported lombok.Data.
     */
    @lombok.Data
    @Accessors(chain = true)
    public static class Data implements Serializable {
        public String title;
        public String url;
    }
}
