/*
 * Sync page contract: the view shows suggestion items and a result flag; the presenter adds no
 * methods.
 */
package app.sync;

import java.util.List;

import app.permission.Suggestion;
import app.route.PageView;

public interface SyncContract {

    interface View2 extends PageView<Presenter> {

        void showItems(List<Suggestion> suggestions);

        void showResult(boolean result);

    }

    interface Presenter extends app.route.Presenter {

    }

}
