package com.brisatix.alipay;

import java.io.Serializable;

import lombok.Data;

/**
 * One Alipay share request as a web page sends it to the "alipay" bridge module (sAliShare);
 * Gson fills it from the page's JSON. ZfbShareHelper sends it by its share type.
 */
@Data
public class AliShare implements Serializable {

    /**
     * What is shared: plain text, an image (imgUrl), or a web page (url, title, desc, thumbUrl).
     */
    public enum ShareType {
        TEXT,
        IMAGE,
        WEBPAGE
    }

    public ShareType shareType;
    /** Alipay share scene: friends or the life circle (timeline). */
    public int scene;
    public String text;
    public String imgUrl;
    public String url;
    public String title;
    public String desc;
    public String thumbUrl;
}
