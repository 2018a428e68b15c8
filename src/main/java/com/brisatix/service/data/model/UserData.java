/*
 * Holds the signed-in user's account, merchant and group identifiers, with chained Lombok setters;
 * the session caches in this document keep it as JSON.
 */
package com.brisatix.service.data.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UserData implements Serializable {
    public String userId;
    public String accountId;
    public String merchantSn;
    public String merchantId;
    public String merchant_user_id;
    public String uc_user_id;
    public String cellphone;
    public String role;
    public String groupId;
    public String groupUserId;
}
