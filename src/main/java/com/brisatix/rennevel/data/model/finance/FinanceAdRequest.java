/*
 * Request bean carrying a device id and client version, both set through its two-argument
 * constructor.
 */
package com.brisatix.rennevel.data.model.finance;

import com.brisatix.rennevel.data.model.IBean;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class FinanceAdRequest implements IBean {
    /**
     * An explicit constructor stops Lombok adding its own, so both values are needed up front.
     */
    public FinanceAdRequest(String deviceId, String client_version){
        this.deviceId = deviceId;
        this.client_version = client_version;
    }

    public String deviceId;
    public String client_version;
}
