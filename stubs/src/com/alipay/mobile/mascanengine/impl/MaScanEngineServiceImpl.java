// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine, com.taobao.ma; not
// served, its decoder is native). Camera state follows the device's cameras; no frame is decoded: a code is
// reported when a test delivers one (MPaasScanServiceImpl.deliverResult / MaAnalyzeAPI.setNextResult).
package com.alipay.mobile.mascanengine.impl;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;

/** Provides the MA engine class. */
public class MaScanEngineServiceImpl {

    /** The MA engine: decodes nothing itself; results reach its callback through deliverResult. */
    public static class MaScanEngineImpl extends BQCScanEngine {
    }

    public Class<? extends BQCScanEngine> getEngineClazz() {
        return MaScanEngineImpl.class;
    }
}
