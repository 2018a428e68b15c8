package com.brisatix.rennevel.ui.login.authorize.domain;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.login.authorize.domain.model.AuthQrCode;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 多终端授权
 */
public interface MultiTerminalService {
    /**
     * 上传设备信息到服务端
     */
    @POST("v5/loginDevice/updateDeviceInfo")
    Observable<BooleanResponse> updateDeviceInfo(@Body UcDevice ucDevice);

    /**
     * 获取二维码数据
     */
    @GET("v5/loginDevice/getAuthQrCode")
    Observable<AuthQrCode> getAuthQrCode(@Query("device_fingerprint") String deviceId, @Query("username") String mobile);

    /**
     * 查询二维码授权状态
     */
    @GET("v5/loginDevice/getAuthStatus")
    Observable<LoginInfo> getAuthStatus(@Query("qr_code") String qrCode);
}
