/*
 * Declares the account endpoints: auth-code sending and checking, cellphone and password changes,
 * password recovery, user info lookups, uploads, user action logging, splash screens and logout.
 * Form posts carry their values under the names in the annotations, and GETs put them in the query
 * string. In both cases, null String arguments are dropped.
 */
package com.brisatix.rennevel.http.service;

import com.brisatix.rennevel.data.model.LastTransaction;
import com.brisatix.rennevel.data.model.Score;
import com.brisatix.rennevel.data.model.Screen;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.UploadImageResult;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.UserInfo;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import io.reactivex.Observable;
import java.util.List;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit calls of UsersApi (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface UsersService {

    @FormUrlEncoded
    @POST("V2/AuthCode/validate")
    Observable<BooleanResponse> authCodeValidate(@Field("cellphone") String type, @Field("authCode") String authCode);

    /**
     * The annotation names, not the Java parameter names, decide where values land. The five
     * arguments go out in order as originalCellphone, newCellphone, newPassword, authCode and
     * merchantManagerPassword, so the third argument is sent as newPassword.
     */
    @FormUrlEncoded
    @POST("v5/appUser/changeCellphone")
    Observable<BooleanResponse> changeCellphone(@Field("originalCellphone") String originalAuthCode, @Field("newCellphone") String newAuthCode, @Field("newPassword") String newAuthCodeToken, @Field("authCode") String password, @Field("merchantManagerPassword") String encryptedPassword);

    @FormUrlEncoded
    @POST("V2/Users/checkManagerPassword")
    Observable<StringResponse> checkManagerPassword(@Field("password") String password);

    /**
     * Sends both the password and encryptedPassword form fields, and the answer is left untyped as
     * Object.
     */
    @FormUrlEncoded
    @POST("V2/Users/changeMerchantManagerPassword")
    Observable<Object> changeMerchantManagerPassword(@Field("password") String password, @Field("encryptedPassword") String encryptedPassword);

    @FormUrlEncoded
    @POST("v5/appUser/changePassword")
    Observable<Object> changePassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String password);

    @GET("V2/Users/deleteMerchantUser")
    Observable<BooleanResponse> deleteMerchantUser();

    /**
     * Both version strings go in the query, and a null one is dropped rather than sent empty.
     */
    @GET("V2/Users/shouldDisplayGuider")
    Observable<BooleanResponse> shouldDisplayGuider(@Query("appVersion") String appVersion, @Query("versionNumber") String versionNumber);

    @FormUrlEncoded
    @POST("V2/Users/sendNewCellphoneAuthCode")
    Observable<BooleanResponse> sendNewCellphoneAuthCode(@Field("newCellphone") String newCellphone);

    /**
     * The single argument is sent as the cellphone form field.
     */
    @FormUrlEncoded
    @POST("V2/OriginalCellphoneAuthCode/send")
    Observable<BooleanResponse> sendOriginalCellphoneAuthCode(@Field("cellphone") String password);

    @FormUrlEncoded
    @POST("V2/Users/drawPersonas")
    Observable<StringResponse> drawPersonas(@Field("requestId") String requestId, @Field("ucUserId") String ucUserId, @Field("blueTooth") String blueTooth);

    /**
     * This is a GET, so cellphone, encryptedPassword and authCode all travel in the URL query
     * string rather than in a form body.
     */
    @GET("V2/Users/findMerchantManagerPassword")
    Observable<Object> findMerchantManagerPassword(@Query("cellphone") String cellphone, @Query("encryptedPassword") String encryptedPassword, @Query("authCode") String authCode);

    /**
     * Merchant-manager counterpart of findPasswordCheckCode: it sends the same two form fields to
     * a different path.
     */
    @FormUrlEncoded
    @POST("V2/Merchant/findMerchantManagerPasswordCheckCode")
    Observable<Object> findMerchantManagerPasswordCheckCode(@Field("cellphone") String cellphone, @Field("authCode") String authCode);

    @FormUrlEncoded
    @POST("V2/Account/findPasswordCheckCode")
    Observable<Object> findPasswordCheckCode(@Field("cellphone") String cellphone, @Field("authCode") String authCode);

    /**
     * Merchant-manager counterpart of findPasswordAuthCode; both send only the cellphone field.
     */
    @FormUrlEncoded
    @POST("V2/Merchant/findMerchantManagerPasswordAuthCode")
    Observable<StringResponse> findMerchantManagerPasswordAuthCode(@Field("cellphone") String cellphone);

    @FormUrlEncoded
    @POST("V2/Account/findPasswordAuthCode")
    Observable<StringResponse> findPasswordAuthCode(@Field("cellphone") String cellphone);

    /**
     * pageNo and pageSize are ints, so they are always sent, even as 0.
     */
    @GET("V2/Users/getUserInfo")
    Observable<UserInfo> getUserInfo(@Query("brisatixUcUserId") String brisatixUcUserId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("V2/Users/getAccount")
    Observable<User> getAccount(@Query("username") String username, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The single part must carry its own form-data name and content type, since the annotation
     * names none.
     */
    @Multipart
    @POST("V2/Users/uploadImage")
    Observable<UploadImageResult> uploadImage(@Part MultipartBody.Part file);

    @GET("V2/Users/getUISwitch")
    Observable<Score> getUISwitch();

    @GET("v3/accountbook/transaction/queryLatestOne")
    Observable<LastTransaction> queryLastTransaction();

    @GET("V2/Merchant/getUserAuthStoreExcludeClosedStore")
    Observable<List<Store>> getUserAuthStore();

    @GET("V2/Users/queryUserInfoByUcUserId")
    Observable<List<UserInfo>> queryUserInfoByUcUserId(@Query("ucUserId") String ucUserId);

    /**
     * Logs one user action. action_type is an int and is always sent, while each of the fifteen
     * String fields (location, scene, page, extra, device and network details) is omitted from the
     * body when null.
     */
    @FormUrlEncoded
    @POST("V2/Users/saveUserAction")
    Observable<BooleanResponse> saveUserAction(@Field("action_type") int action_type, @Field("location_longitude") String location_longitude, @Field("location_latitude") String location_latitude, @Field("location_province") String location_province, @Field("location_city") String location_city, @Field("location_district") String location_district, @Field("location_address") String location_address, @Field("scene") String scene, @Field("page") String page, @Field("extra") String extra, @Field("mobile_brand") String mobile_brand, @Field("mobile_model") String mobile_model, @Field("mobile_sn") String mobile_sn, @Field("network_type") String network_type, @Field("wifi_name") String wifi_name, @Field("wifi_mac") String wifi_mac);

    /**
     * Sends two unnamed parts, front then back, and each part must name itself.
     */
    @Multipart
    @POST("V2/Users/uploadFile")
    Observable<StringResponse> uploadFile(@Part MultipartBody.Part front, @Part MultipartBody.Part back);

    @GET("V2/Users/splashScreen")
    Observable<List<Screen>> splashScreen();

    /**
     * The three bucket fields are form text, and a null one is not sent.
     */
    @FormUrlEncoded
    @POST("V2/Users/updateAdminInfo")
    Observable<Object> updateAdminInfo(@Field("bucket_front") String bucket_front, @Field("bucket_back") String bucket_back, @Field("bucket_easy_card") String bucket_easy_card);

    /**
     * Logout posts a single form field named field.
     */
    @FormUrlEncoded
    @POST("V2/Users/logout")
    Observable<Object> logout(@Field("field") String field);
}
