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

import r.c.z_2;

import y.y_2;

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
     * Created on the first call and reused afterwards; every method passes its Retrofit call
     * through the inherited apply.
     */
    public static UsersApi getInstance() {
        if (instance == null) {
            instance = new UsersApi();
        }
        return instance;
    }

    public z_2<BooleanResponse> authCodeValidate(String type, String authCode) {
        return apply(usersService.authCodeValidate(type, authCode));
    }

    /**
     * The plain password and the encrypted password are both forwarded, in this order, after the
     * two auth codes and the token.
     */
    public z_2<BooleanResponse> changeCellphone(String originalAuthCode, String newAuthCode, String newAuthCodeToken,
                                                String password, String encryptedPassword) {
        return apply(usersService.changeCellphone(originalAuthCode, newAuthCode, newAuthCodeToken, password, encryptedPassword));
    }

    public z_2<StringResponse> checkManagerPassword(String password) {
        return apply(usersService.checkManagerPassword(password));
    }

    /**
     * Both password forms are forwarded unchanged.
     */
    public z_2<Object> changeMerchantManagerPassword(String password, String encryptedPassword) {
        return apply(usersService.changeMerchantManagerPassword(password, encryptedPassword));
    }

    public z_2<Object> changePassword(String oldPassword, String password) {
        return apply(usersService.changePassword(oldPassword, password));
    }

    public z_2<BooleanResponse> deleteMerchantUser() {
        return apply(usersService.deleteMerchantUser());
    }

    public z_2<BooleanResponse> shouldDisplayGuider(String appVersion, String versionNumber) {
        return apply(usersService.shouldDisplayGuider(appVersion, versionNumber));
    }

    public z_2<BooleanResponse> sendNewCellphoneAuthCode(String newCellphone) {
        return apply(usersService.sendNewCellphoneAuthCode(newCellphone));
    }

    public z_2<BooleanResponse> sendOriginalCellphoneAuthCode(String password) {
        return apply(usersService.sendOriginalCellphoneAuthCode(password));
    }

    /**
     * The three strings go to the service in the order given.
     */
    public z_2<StringResponse> drawPersonas(String requestId, String ucUserId, String blueTooth) {
        return apply(usersService.drawPersonas(requestId, ucUserId, blueTooth));
    }

    public z_2<Object> findMerchantManagerPassword(String cellphone, String encryptedPassword, String authCode) {
        return apply(usersService.findMerchantManagerPassword(cellphone, encryptedPassword, authCode));
    }

    public z_2<Object> findMerchantManagerPasswordCheckCode(String cellphone, String authCode) {
        return apply(usersService.findMerchantManagerPasswordCheckCode(cellphone, authCode));
    }

    public z_2<Object> findPasswordCheckCode(String cellphone, String authCode) {
        return apply(usersService.findPasswordCheckCode(cellphone, authCode));
    }

    public z_2<StringResponse> findMerchantManagerPasswordAuthCode(String cellphone) {
        return apply(usersService.findMerchantManagerPasswordAuthCode(cellphone));
    }

    public z_2<StringResponse> findPasswordAuthCode(String cellphone) {
        return apply(usersService.findPasswordAuthCode(cellphone));
    }

    /**
     * pageNo and pageSize pass straight through; no bounds are checked here.
     */
    public z_2<UserInfo> getUserInfo(String brisatixUcUserId, int pageNo, int pageSize) {
        return apply(usersService.getUserInfo(brisatixUcUserId, pageNo, pageSize));
    }

    /**
     * Paging values pass through unchecked, as in getUserInfo.
     */
    public z_2<User> getAccount(String username, int pageNo, int pageSize) {
        return apply(usersService.getAccount(username, pageNo, pageSize));
    }

    public z_2<UploadImageResult> uploadImage(y_2.b file) {
        return apply(usersService.uploadImage(file));
    }

    public z_2<Score> getUISwitch() {
        return apply(usersService.getUISwitch());
    }

    public z_2<LastTransaction> queryLastTransaction() {
        return apply(usersService.queryLastTransaction());
    }

    public z_2<List<Store>> getUserAuthStore() {
        return apply(usersService.getUserAuthStore());
    }

    public z_2<List<UserInfo>> queryUserInfoByUcUserId(String ucUserId) {
        return apply(usersService.queryUserInfoByUcUserId(ucUserId));
    }

    /**
     * All sixteen values are positional and must keep the service's order. LocationReporter sends
     * coordinates as strings, and it sends null for the six location fields when there is no fix.
     */
    public z_2<BooleanResponse> saveUserAction(int action_type, String location_longitude, String location_latitude,
                                               String location_province, String location_city, String location_district,
                                               String location_address, String scene, String page, String extra,
                                               String mobile_brand, String mobile_model,
                                               String mobile_sn, String network_type, String wifi_name, String wifi_mac) {
        return apply(usersService.saveUserAction(action_type, location_longitude, location_latitude, location_province,
                location_city, location_district, location_address, scene, page, extra, mobile_brand, mobile_model,
                mobile_sn, network_type, wifi_name, wifi_mac));
    }

    /**
     * The front and back parts go in one request.
     */
    public z_2<StringResponse> uploadFile(y_2.b front, y_2.b back) {
        return apply(usersService.uploadFile(front, back));
    }

    public z_2<List<Screen>> splashScreen() {
        return apply(usersService.splashScreen());
    }

    /**
     * Takes three bucket values and forwards them in the order given.
     */
    public z_2<Object> updateAdminInfo(String bucket_front, String bucket_back, String bucket_easy_card) {
        return apply(usersService.updateAdminInfo(bucket_front, bucket_back, bucket_easy_card));
    }

    /**
     * The field value is forwarded unchanged.
     */
    public z_2<Object> logout(String field) {
        return apply(usersService.logout(field));
    }
}
