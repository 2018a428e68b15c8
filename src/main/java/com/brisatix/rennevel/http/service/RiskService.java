/*
 * Declares the risk-audit, real-name, merchant-verification, photo-submission and face-validation
 * endpoints as Retrofit methods that return RxJava Observables. With Retrofit's RxJava adapter,
 * nothing is sent until a caller subscribes, and each subscription sends a fresh request. The
 * paths have no leading slash, so Retrofit appends them to the base URL's path, and the V2 and v3
 * prefixes are sent exactly as written.
 */
package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.data.model.Dialog;
import com.brisatix.rennevel.data.model.Poi;
import com.brisatix.rennevel.data.model.RealNameAuth;
import com.brisatix.rennevel.data.model.RiskAuditStatus;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.risk.RiskAuditInfo;
import com.brisatix.rennevel.data.model.risk.RiskLimit;
import com.brisatix.rennevel.ui.merchant.domain.model.MerchantVerificationRecord;
import com.brisatix.rennevel.ui.merchant.domain.model.ValidateFaceResult;
import io.reactivex.Observable;
import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit calls of RiskRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface RiskService {

    @GET("V2/RiskAudit/getLimit")
    Observable<RiskLimit> getLimit();

    /**
     * The int argument goes out as the pageLocation query parameter, so a call with 3 requests
     * checkInfo?pageLocation=3.
     */
    @GET("V2/RiskAudit/checkInfo")
    Observable<RiskAuditInfo> getRiskAuditInfo(@Query("pageLocation") int category);

    @GET("V2/RiskAudit/status")
    Observable<RiskAuditStatus> getRiskAuditStatus(@Query("scenario") int category);

    @GET("V2/RealNameAuth/menu")
    Observable<RealNameAuth> getRealNameAuthStatus();

    @GET("v3/NormalMerchantAudit/query")
    Observable<MerchantVerificationRecord> queryMerchantVerificationStatus();

    @GET("V2/BankAccountAudit/query")
    Observable<MerchantVerificationRecord> queryMerchantVerificationStatusStore(@Query("scenario") int category);

    /**
     * Each non-null String and Poi is form-encoded under its annotation name, and null ones are
     * left out. Retrofit expands otherPoiList into one repeated other field per element, so an
     * empty list sends no other field at all.
     */
    @FormUrlEncoded
    @POST("v3/NormalMerchantAudit/submitMerchantPhoto")
    Observable<BooleanResponse> submitMerchantPhoto(@Field("brand_photo") String idCardNo, @Field("indoor_material_photo") String accountNo, @Field("outdoor_material_photo") String phoneNo, @Field("other_photo") String customerName, @Field("brand") Poi frontPoi, @Field("indoor_material") Poi backPoi, @Field("outdoor_material") Poi celebrateKeep, @Field("other") List<Poi> otherPoiList);

    /**
     * Sends the same eight form fields as submitMerchantPhoto, but to the MerchantPhotoAudit
     * endpoint.
     */
    @FormUrlEncoded
    @POST("V2/MerchantPhotoAudit/submit")
    Observable<BooleanResponse> submitMerchantPhotoStore(@Field("brand_photo") String idCardNo, @Field("indoor_material_photo") String accountNo, @Field("outdoor_material_photo") String phoneNo, @Field("other_photo") String customerName, @Field("brand") Poi frontPoi, @Field("indoor_material") Poi backPoi, @Field("outdoor_material") Poi celebrateKeep, @Field("other") List<Poi> otherPoiList);

    @GET("V2/Risk/checkGuideInfoList")
    Observable<Dialog> checkGuideInfoList(@Query("category") int category);

    @FormUrlEncoded
    @POST("V2/Risk/validateFace")
    Observable<ValidateFaceResult> validateFace(@Field("facePhotoBlob") String facePhotoBlob);
}
