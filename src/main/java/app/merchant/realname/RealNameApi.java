/*
 * Exposes the merchant real-name, face-check, password, SMS and quota endpoints of MerchantService
 * as one Java method each. Each method forwards its arguments in the same order and returns the
 * Observable that apply produces. A single lazily created instance holds the only service proxy.
 * The task presenters reach every endpoint through getInstance() and decide for themselves whether
 * to observe on the Android main thread.
 */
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

import io.reactivex.Observable;

/**
 * Thin wrapper over MerchantService. Every method hands the service call to the inherited apply,
 * so all realname requests pass through the same RetryTransformer step. Callers subscribe to the
 * returned Observable themselves.
 */
public final class RealNameApi extends RetryTransformer {

    /**
     * Shared instance; it stays null until the first getInstance call creates it.
     */
    public static RealNameApi instance;
    /**
     * Proxy created once per RealNameApi; each wrapper method below calls exactly one of its
     * methods.
     */
    public MerchantService service;

    /**
     * Builds the service from RetrofitClient's shared instance, so every request goes through
     * whatever that client is set up with.
     */
    public RealNameApi() {
        this.service = RetrofitClient.getInstance().create(MerchantService.class);
    }

    /**
     * The first call constructs the instance, and every later call returns that same object, so
     * all tasks share one service proxy.
     */
    public static RealNameApi getInstance() {
        if (instance == null) {
            instance = new RealNameApi();
        }
        return instance;
    }

    public Observable<IntegerResponse> getUserStatus(String userPhoto) {
        return apply(service.getUserStatus(userPhoto));
    }


    /**
     * Takes no arguments; RealNameStatusTask subscribes to it and wraps the response in its
     * output.
     */
    public Observable<UserRealNameStatusRes> getRealNameStatus() {
        return apply(service.getRealNameStatus());
    }

    /**
     * Same result type as the Store variant below; MerchantVerificationTask calls this one when
     * its merchant flag is true.
     */
    public Observable<MerchantVerificationRecord> queryMerchantVerificationStatus() {
        return apply(service.queryMerchantVerificationStatus());
    }


    /**
     * authType is forwarded as given; MerchantVerificationTask passes 2.
     */
    public Observable<MerchantVerificationRecord> queryMerchantVerificationStatusStore(int authType) {
        return apply(service.queryMerchantVerificationStatusStore(authType));
    }

    public Observable<FaceDetailResult> getFaceDetail(Map<String, Object> params) {
        return apply(service.getFaceDetail(params));
    }

    /**
     * Logged-in variant; FaceThirdPartyTask calls it when the session token is non-empty and the
     * NotLogin twin below otherwise, with the same params map.
     */
    public Observable<FaceThirdPartyResult> getFaceThirdParty(Map<String, Object> params) {
        return apply(service.getFaceThirdParty(params));
    }

    public Observable<FaceThirdPartyResult> getFaceThirdPartyNotLogin(Map<String, Object> params) {
        return apply(service.getFaceThirdPartyNotLogin(params));
    }

    /**
     * scene is sent as given; FaceRecognitionUrlTask defines SCENE_ constants for it.
     */
    public Observable<StringResponse> getFaceRecognitionUrl(String scene) {
        return apply(service.getFaceRecognitionUrl(scene));
    }

    public Observable<RealNameAuth> getRealNameAuthStatus() {
        return apply(service.getRealNameAuthStatus());
    }


    public Observable<StringResponse> setAuthDetail(int type, String name, String number) {
        return apply(service.setAuthDetail(type, name, number));
    }


    /**
     * The four strings, three single PicAndPoiDetail values and the photo list reach the service
     * in declared order, so callers must keep argument positions aligned.
     */
    public Observable<BooleanResponse> submitMerchantPhoto(String xcc, String yyzz, String sfzzm, String sfzfm, PicAndPoiDetail storePhoto, PicAndPoiDetail accountPhoto, PicAndPoiDetail handPhoto, List<PicAndPoiDetail> photos
    ) {
        return apply(service.submitMerchantPhoto(xcc, yyzz, sfzzm, sfzfm, storePhoto, accountPhoto, handPhoto, photos));
    }

