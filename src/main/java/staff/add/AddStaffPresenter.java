/*
 * Drives the add-staff screen: it fills the phone field from a picked contact, invites a cashier
 * to the current store and, when the invite fails with code 80005, asks for confirmation and
 * retries through a bind request instead. Both successful paths put a Staff under
 * StaffRoutes.Params.staffKey and open cashierInvitedPage. currentStore is the shared state. It is
 * set by setStore or by a store-change event tagged "StaffAdd", and inviteStaff reads its id, so a
 * store must be chosen before inviting.
 */
package staff.add;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.staff.add.AddFragment;
import com.brisatix.rennevel.ui.staff.add.AddViewModel;
import com.brisatix.rennevel.ui.staff.domain.model.BindStaffRes;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.http.exception.NetworkResponseException;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import staff.page.StaffRoutes;
import staff.invite.InviteStaffUseCase;
import staff.task.BindStaff;
import app.core.navigation.router.Router;
import async.task.TaskRunner;
import app.core.util.contact.ContactResolver;
import app.display.ToastManager;
import app.ui.dialog.CancelDialog;

public class AddStaffPresenter extends ActivityPresenter<AddFragment> {

    public final AddViewModel viewModel;

    public Store currentStore;


    public AddStaffPresenter(AddFragment view) {
        super(view);
        viewModel = getHost().getViewModelProvider().get(AddViewModel.class);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, final Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only the contact-picker result is handled here, and a null Intent leaves the phone field
        // untouched.
        if (requestCode == StaffRoutes.RequestCodes.contactRequestCode) {
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                String[] contact = ContactResolver.resolveContact(this.getContext(), uri);
                // The resolver's array carries the phone number at index 1. Any exception in this
                // block, including one from a short array, skips filling the field and shows a
                // short toast instead.
                String cellphone = contact[1];
                if (!TextUtils.isEmpty(cellphone)) {
                    // Strips dashes, the +86 prefix and spaces: "+86 138-1234 5678" loses its dash
                    // to give "+86 1381234 5678", then loses the prefix and the spaces to give
                    // "13812345678". An empty or null number is passed to the view unchanged.
                    cellphone = cellphone.replaceAll("-", "").replace("+86", "").replaceAll(" ", "");
                }
                getView().fillCellphone(cellphone);
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.getInstance().showShortText("无法获取手机号码，请手动输入");
            }
        }
    }

    @Subscribe
    public void onStoreChangeEvent(EventStoreChange event) {
        // Only events tagged "StaffAdd" change this screen's store, and handleStoreChange applies
        // that filter.
        handleStoreChange(event, "StaffAdd");
    }


    /**
     * The request uses currentStore's id, while storeName is used only to label the returned Staff
     * for the invited page.
     */
    public void inviteStaff(String cellphone, String staffName, String storeName) {
        TaskRunner.direct().startTask(new InviteStaffUseCase(), new InviteStaffUseCase.InviteRequest(currentStore.getStoreId(), cellphone, staffName), new ErrorObserver<InviteStaffUseCase.InviteResult>() {
            @Override
            public void onSuccess(InviteStaffUseCase.InviteResult result) {
                Bundle bundle = new Bundle();
                Staff staff = result.getStaff();
                // The server's Staff gets the caller's store name before it goes into the bundle.
                staff.setStore_name(storeName);
                bundle.putSerializable(StaffRoutes.Params.staffKey, staff);
                Router.getInstance().build(StaffRoutes.cashierInvitedPage).withBundle(bundle).navigate(AddStaffPresenter.this.getContext());
            }


            @Override
            public void onError(Throwable e) {
                // "80005": the phone number is already bound to another merchant
                if (e instanceof NetworkResponseException && TextUtils.equals(((NetworkResponseException) e).code, "80005")) {
                    // Instead of the generic error handling, asks the user to confirm and then
                    // binds the number through inviteByCellphone, using the store id read at the
                    // time of the error.
                    showInviteDialog(AddStaffPresenter.this, cellphone, staffName, storeOf(AddStaffPresenter.this).getStoreId());
                } else {
                    super.onError(e);
                }
            }
        });

    }

    /**
     * These static helpers let the anonymous observer in inviteStaff reach the private dialog
     * method and the current store.
     */
    public static void showInviteDialog(AddStaffPresenter presenter, String cellphone, String staffName, String storeId) {
        presenter.showAlreadyBoundDialog(cellphone, staffName, storeId);
    }

    public static Store storeOf(AddStaffPresenter presenter) {
        return presenter.currentStore;
    }


    /**
     * Reached only from the confirm button of showAlreadyBoundDialog. The result screen gets a
     * Staff built locally, not one from the server. staffName fills both name and username, and
     * the store name comes from currentStore when the bind succeeds. is_active is 1 when the bind
     * result reports activation and 0 otherwise.
     */
    private void inviteByCellphone(String cellphone, String staffName, String storeId) {
        TaskRunner.direct().startTask(new BindStaff(getHost().getLoadingView()), new BindStaff.BindStaffParams(staffName, storeId).setOperatorId(cellphone), new ErrorObserver<BindStaff.BindStaffResult>() {
            @Override
            public void onSuccess(BindStaff.BindStaffResult result) {
                Bundle bundle = new Bundle();
                Staff staff = new Staff();
                BindStaffRes res = result.getResult();
                staff.setCellphone(cellphone).setStore_name(storeOf(AddStaffPresenter.this).name).setUsername(staffName).setName(staffName).setIs_active(res.isActived() ? 1 : 0);
                bundle.putSerializable(StaffRoutes.Params.staffKey, staff);
                Router.getInstance().build(StaffRoutes.cashierInvitedPage).withBundle(bundle).navigate(AddStaffPresenter.this.getContext());
            }
        });
    }


    private void showAlreadyBoundDialog(String cellphone, String staffName, String storeId) {
        CancelDialog dialog = new CancelDialog(this.getContext());
        // Confirming starts the bind request, closes the dialog and reports the click to the
        // analytics tracker.
        dialog.setTitle("收银员已注册").setMessage("该手机号已关联其他商家，是否确认邀请？邀请激活后收银员账号密码不变，登录时需选择商家。").setPositiveButton("确认邀请", view -> {
            inviteByCellphone(cellphone, staffName, storeId);
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        dialog.show();
    }

    public Store getStore() {
        return currentStore;
    }

    public void setStore(Store store) {
        currentStore = store;
    }

    public void handleStoreChange(EventStoreChange event, String from) {
        // The from tag must match exactly, so a null tag or one meant for another screen, such as
        // "Staff" for the staff list, is ignored. The view is updated after setStore so that it
        // reads the new store's name.
        if (event.getFrom() != null && event.getFrom().equals(from)) {
            setStore(event.getStore());
            this.getView().setStoreName(currentStore.getName());
            getView().onStoreChanged();
        }
    }
}
