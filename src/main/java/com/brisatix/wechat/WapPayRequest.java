/*
 * A bean with chained setters for a WeChat H5 pay request: app and partner ids, prepay id,
 * package, nonce, timestamp, signature, return url and trade info.
 */
package com.brisatix.wechat;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WapPayRequest implements Serializable {
    public String appId;
    public String partnerID;
    public String prepay_id;
    public String packageStr;
    public String nonceStr;
    public String timeStamp;
    public String paySign;
    public String return_url;
    public String trade_info;
}
