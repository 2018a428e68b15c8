/*
 * Pairs a change-phone view with a presenter that navigates to auth-code entry for a phone.
 */
package app.changephone;

import app.route.PageView;

public interface ChangePhoneContract {
    interface View2 extends PageView<Presenter> {
    }

    interface Presenter extends app.route.Presenter {
        void navigateToAuthCode(String phone);
    }
}
