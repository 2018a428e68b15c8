// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine, com.taobao.ma; not
// served, its decoder is native). Camera state follows the device's cameras; no frame is decoded: a code is
// reported when a test delivers one (MPaasScanServiceImpl.deliverResult / MaAnalyzeAPI.setNextResult).
package com.alipay.mobile.bqcscanservice.impl;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;

/** The mPaaS scan service. */
public class MPaasScanServiceImpl extends BQCScanService {

    /**
     * A code seen by the camera (tests): while scanning is enabled, the engine of the current type
     * passes it to its callback. Returns whether it was delivered.
     */
    public boolean deliverResult(MaScanResult result) {
        if (!scanEnable || !cameraHandler.isOpen()) {
            return false;
        }
        BQCScanEngine engine = engines.get(scanType);
        if (engine == null || !(engine.getResultCallback() instanceof MaScanCallback)) {
            return false;
        }
        ((MaScanCallback) engine.getResultCallback()).onResultMa(result);
        return true;
    }
}
