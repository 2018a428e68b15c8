package app.merchant.realname;

import com.brisatix.rennevel.data.model.RealNameAuth;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.IntegerResponse;
import com.brisatix.rennevel.data.model.base.MsgResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.data.model.risk.RiskLimit;
import com.brisatix.rennevel.http.model.CheckManagerPassword;
import com.brisatix.rennevel.ui.merchant.domain.MerchantService;
import com.brisatix.rennevel.ui.merchant.domain.model.AliFaceVerifyResult;
import com.brisatix.rennevel.ui.merchant.domain.model.CheckIdentityTypeRes;
import com.brisatix.rennevel.ui.merchant.domain.model.FaceDetailResult;
import com.brisatix.rennevel.ui.merchant.domain.model.FaceThirdPartyResult;
import com.brisatix.rennevel.ui.merchant.domain.model.IncreaseQuotaInfo;
import com.brisatix.rennevel.ui.merchant.domain.model.MerchantVerificationRecord;
import com.brisatix.rennevel.ui.merchant.domain.model.PicAndPoiDetail;
import com.brisatix.rennevel.ui.merchant.domain.model.RealNameInfoRes;
import com.brisatix.rennevel.ui.merchant.domain.model.UserRealNameStatusRes;
import com.brisatix.rennevel.ui.merchant.domain.model.UserTradeQuota;
import com.brisatix.rennevel.ui.merchant.domain.model.ValidateFaceResult;
import com.brisatix.rennevel.ui.setting.password.login.reset.domain.model.FindPasswordV2Request;

import java.util.List;
import java.util.Map;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import r.c.z_2;

/**
 * Thin wrapper over MerchantService. Every method hands the service call to the inherited apply,
 * so all realname requests pass through the same RetryTransformer step. Callers subscribe to the
 * returned z_2 themselves.
 */
public final class RealNameApi extends RetryTransformer {

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     * Every task in this package reaches the API through it.
     */
    public static RealNameApi instance;
    public MerchantService service;

    public RealNameApi() {
        // The MerchantService is created once here, and every method below reuses it.
        this.service = RetrofitClient.getInstance().create(MerchantService.class);
    }

    /**
     * Lazy creation: the first call builds the instance, and later calls return that same object.
     */
    public static RealNameApi getInstance() {
        if (instance == null) {
            instance = new RealNameApi();
        }
        return instance;
    }

    public z_2<IntegerResponse> getUserStatus(String userPhoto) {
        return apply(service.getUserStatus(userPhoto));
    }


    public z_2<UserRealNameStatusRes> getRealNameStatus() {
        return apply(service.getRealNameStatus());
    }

    public z_2<MerchantVerificationRecord> queryMerchantVerificationStatus() {
        return apply(service.queryMerchantVerificationStatus());
    }


    /**
     * authType is passed through unchanged. MerchantVerificationTask calls this with 2.
     */
    public z_2<MerchantVerificationRecord> queryMerchantVerificationStatusStore(int authType) {
        return apply(service.queryMerchantVerificationStatusStore(authType));
    }

    public z_2<FaceDetailResult> getFaceDetail(Map<String, Object> params) {
        return apply(service.getFaceDetail(params));
    }

    public z_2<FaceThirdPartyResult> getFaceThirdParty(Map<String, Object> params) {
        return apply(service.getFaceThirdParty(params));
    }

    /**
     * The NotLogin variants are used by the tasks when the session token is null or empty.
     * Otherwise the tasks use the matching logged-in method.
     */
    public z_2<FaceThirdPartyResult> getFaceThirdPartyNotLogin(Map<String, Object> params) {
        return apply(service.getFaceThirdPartyNotLogin(params));
    }

    /**
     * When called from FaceRecognitionUrlTask, scene is one of that task's SCENE_ constants.
     */
    public z_2<StringResponse> getFaceRecognitionUrl(String scene) {
        return apply(service.getFaceRecognitionUrl(scene));
    }

    public z_2<RealNameAuth> getRealNameAuthStatus() {
        return apply(service.getRealNameAuthStatus());
    }


    public z_2<StringResponse> setAuthDetail(int type, String name, String number) {
        return apply(service.setAuthDetail(type, name, number));
    }


