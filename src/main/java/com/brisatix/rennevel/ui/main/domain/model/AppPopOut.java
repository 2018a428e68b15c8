/*
 * Result of the pop-out check: whether to alert, a url, and the last version.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AppPopOut implements IBean {

    public boolean alert;
    public String url;
    public String lastVersion;


}
