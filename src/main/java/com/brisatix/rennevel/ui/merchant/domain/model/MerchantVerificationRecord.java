package com.brisatix.rennevel.ui.merchant.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * An audit record: its status, 0 not submitted, 1 submitted, 2 in review, 3 refused, 4 passed.
 */
@Data
@Accessors(chain = true)
public class MerchantVerificationRecord implements Serializable {
    public int status;
}
