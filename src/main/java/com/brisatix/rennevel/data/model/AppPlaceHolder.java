/*
 * Chainable data holder for a placeholder entry; display takes INVISIBLE (0) or VISIBLE (1).
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
public class AppPlaceHolder {
    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;

    public String key;
    public String icon;
    public String text;
    public String dest;
    public int display;
}
