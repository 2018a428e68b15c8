/*
 * Wraps the Retrofit StaffService in one shared repository. Each method forwards its arguments to
 * the matching service call and returns that Observable after passing it through apply, inherited
 * from RetryTransformer. getInstance creates the instance on the first call and returns the same
 * one afterwards. The service is created from RetrofitClient when that instance is built.
 */
package staff.service;

import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.staff.domain.StaffService;
import com.brisatix.rennevel.ui.staff.domain.model.BindStaffRes;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.rennevel.ui.staff.domain.model.StaffInfo;

import java.util.List;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class StaffRepository extends RetryTransformer {

    public StaffService service = RetrofitClient.getInstance().create(StaffService.class);


    public static StaffRepository instance;

    public static StaffRepository getInstance() {
        if (instance == null) {
            instance = new StaffRepository();
        }
        return instance;
    }

    public Observable<List<Staff>> getStaffs(int page, int pageSize, String storeId, String status) {
        // status is the string "1" or "0" that StaffPresenter builds.
        return this.apply(service.getStaffs(page, pageSize, storeId, status));
    }

    public Observable<Object> changeStore(String storeId, String cashierId) {
        return this.apply(service.changeStore(storeId, cashierId));
    }

    public Observable<StringResponse> removeCashier(String staffId) {
        return this.apply(service.deleteCashier(staffId));
    }


    public Observable<StaffInfo> reinviteStaff(String storeId, String cellphone, String staffName) {
        return this.apply(service.reinvite(storeId, cellphone, staffName));
    }

    public Observable<Staff> inviteStaff(String storeId, String cellphone, String staffName) {
        return this.apply(service.invite(storeId, cellphone, staffName));
    }


    /**
     * The argument order is cellphone, username, storeId, unlike inviteStaff's storeId, cellphone,
     * staffName, so callers must match it.
     */
    public Observable<BindStaffRes> bindStaff(String cellphone, String username, String storeId) {
        return this.apply(service.bindStaff(cellphone, username, storeId));
    }

    public Observable<List> editStaff(String sn, String phone) {
        return this.apply(service.edit(sn, phone));
    }

    public Observable<List> deleteStaff(String sn) {
        return this.apply(service.delete(sn));
    }

    /**
     * Takes an operator id where bindStaff takes a cellphone, and both return BindStaffRes.
     */
    public Observable<BindStaffRes> updateCashier(String operatorId, String username, String storeId) {
        return this.apply(service.updateCashier(operatorId, username, storeId));
    }


    public Observable<Object> setPassword(String password) {
        return this.apply(service.setPassword(password));
    }

    /**
     * Uses the same argument order as inviteStaff and reinviteStaff.
     */
    public Observable<StringResponse> sendInviteCode(String storeId, String cellphone, String staffName) {
        return this.apply(service.sendInviteCode(storeId, cellphone, staffName));
    }

}
