// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine, com.taobao.ma; not
// served, its decoder is native). Camera state follows the device's cameras; no frame is decoded: a code is
// reported when a test delivers one (MPaasScanServiceImpl.deliverResult / MaAnalyzeAPI.setNextResult).
package com.taobao.ma.analyze.api;

import com.taobao.ma.common.result.MaResult;

/** Decodes a code in an image file. No decoder here: answers the result a test set, once, else null. */
public class MaAnalyzeAPI {

    private static volatile MaResult nextResult;

    /** Setting (tests): what the next decode finds. */
    public static void setNextResult(MaResult result) {
        nextResult = result;
    }

    public static MaResult decode(String imagePath) {
        if (imagePath == null || !new java.io.File(imagePath).isFile()) {
            return null;
        }
        MaResult r = nextResult;
        nextResult = null;
        return r;
    }
}