    /**
     * Arguments are forwarded positionally, so the order here must match the service method. The
     * store variant below uses sjwldm in the second slot.
     */
    public z_2<BooleanResponse> submitMerchantPhoto(String xcc, String yyzz, String sfzzm, String sfzfm, PicAndPoiDetail storePhoto, PicAndPoiDetail accountPhoto, PicAndPoiDetail handPhoto, List<PicAndPoiDetail> photos
    ) {
        return apply(service.submitMerchantPhoto(xcc, yyzz, sfzzm, sfzfm, storePhoto, accountPhoto, handPhoto, photos));
    }

    public z_2<BooleanResponse> submitMerchantPhotoStore(String xcc, String sjwldm, String sfzzmUpload, String sfzfmUpload, PicAndPoiDetail storePhoto, PicAndPoiDetail accountPhoto, PicAndPoiDetail handPhoto, List<PicAndPoiDetail> photos
    ) {
        return apply(service.submitMerchantPhotoStore(xcc, sjwldm, sfzzmUpload, sfzfmUpload, storePhoto, accountPhoto, handPhoto, photos));
    }

    public z_2<ValidateFaceResult> validateFace(String idCard, Map<String, String> faceData) {
        return apply(service.validateFace(idCard, faceData));
    }

    public z_2<ValidateFaceResult> validateFaceNotLogin(String idCard, Map<String, String> faceData) {
        return apply(service.validateFaceNotLogin(idCard, faceData));
    }

    public z_2<RealNameInfoRes> getRealNameStatusForNotLogin(String idCard) {
        return apply(service.getRealNameStatusForNotLogin(idCard));
    }


    public z_2<StringResponse> skipRealName() {
        return apply(service.skipRealName());
    }

    public z_2<UserTradeQuota> getUserTradeQuota() {
        return apply(service.getUserTradeQuota());
    }

    public z_2<UserRealNameStatusRes> getOtherVerificationButtonsStatus(String type) {
        return apply(service.getOtherVerificationButtonsStatus(type));
    }

    public z_2<CheckIdentityTypeRes> checkIdentityType(String identifier) {
        return apply(service.checkIdentityType(identifier));
    }

    public z_2<StringResponse> setManagerPassword(String captcha, boolean isCaptchaType, String password, boolean checkCaptcha) {
        return apply(service.setManagerPassword(captcha, isCaptchaType, password, checkCaptcha));
    }

    /**
     * From ResetLoginPasswordTask, password may be null and verifyCode may be null. sendCodeFlag
     * defaults to false.
     */
    public z_2<StringResponse> updateLoginPassword(String password, String newPassword, String verifyCode, boolean sendCodeFlag) {
        return apply(service.updateLoginPassword(password, newPassword, verifyCode, sendCodeFlag));
    }

    /**
     * allowComposite receives CheckPasswordTask's passwordScope.
     */
    public z_2<StringResponse> checkPassword(String password, String allowComposite) {
        return apply(service.checkPassword(password, allowComposite));
    }

    public z_2<AliFaceVerifyResult> getAliFaceVerifyResult(Map<String, Object> params) {
        return apply(service.getAliFaceVerifyResult(params));
    }

    public z_2<AliFaceVerifyResult> getAliFaceVerifyResultNotLogin(Map<String, Object> params) {
        return apply(service.getAliFaceVerifyResultNotLogin(params));
    }

    /**
     * The public name differs from the service method. This calls service.getLimit.
     */
    public z_2<RiskLimit> getRiskLimit() {
        return apply(service.getLimit());
    }

    public z_2<MsgResponse> send(String mobile) {
        return apply(service.send(mobile));
    }

    public z_2<MsgResponse> sendAndCheck(String verifyCode) {
        return apply(service.sendAndCheck(verifyCode));
    }

    public z_2<Object> findManagePassword(FindPasswordV2Request request) {
        return apply(service.findManagePassword(request));
    }

    public z_2<IncreaseQuotaInfo> canApplyForIncreaseQuota() {
        return apply(service.canApplyForIncreaseQuota());
    }

    /**
     * Uses the map overload of service.checkPassword, not the two-string overload behind
     * checkPassword above. The reply type is CheckManagerPassword rather than StringResponse.
     */
    public z_2<CheckManagerPassword> checkManagerPassword(Map<String, Object> requestMap) {
        return apply(service.checkPassword(requestMap));
    }

}
