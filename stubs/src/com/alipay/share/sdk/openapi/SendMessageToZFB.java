// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served). A share SDK: nothing reaches
// Alipay; the API reports Alipay as installed only when its package is on the device, and keeps the last request.
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {

    /** Share to friends (0) or to the timeline (1). */
    public static class Req {
        public static final int ZFBSceneSession = 0;
        public static final int ZFBSceneTimeLine = 1;

        public String transaction;
        public APMediaMessage message;
        public int scene;
    }

    /** Alipay's answer to a share request. */
    public static class Resp extends BaseResp {
    }
}
