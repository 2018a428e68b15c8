/*
 * Debug page contract: the view lists selectable API domains and the current one; the presenter
 * validates and applies a chosen domain.
 */
package app.debug;

import java.util.List;

import app.route.PageView;

public interface DebugContract {
    interface View2 extends PageView<Presenter> {
        void showDomains(List<String> domains);

        void showCurrentDomain(String domain);
    }

    interface Presenter extends app.route.Presenter {

        boolean checkUrl(String domain);

    }
}
