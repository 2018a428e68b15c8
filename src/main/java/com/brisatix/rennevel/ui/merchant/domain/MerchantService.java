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

import r.c.z_2;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MerchantService {

    @POST("v5/multiMerchant/getUserStatus")
    z_2<IntegerResponse> getUserStatus(@Query("token") String token);

    /**
     * Sends the map as the request body through the converter. It shares its name with the form
     * overload below but calls a different path.
     */
    @POST("v5/managerPassword/checkPassword")
    z_2<CheckManagerPassword> checkPassword(@Body Map<String, Object> param);

    @FormUrlEncoded
    @POST("v5/multiMerchant/checkPassword")
    z_2<StringResponse> checkPassword(@Field("cellphone") String cellphone, @Field("password") String password);

    /**
     * The randid argument is sent under the name device_fingerprint.
     */
    @FormUrlEncoded
    @POST("v5/multiMerchant/setAuthDetail")
    z_2<StringResponse> setAuthDetail(@Field("auth_status") int authStatus, @Field("auth_detail") String detail,
                                                @Field("device_fingerprint") String randid);

    @FormUrlEncoded
    @POST("v5/multiMerchant/send")
    z_2<MsgResponse> send(@Field("cellphone") String cellphone);

    /**
     * Boolean fields are sent as the text "true" or "false".
     */
    @FormUrlEncoded
    @POST("v5/multiMerchant/setManagerPassword")
    z_2<StringResponse> setManagerPassword(@Field("password") String password, @Field("status") boolean status, @Field("face_id") String face_id,@Field("isCheckCompliance")boolean isCheckCompliance);

    @POST("v5/appUser/findManagePassword")
    z_2<Object> findManagePassword(@Body FindPasswordV2Request findPasswordV2Request);

    @FormUrlEncoded
    @POST("v5/multiMerchant/checkIdentityType")
    z_2<CheckIdentityTypeRes> checkIdentityType(@Field("cellphone")String cellphone);

    @FormUrlEncoded
    @POST("v5/multiMerchant/sendAndCheck")
    z_2<MsgResponse> sendAndCheck(@Field("cellphone") String cellphone);
    /**
     * v2相关接口开始-----------------------------------------------------------------------
     */
    @GET("V2/RealNameAuth/menu")
    z_2<RealNameAuth> getRealNameAuthStatus();

    /**
     * A null map, null key or null value in the FieldMap throws IllegalArgumentException when the
     * request is built, so callers must drop nulls first. The image field is sent alongside the
     * map entries.
     */
    @FormUrlEncoded
    @POST("V2/RealNameAuth/validateFaceV2")
    z_2<ValidateFaceResult> validateFace(@Field("image") String image, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("V2/RealNameAuth/getFaceThirdPartyV2")
    z_2<FaceThirdPartyResult> getFaceThirdParty(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("V2/RealNameAuth/getAliFaceVerifyResultV2")
    z_2<AliFaceVerifyResult> getAliFaceVerifyResult(@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("v5/multiMerchant/updateLoginPassword")
    z_2<StringResponse> updateLoginPassword(@Field("token") String token, @Field("new_password") String newPassword, @Field("face_id") String faceId,
                                                      @Field("isCheckCompliance")boolean isCheckCompliance);

    /**
     * A POST with no body parameter sends an empty body.
     */
    @POST("v5/multiMerchant/skipRealName")
    z_2<StringResponse> skipRealName();

    @FormUrlEncoded
    @POST("v5/multiMerchant/getOtherVerificationButtonsStatus")
    z_2<UserRealNameStatusRes> getOtherVerificationButtonsStatus(@Field("cellphone") String cellphone);

    @FormUrlEncoded
    @POST("v5/multiMerchant/faceRecognitionUrl")
    z_2<StringResponse> getFaceRecognitionUrl(@Field("platform") String platform);

    /**
     * v2相关接口结束-----------------------------------------------------------------------
     */

    /**
     * v3相关接口开始-----------------------------------------------------------------------
     */
    @FormUrlEncoded
    @POST("v3/NormalMerchantAudit/submitMerchantPhoto")
    z_2<BooleanResponse> submitMerchantPhoto(@Field("brand_photo") String brandPhoto,
                                                       @Field("indoor_material_photo") String indoorMaterialPhoto,
                                                       @Field("outdoor_material_photo") String outdoorMaterialPhoto,
                                                       @Field("other_photo") String otherPhoto,
                                                       @Field("brand") PicAndPoiDetail brand,
                                                       @Field("indoor_material") PicAndPoiDetail indoorMaterial,
                                                       @Field("outdoor_material") PicAndPoiDetail outdoorMaterial,
                                                       @Field("other") List<PicAndPoiDetail> other);

    @GET("v3/NormalMerchantAudit/query")
    z_2<MerchantVerificationRecord> queryMerchantVerificationStatus();

    /**
     * v3相关接口结束-----------------------------------------------------------------------
     */
    @POST("v4/upayBasic/merchant/queryQuota")
    z_2<UserTradeQuota> getUserTradeQuota();

    @FormUrlEncoded
    @POST("v5/multiMerchant/getRealNameStatusForNotLogin")
    z_2<RealNameInfoRes> getRealNameStatusForNotLogin(@Field("cellphone") String cellphone);

    @POST("v5/multiMerchant/getRealNameStatus")
    z_2<UserRealNameStatusRes> getRealNameStatus();

    @GET("V2/RiskAudit/getLimit")
    z_2<RiskLimit> getLimit();

    @GET("v4/upayBasic/merchant/canApplyForIncreaseQuota")
    z_2<IncreaseQuotaInfo> canApplyForIncreaseQuota();

    /**
     * As with FieldMap, a null map, key or value here throws when the request is built.
     */
    @GET("V2/RealNameAuth/getLatestFaceDetail")
    z_2<FaceDetailResult> getFaceDetail(@QueryMap Map<String, Object> map);

    /**
     * Same contract as validateFace, under the path used before login.
     */
    @FormUrlEncoded
    @POST("V2/RealNameAuth/validateFaceV2NotLogin")
    z_2<ValidateFaceResult> validateFaceNotLogin(@Field("image") String image, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("V2/RealNameAuth/getFaceThirdPartyV2NotLogin")
    z_2<FaceThirdPartyResult> getFaceThirdPartyNotLogin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("V2/RealNameAuth/getAliFaceVerifyResultV2NotLogin")
    z_2<AliFaceVerifyResult> getAliFaceVerifyResultNotLogin(@FieldMap Map<String, Object> map);

    /**
     * 门店资料审核相关的接口start
     */
    @FormUrlEncoded
    @POST("V2/MerchantPhotoAudit/submit")
    z_2<BooleanResponse> submitMerchantPhotoStore(@Field("brand_photo") String brandPhoto,
            @Field("indoor_material_photo") String indoorMaterialPhoto, @Field("outdoor_material_photo") String outdoorMaterialPhoto,
            @Field("other_photo") String otherPhoto, @Field("brand") PicAndPoiDetail brand, @Field("indoor_material") PicAndPoiDetail indoorMaterial,
            @Field("outdoor_material") PicAndPoiDetail outdoorMaterial, @Field("other") List<PicAndPoiDetail> other);

    /**
     * The scenario argument is appended to the URL as a decimal query parameter.
     */
    @GET("V2/BankAccountAudit/query")
    z_2<MerchantVerificationRecord> queryMerchantVerificationStatusStore(@Query("scenario") int scenario);

}
