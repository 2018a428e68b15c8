/*
 * Ties a ResetPasswordFragment to the ActivityPresenter base; no behaviour is added beyond the
 * base constructor.
 */
package staff.resetpassword;

import app.base.ActivityPresenter;
import com.brisatix.rennevel.ui.staff.resetPassword.ResetPasswordFragment;

public class ResetPasswordPresenter extends ActivityPresenter<ResetPasswordFragment> {

    public ResetPasswordPresenter(ResetPasswordFragment view) {
        super(view);
    }
}
