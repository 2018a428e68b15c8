/*
 * Binds an InvitedFragment to the ActivityPresenter base and adds nothing of its own.
 */
package staff.invited;

import app.base.ActivityPresenter;
import com.brisatix.rennevel.ui.staff.invited.InvitedFragment;

public class InvitedStaffPresenter extends ActivityPresenter<InvitedFragment> {
    public InvitedStaffPresenter(InvitedFragment view) {
        super(view);
    }
}
