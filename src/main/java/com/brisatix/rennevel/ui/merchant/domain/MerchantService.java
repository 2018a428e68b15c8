/*
 * Declares the Retrofit HTTP endpoints for merchant accounts: user and real-name status, manager
 * and login passwords, cellphone-based sends and checks, face verification, store photo audits,
 * trade quotas and risk limits. Each method returns an RxJava Observable carrying the parsed
 * response type, and every path is relative to the client's base URL. Form methods send their
 * @Field values as url-encoded pairs, while the others send a JSON @Body, query parameters or
 * nothing. Face verification comes in two sets that share request shapes: one for logged-in users
 * and a NotLogin set on separate paths.
 */
package com.brisatix.rennevel.ui.merchant.domain;

import com.brisatix.rennevel.data.model.RealNameAuth;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.IntegerResponse;
import com.brisatix.rennevel.data.model.base.MsgResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.data.model.risk.RiskLimit;
import com.brisatix.rennevel.http.model.CheckManagerPassword;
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

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation from these annotations at runtime, and each call returns an
 * Observable that performs the request when it is subscribed.
 */
public interface MerchantService {

    /**
     * The token goes in the URL query string, and this POST carries no body.
     */
    @POST("v5/multiMerchant/getUserStatus")
    Observable<IntegerResponse> getUserStatus(@Query("token") String token);

    /**
     * The JSON converter serializes the whole map as the request body. The form overload below
     * shares this method name but posts to a different path.
     */
    @POST("v5/managerPassword/checkPassword")
    Observable<CheckManagerPassword> checkPassword(@Body Map<String, Object> param);

    /**
     * Both values are sent as form fields, and Retrofit skips any field whose value is null.
     */
    @FormUrlEncoded
    @POST("v5/multiMerchant/checkPassword")
    Observable<StringResponse> checkPassword(@Field("cellphone") String cellphone, @Field("password") String password);

    /**
     * The int status and the detail text go as form fields, and the third argument is sent under
     * the device_fingerprint key.
     */
    @FormUrlEncoded
    @POST("v5/multiMerchant/setAuthDetail")
    Observable<StringResponse> setAuthDetail(@Field("auth_status") int authStatus, @Field("auth_detail") String detail,
                                                @Field("device_fingerprint") String randid);

    @FormUrlEncoded
    @POST("v5/multiMerchant/send")
    Observable<MsgResponse> send(@Field("cellphone") String cellphone);

    /**
     * Each boolean is sent as the text true or false in the form body.
     */
    @FormUrlEncoded
    @POST("v5/multiMerchant/setManagerPassword")
    Observable<StringResponse> setManagerPassword(@Field("password") String password, @Field("status") boolean status, @Field("face_id") String face_id,@Field("isCheckCompliance")boolean isCheckCompliance);

    /**
     * The request object is posted as a JSON body, and the response is typed only as Object, so
     * callers get whatever structure the converter produced.
     */
    @POST("v5/appUser/findManagePassword")
    Observable<Object> findManagePassword(@Body FindPasswordV2Request findPasswordV2Request);

    @FormUrlEncoded
    @POST("v5/multiMerchant/checkIdentityType")
    Observable<CheckIdentityTypeRes> checkIdentityType(@Field("cellphone")String cellphone);

    @FormUrlEncoded
    @POST("v5/multiMerchant/sendAndCheck")
    Observable<MsgResponse> sendAndCheck(@Field("cellphone") String cellphone);
    /**
     * v2相关接口开始-----------------------------------------------------------------------
     */
    @GET("V2/RealNameAuth/menu")
    Observable<RealNameAuth> getRealNameAuthStatus();

    /**
     * The image is sent as its own field alongside every map entry. Retrofit throws if the map, a
     * key or a value is null, and an image key inside the map would be sent a second time.
     */
    @FormUrlEncoded
    @POST("V2/RealNameAuth/validateFaceV2")
    Observable<ValidateFaceResult> validateFace(@Field("image") String image, @FieldMap Map<String, String> map);

