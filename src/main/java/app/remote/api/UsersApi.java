/*
 * Gathers the user and account requests of UsersService, covering auth codes, phone and password
 * changes, account lookups, uploads, splash screens, logout and user-action reporting. Every
 * method forwards its arguments positionally to the matching service method, wraps the result with
 * the inherited apply, and returns the Observable without subscribing. Nothing is validated or
 * cached here, so null or empty arguments pass through unchanged. LocationReporter relies on
 * saveUserAction to send its location reports.
 */
package app.remote.api;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import com.brisatix.rennevel.data.model.LastTransaction;
import com.brisatix.rennevel.data.model.Score;
import com.brisatix.rennevel.data.model.Screen;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.UploadImageResult;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.data.model.UserInfo;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.http.service.UsersService;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

/**
 * Api for users.
 */
public final class UsersApi extends RetryTransformer {

    public static UsersApi instance;
    public UsersService usersService;

    public UsersApi() {
        RetrofitClient client = RetrofitClient.getInstance();
        usersService = client.create(UsersService.class);
    }

    /**
     * The single instance is created on the first call, and the same service object is reused
     * after that.
     */
    public static UsersApi getInstance() {
        if (instance == null) {
            instance = new UsersApi();
        }
        return instance;
    }

    public Observable<BooleanResponse> authCodeValidate(String type, String authCode) {
        return apply(usersService.authCodeValidate(type, authCode));
    }

    /**
     * Five strings are forwarded in this exact order, including both a plain and an encrypted
     * password. Swapping two of them would still compile but would send the wrong fields.
     */
    public Observable<BooleanResponse> changeCellphone(String originalAuthCode, String newAuthCode, String newAuthCodeToken,
                                                String password, String encryptedPassword) {
        return apply(usersService.changeCellphone(originalAuthCode, newAuthCode, newAuthCodeToken, password, encryptedPassword));
    }

    public Observable<StringResponse> checkManagerPassword(String password) {
        return apply(usersService.checkManagerPassword(password));
    }

    /**
     * This method forwards both the plain and the encrypted password, while changePassword below
     * takes only the old and the new value.
     */
    public Observable<Object> changeMerchantManagerPassword(String password, String encryptedPassword) {
        return apply(usersService.changeMerchantManagerPassword(password, encryptedPassword));
    }

    public Observable<Object> changePassword(String oldPassword, String password) {
        return apply(usersService.changePassword(oldPassword, password));
    }

    public Observable<BooleanResponse> deleteMerchantUser() {
        return apply(usersService.deleteMerchantUser());
    }

    /**
     * The two version strings are passed through as given and are not compared locally.
     */
    public Observable<BooleanResponse> shouldDisplayGuider(String appVersion, String versionNumber) {
        return apply(usersService.shouldDisplayGuider(appVersion, versionNumber));
    }

    public Observable<BooleanResponse> sendNewCellphoneAuthCode(String newCellphone) {
        return apply(usersService.sendNewCellphoneAuthCode(newCellphone));
    }

    public Observable<BooleanResponse> sendOriginalCellphoneAuthCode(String password) {
        return apply(usersService.sendOriginalCellphoneAuthCode(password));
    }

    public Observable<StringResponse> drawPersonas(String requestId, String ucUserId, String blueTooth) {
        return apply(usersService.drawPersonas(requestId, ucUserId, blueTooth));
    }

    public Observable<Object> findMerchantManagerPassword(String cellphone, String encryptedPassword, String authCode) {
        return apply(usersService.findMerchantManagerPassword(cellphone, encryptedPassword, authCode));
    }

    public Observable<Object> findMerchantManagerPasswordCheckCode(String cellphone, String authCode) {
        return apply(usersService.findMerchantManagerPasswordCheckCode(cellphone, authCode));
    }

    public Observable<Object> findPasswordCheckCode(String cellphone, String authCode) {
        return apply(usersService.findPasswordCheckCode(cellphone, authCode));
    }

    public Observable<StringResponse> findMerchantManagerPasswordAuthCode(String cellphone) {
        return apply(usersService.findMerchantManagerPasswordAuthCode(cellphone));
    }

    public Observable<StringResponse> findPasswordAuthCode(String cellphone) {
        return apply(usersService.findPasswordAuthCode(cellphone));
    }

    /**
     * The page number and page size go straight to the service; no range or default is applied
     * here.
     */
    public Observable<UserInfo> getUserInfo(String brisatixUcUserId, int pageNo, int pageSize) {
        return apply(usersService.getUserInfo(brisatixUcUserId, pageNo, pageSize));
    }

    public Observable<User> getAccount(String username, int pageNo, int pageSize) {
        return apply(usersService.getAccount(username, pageNo, pageSize));
    }

    /**
     * This method returns the data.model UploadImageResult, which is a different class from the
     * http.model type of the same name that UploadApi returns.
     */
    public Observable<UploadImageResult> uploadImage(MultipartBody.Part file) {
        return apply(usersService.uploadImage(file));
    }

    public Observable<Score> getUISwitch() {
        return apply(usersService.getUISwitch());
    }

    public Observable<LastTransaction> queryLastTransaction() {
        return apply(usersService.queryLastTransaction());
    }

    public Observable<List<Store>> getUserAuthStore() {
        return apply(usersService.getUserAuthStore());
    }

    public Observable<List<UserInfo>> queryUserInfoByUcUserId(String ucUserId) {
        return apply(usersService.queryUserInfoByUcUserId(ucUserId));
    }

    /**
     * All sixteen arguments are positional strings apart from the action type, so their order must
     * match the service signature. LocationReporter passes null for all six location fields when
     * no fix was obtained.
     */
    public Observable<BooleanResponse> saveUserAction(int action_type, String location_longitude, String location_latitude,
                                               String location_province, String location_city, String location_district,
                                               String location_address, String scene, String page, String extra,
                                               String mobile_brand, String mobile_model,
                                               String mobile_sn, String network_type, String wifi_name, String wifi_mac) {
        return apply(usersService.saveUserAction(action_type, location_longitude, location_latitude, location_province,
                location_city, location_district, location_address, scene, page, extra, mobile_brand, mobile_model,
                mobile_sn, network_type, wifi_name, wifi_mac));
    }

    /**
     * The front and back parts are sent together in one request.
     */
    public Observable<StringResponse> uploadFile(MultipartBody.Part front, MultipartBody.Part back) {
        return apply(usersService.uploadFile(front, back));
    }

    public Observable<List<Screen>> splashScreen() {
        return apply(usersService.splashScreen());
    }

    /**
     * The three bucket names are forwarded unchanged, and any of them may be null.
     */
    public Observable<Object> updateAdminInfo(String bucket_front, String bucket_back, String bucket_easy_card) {
        return apply(usersService.updateAdminInfo(bucket_front, bucket_back, bucket_easy_card));
    }

    /**
     * The single field string is passed through untouched.
     */
    public Observable<Object> logout(String field) {
        return apply(usersService.logout(field));
    }
}
