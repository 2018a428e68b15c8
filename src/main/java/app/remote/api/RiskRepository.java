/*
 * Forwards risk-control requests to RiskService as Observables after the inherited apply step.
 * These cover limits, audit info and status, real-name and merchant verification, photo
 * submission, guide dialogs and face validation. Several calls take an int category that is
 * forwarded unchanged. The merchant verification query and the photo submission each come as a
 * plain variant and a Store variant, and each variant calls its own service method.
 */
package app.remote.api;

import com.brisatix.rennevel.data.model.Dialog;
import com.brisatix.rennevel.data.model.Poi;
import com.brisatix.rennevel.data.model.RealNameAuth;
import com.brisatix.rennevel.data.model.RiskAuditStatus;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.risk.RiskAuditInfo;
import com.brisatix.rennevel.data.model.risk.RiskLimit;
import com.brisatix.rennevel.http.service.RiskService;
import com.brisatix.rennevel.ui.merchant.domain.model.MerchantVerificationRecord;
import com.brisatix.rennevel.ui.merchant.domain.model.ValidateFaceResult;

import java.util.List;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

/**
 * 风控服务仓库
 */
public final class RiskRepository extends RetryTransformer {

    public static RiskRepository instance;

    public static RiskRepository getInstance() {
        if (instance == null) {
            instance = new RiskRepository();
        }
        return instance;
    }

    /**
     * Built from the shared RetrofitClient when the singleton is constructed.
     */
    public RiskService riskService = RetrofitClient.getInstance().create(RiskService.class);


    public Observable<RiskLimit> getLimit() {
        return apply(riskService.getLimit());
    }

    /**
     * Audit info and audit status take the same category but call separate endpoints with
     * different result types.
     */
    public Observable<RiskAuditInfo> getRiskAuditInfo(int category) {
        return apply(riskService.getRiskAuditInfo(category));
    }

    public Observable<RiskAuditStatus> getRiskAuditStatus(int category) {
        return apply(riskService.getRiskAuditStatus(category));
    }

    public Observable<RealNameAuth> getRealNameAuthStatus() {
        return apply(riskService.getRealNameAuthStatus());
    }

    /**
     * The plain variant takes no category; the Store variant below does.
     */
    public Observable<MerchantVerificationRecord> queryMerchantVerificationStatus() {
        return apply(riskService.queryMerchantVerificationStatus());
    }

    public Observable<MerchantVerificationRecord> queryMerchantVerificationStatusStore(int category) {
        return apply(riskService.queryMerchantVerificationStatusStore(category));
    }

    /**
     * All eight arguments, including the three single Poi values and the Poi list, go to the
     * service in the order received.
     */
    public Observable<BooleanResponse> submitMerchantPhoto(String idCardNo, String accountNo, String phoneNo, String customerName, Poi frontPoi, Poi backPoi, Poi celebrateKeep, List<Poi> otherPoiList) {
        return apply(riskService.submitMerchantPhoto(idCardNo, accountNo, phoneNo, customerName, frontPoi, backPoi, celebrateKeep, otherPoiList));
    }

    /**
     * Has the same parameters as submitMerchantPhoto; only the service method differs.
     */
    public Observable<BooleanResponse> submitMerchantPhotoStore(String idCardNo, String accountNo, String phoneNo, String customerName, Poi frontPoi, Poi backPoi, Poi celebrateKeep, List<Poi> otherPoiList) {
        return apply(riskService.submitMerchantPhotoStore(idCardNo, accountNo, phoneNo, customerName, frontPoi, backPoi, celebrateKeep, otherPoiList));
    }

    public Observable<Dialog> checkGuideInfoList(int category) {
        return apply(riskService.checkGuideInfoList(category));
    }

    /**
     * The face photo travels as a single String.
     */
    public Observable<ValidateFaceResult> validateFace(String facePhotoBlob) {
        return apply(riskService.validateFace(facePhotoBlob));
    }

}
