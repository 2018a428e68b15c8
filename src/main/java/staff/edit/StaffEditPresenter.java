/*
 * Drives the staff edit screen: it keeps the store chosen for the staff member, opens the store
 * picker, takes the picker's answer back from the event bus, and submits name and store changes.
 * openStorePicker tags its request with "StaffEdit", and handleStoreChange acts only on events
 * carrying that tag, storing the new store and then updating the view. submitEdit reads the same
 * store field to decide whether a BindStaffToStore request is needed at all.
 */
package staff.edit;

import android.os.Bundle;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.rennevel.ui.staff.edit.EditFragment;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import staff.edit.task.BindStaffToStore;
import async.task.TaskRunner;
import app.core.navigation.router.Router;
import app.weex.container.WeexNotificationManager;

public class StaffEditPresenter extends ActivityPresenter<EditFragment> {

    /**
     * Chosen store; null until one is set, which submitEdit treats as no store chosen and sends as
     * an empty store id.
     */
    public Store store;

    public StaffEditPresenter(EditFragment view) {
        super(view);
    }

    /**
     * staffName must not be null. If neither name nor store changed, the screen closes with no
     * request; e.g. the same name with no store picked closes at once.
     */
    public void submitEdit(String staffName, Staff staff) {
        if (staffName.equals(staff.getName()) && (getStore() == null || getStore().getStoreId().equals(staff.getStore_id()))) {
            getView().getActivityCompact().finish();
            return;
        }

        // Runs only when something changed; the store id falls back to an empty string when no
        // store is chosen, so a rename alone still sends three values.
        TaskRunner.direct().startTask(new BindStaffToStore(getView().getLoadingView()),
                new BindStaffToStore.BindStaffToStoreParams(staff.getOperator_id(), staffName, getStore() == null ? "" : getStore().getStoreId()),
                new ErrorObserver<BindStaffToStore.BindStaffToStoreResult>() {
                    @Override
                    public void onSuccess(BindStaffToStore.BindStaffToStoreResult result) {
                        getView().getActivityCompact().finish();
                        WeexNotificationManager.getInstance().postNotification("sqb.notification.staff.edit");
                    }
                });
    }


    /**
     * RxBus calls this for each posted EventStoreChange once the presenter is registered with the
     * bus.
     */
    @Subscribe
    public void onStoreChangeEvent(EventStoreChange event) {
        handleStoreChange(event, "StaffEdit");
    }

    public Store getStore() {
        return store;
    }

    public void openStorePicker() {
        Bundle extra = new Bundle();
        // The current store's serial number is sent only when a store is already chosen.
        if (store != null) {
            extra.putString("store_sn", store.getSn());
        }
        // This tag must match the one onStoreChangeEvent checks, or the picked store is ignored.
        extra.putSerializable("from", "StaffEdit");
        Router.getInstance().route("/page/accountbook/stores")
                .transition(R.anim.slide_up, R.anim.stay)
                .withExtras(extra)
                .start(getContext());
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void handleStoreChange(EventStoreChange event, String from) {
        // Events with no tag or another screen's tag are dropped, so this screen reacts only to
        // its own picker request.
        if (event.getFrom() == null || !event.getFrom().equals(from)) {
            return;
        }
        setStore(event.getStore());
        // The event must carry a non-null store, since its name is read right after it is stored.
        getView().setStoreName(store.getName());
        getView().reload();
    }

}