    /**
     * Same shape as submitMerchantPhoto except that the second string is sjwldm rather than yyzz.
     */
    public Observable<BooleanResponse> submitMerchantPhotoStore(String xcc, String sjwldm, String sfzzmUpload, String sfzfmUpload, PicAndPoiDetail storePhoto, PicAndPoiDetail accountPhoto, PicAndPoiDetail handPhoto, List<PicAndPoiDetail> photos
    ) {
        return apply(service.submitMerchantPhotoStore(xcc, sjwldm, sfzzmUpload, sfzfmUpload, storePhoto, accountPhoto, handPhoto, photos));
    }

    /**
     * ValidateFaceTask passes a Base64 string of the face image bytes in the idCard slot, plus the
     * faceData map.
     */
    public Observable<ValidateFaceResult> validateFace(String idCard, Map<String, String> faceData) {
        return apply(service.validateFace(idCard, faceData));
    }

    /**
     * Twin of validateFace that ValidateFaceTask uses when no session token is present.
     */
    public Observable<ValidateFaceResult> validateFaceNotLogin(String idCard, Map<String, String> faceData) {
        return apply(service.validateFaceNotLogin(idCard, faceData));
    }

    public Observable<RealNameInfoRes> getRealNameStatusForNotLogin(String idCard) {
        return apply(service.getRealNameStatusForNotLogin(idCard));
    }


    public Observable<StringResponse> skipRealName() {
        return apply(service.skipRealName());
    }

    public Observable<UserTradeQuota> getUserTradeQuota() {
        return apply(service.getUserTradeQuota());
    }

    /**
     * type is forwarded unchanged; OtherVerificationButtonsTask wraps the UserRealNameStatusRes it
     * yields.
     */
    public Observable<UserRealNameStatusRes> getOtherVerificationButtonsStatus(String type) {
        return apply(service.getOtherVerificationButtonsStatus(type));
    }

    public Observable<CheckIdentityTypeRes> checkIdentityType(String identifier) {
        return apply(service.checkIdentityType(identifier));
    }

    /**
     * The two boolean flags travel separately from captcha and password, so callers set each one
     * explicitly.
     */
    public Observable<StringResponse> setManagerPassword(String captcha, boolean isCaptchaType, String password, boolean checkCaptcha) {
        return apply(service.setManagerPassword(captcha, isCaptchaType, password, checkCaptcha));
    }

    /**
     * ResetLoginPasswordTask fills these from its params; password may be null, and verifyCode may
     * be unset.
     */
    public Observable<StringResponse> updateLoginPassword(String password, String newPassword, String verifyCode, boolean sendCodeFlag) {
        return apply(service.updateLoginPassword(password, newPassword, verifyCode, sendCodeFlag));
    }

    /**
     * Two-string overload of the service's checkPassword; CheckPasswordTask passes its
     * passwordScope as allowComposite.
     */
    public Observable<StringResponse> checkPassword(String password, String allowComposite) {
        return apply(service.checkPassword(password, allowComposite));
    }

    /**
     * GetAliFaceVerifyResultTask picks between this and the NotLogin variant by whether the
     * session token is empty.
     */
    public Observable<AliFaceVerifyResult> getAliFaceVerifyResult(Map<String, Object> params) {
        return apply(service.getAliFaceVerifyResult(params));
    }

    public Observable<AliFaceVerifyResult> getAliFaceVerifyResultNotLogin(Map<String, Object> params) {
        return apply(service.getAliFaceVerifyResultNotLogin(params));
    }

    /**
     * The public name differs from the service method: this calls service.getLimit().
     */
    public Observable<RiskLimit> getRiskLimit() {
        return apply(service.getLimit());
    }

    public Observable<MsgResponse> send(String mobile) {
        return apply(service.send(mobile));
    }

    public Observable<MsgResponse> sendAndCheck(String verifyCode) {
        return apply(service.sendAndCheck(verifyCode));
    }

    /**
     * Declared as Observable<Object>, so subscribers get no typed model.
     */
    public Observable<Object> findManagePassword(FindPasswordV2Request request) {
        return apply(service.findManagePassword(request));
    }

    public Observable<IncreaseQuotaInfo> canApplyForIncreaseQuota() {
        return apply(service.canApplyForIncreaseQuota());
    }

    /**
     * Calls the Map overload of service.checkPassword, not the two-string one used by
     * checkPassword above; Java picks the overload from the argument type.
     */
    public Observable<CheckManagerPassword> checkManagerPassword(Map<String, Object> requestMap) {
        return apply(service.checkPassword(requestMap));
    }

}
