// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served). A share SDK: nothing reaches
// Alipay; the API reports Alipay as installed only when its package is on the device, and keeps the last request.
package com.alipay.share.sdk.openapi;

/** A message to share: title, description, thumbnail and one media object. */
public class APMediaMessage {

    /** Text, image or web page content. */
    public interface IMediaObject {
        int TYPE_TEXT = 11;
        int TYPE_IMAGE = 14;
        int TYPE_WEBPAGE = 1001;

        int type();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
