/*
 * Holds one url; only a getter is generated, though the field itself is public and writable.
 */
package com.brisatix.rennevel.data.model;

import lombok.Getter;

public class WxExtraMessage implements IBean {

    @Getter
    public String url;
}
