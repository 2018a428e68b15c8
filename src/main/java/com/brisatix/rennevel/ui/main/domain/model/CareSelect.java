/*
 * Describes one tab: whether it is displayed, its normal and checked icons, its name and its URL.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CareSelect implements Serializable {
    public boolean display;
    public String tab_icon_normal;
    public String tab_icon_checked;
    public String tab_name;
    public String tab_url;
}
