/*
 * Gives the manager-password screens one access point to the server. The constructor creates a
 * NewManagerPasswordService from the shared RetrofitClient. Each method forwards its arguments to
 * the matching service call and returns that Observable after passing it through the inherited
 * apply(). Callers go through getInstance(), which hands back one shared object.
 */
package app.password.newmanager.repository;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.setting.domain.model.ChangeManagerPasswordReq;
import com.brisatix.rennevel.ui.setting.domain.model.DeleteMerchantUserV2Request;
import com.brisatix.rennevel.ui.setting.password.manager.newer.domain.NewManagerPasswordService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

/**
 * 密码管理
 */
public final class ManagerPasswordRepository extends RetryTransformer {
    /**
     * Public and non-final, so assigning it changes what every later getInstance() call returns.
     */
    public static ManagerPasswordRepository instance;
    public NewManagerPasswordService service;

    public ManagerPasswordRepository() {
        service = RetrofitClient.getInstance().create(NewManagerPasswordService.class);
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static ManagerPasswordRepository getInstance() {
        if (null == instance) {
            instance = new ManagerPasswordRepository();
        }
        return instance;
    }

    /**
     * 修改密码
     */
    public Observable<Object> changePassword(ChangeManagerPasswordReq request) {
        return apply(service.changeManagerPassword(request));
    }

    /**
     * Sends the two passwords as separate arguments, rather than as a prebuilt request object like
     * changePassword does.
     */
    public Observable<Object> changeMerchantPassword(String oldPassword, String newPassword) {
        return apply(service.changeMerchantManagerPassword(oldPassword, newPassword));
    }

    public Observable<BooleanResponse> deleteGroupUser(DeleteMerchantUserV2Request request) {
        return apply(service.deleteGroupUser(request));
    }

    public Observable<BooleanResponse> deleteMerchantUser() {
        return apply(service.deleteMerchantUser());
    }

    public Observable<BooleanResponse> deleteMerchantUserV2(DeleteMerchantUserV2Request request) {
        return apply(service.deleteMerchantUserV2(request));
    }

    /**
     * 找回管理密码
     */
    public Observable<Object> findMerchantPassword(String smsCode, String name, String mobile) {
        return apply(service.findMerchantManagerPassword(smsCode, name, mobile));
    }
}