    /**
     * Only the map entries form the body, so an empty map yields an empty form.
     */
    @FormUrlEncoded
    @POST("V2/RealNameAuth/getFaceThirdPartyV2")
    Observable<FaceThirdPartyResult> getFaceThirdParty(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("V2/RealNameAuth/getAliFaceVerifyResultV2")
    Observable<AliFaceVerifyResult> getAliFaceVerifyResult(@FieldMap Map<String, Object> map);


    /**
     * Unlike getUserStatus, which puts the token in the query string, this method sends the token
     * as a form field.
     */
    @FormUrlEncoded
    @POST("v5/multiMerchant/updateLoginPassword")
    Observable<StringResponse> updateLoginPassword(@Field("token") String token, @Field("new_password") String newPassword, @Field("face_id") String faceId,
                                                      @Field("isCheckCompliance")boolean isCheckCompliance);

    /**
     * This method takes no parameters, so the POST sends an empty body.
     */
    @POST("v5/multiMerchant/skipRealName")
    Observable<StringResponse> skipRealName();

    @FormUrlEncoded
    @POST("v5/multiMerchant/getOtherVerificationButtonsStatus")
    Observable<UserRealNameStatusRes> getOtherVerificationButtonsStatus(@Field("cellphone") String cellphone);

    @FormUrlEncoded
    @POST("v5/multiMerchant/faceRecognitionUrl")
    Observable<StringResponse> getFaceRecognitionUrl(@Field("platform") String platform);

    /**
     * v2相关接口结束-----------------------------------------------------------------------
     */

    /**
     * v3相关接口开始-----------------------------------------------------------------------
     */
    @FormUrlEncoded
    @POST("v3/NormalMerchantAudit/submitMerchantPhoto")
    Observable<BooleanResponse> submitMerchantPhoto(@Field("brand_photo") String brandPhoto,
                                                       @Field("indoor_material_photo") String indoorMaterialPhoto,
                                                       @Field("outdoor_material_photo") String outdoorMaterialPhoto,
                                                       @Field("other_photo") String otherPhoto,
                                                       @Field("brand") PicAndPoiDetail brand,
                                                       @Field("indoor_material") PicAndPoiDetail indoorMaterial,
                                                       @Field("outdoor_material") PicAndPoiDetail outdoorMaterial,
                                                       @Field("other") List<PicAndPoiDetail> other);

    /**
     * submitMerchantPhoto above sends each PicAndPoiDetail as its toString JSON and each element
     * of other as a repeated other field. This query shares its response type with
     * queryMerchantVerificationStatusStore, which reads a different path.
     */
    @GET("v3/NormalMerchantAudit/query")
    Observable<MerchantVerificationRecord> queryMerchantVerificationStatus();

    /**
     * v3相关接口结束-----------------------------------------------------------------------
     */
    @POST("v4/upayBasic/merchant/queryQuota")
    Observable<UserTradeQuota> getUserTradeQuota();

    /**
     * This variant is keyed by cellphone and returns RealNameInfoRes. getRealNameStatus below
     * takes no arguments and returns UserRealNameStatusRes.
     */
    @FormUrlEncoded
    @POST("v5/multiMerchant/getRealNameStatusForNotLogin")
    Observable<RealNameInfoRes> getRealNameStatusForNotLogin(@Field("cellphone") String cellphone);

    @POST("v5/multiMerchant/getRealNameStatus")
    Observable<UserRealNameStatusRes> getRealNameStatus();

    @GET("V2/RiskAudit/getLimit")
    Observable<RiskLimit> getLimit();

    @GET("v4/upayBasic/merchant/canApplyForIncreaseQuota")
    Observable<IncreaseQuotaInfo> canApplyForIncreaseQuota();

    /**
     * Map entries become query parameters on this GET, with each value converted to a string. A
     * null map, key or value is rejected.
     */
    @GET("V2/RealNameAuth/getLatestFaceDetail")
    Observable<FaceDetailResult> getFaceDetail(@QueryMap Map<String, Object> map);

    /**
     * Takes the same fields as validateFace but posts to a separate NotLogin path. The two methods
     * after it mirror getFaceThirdParty and getAliFaceVerifyResult in the same way.
     */
    @FormUrlEncoded
    @POST("V2/RealNameAuth/validateFaceV2NotLogin")
    Observable<ValidateFaceResult> validateFaceNotLogin(@Field("image") String image, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("V2/RealNameAuth/getFaceThirdPartyV2NotLogin")
    Observable<FaceThirdPartyResult> getFaceThirdPartyNotLogin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("V2/RealNameAuth/getAliFaceVerifyResultV2NotLogin")
    Observable<AliFaceVerifyResult> getAliFaceVerifyResultNotLogin(@FieldMap Map<String, Object> map);

    /**
     * 门店资料审核相关的接口start
     */
    @FormUrlEncoded
    @POST("V2/MerchantPhotoAudit/submit")
    Observable<BooleanResponse> submitMerchantPhotoStore(@Field("brand_photo") String brandPhoto,
            @Field("indoor_material_photo") String indoorMaterialPhoto, @Field("outdoor_material_photo") String outdoorMaterialPhoto,
            @Field("other_photo") String otherPhoto, @Field("brand") PicAndPoiDetail brand, @Field("indoor_material") PicAndPoiDetail indoorMaterial,
            @Field("outdoor_material") PicAndPoiDetail outdoorMaterial, @Field("other") List<PicAndPoiDetail> other);

    /**
     * The scenario int is sent in the query string as its decimal text.
     */
    @GET("V2/BankAccountAudit/query")
    Observable<MerchantVerificationRecord> queryMerchantVerificationStatusStore(@Query("scenario") int scenario);

}
