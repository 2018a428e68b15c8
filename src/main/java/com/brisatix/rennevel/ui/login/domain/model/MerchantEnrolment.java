/*
 * Holds one enter flag as a Boolean, so an unset value stays null.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class MerchantEnrolment implements Serializable {
    public Boolean enter_flag;
}
