/*
 * Keeps the store picked for a TerminalFragment. handleStoreChange accepts only events whose
 * source equals the caller's tag; it saves their store and asks the view to show its name and
 * refresh the confirm button.
 */
package terminal;

import app.base.ActivityPresenter;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.terminal.TerminalFragment;

public class TerminalStorePresenter extends ActivityPresenter<TerminalFragment> {
    public Store store;

    public TerminalStorePresenter(TerminalFragment view) {
        super(view);
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void handleStoreChange(EventStoreChange storeChange, String from) {
        if (storeChange.getFrom() != null) {
            if (storeChange.getFrom().equals(from)) {
                setStore(storeChange.getStore());
                // Reads the name of the store just saved, so a matching event must carry a
                // non-null store.
                getView().showSelectedStoreName(store.getName());
                getView().updateConfirmButton();
            }
        }
    }
}
