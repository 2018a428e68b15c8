/*
 * An enabled switch and a URL; enabled is a primitive, so it reads false until set.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class MerchantRegisterGray implements Serializable {
    public boolean enabled;
    public String url;
}
