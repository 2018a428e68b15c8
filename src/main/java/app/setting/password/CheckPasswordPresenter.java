/*
 * Presenter for CheckPasswordFragment that only passes the view to ActivityPresenter and defines
 * no behavior of its own.
 */
package app.setting.password;

import app.base.ActivityPresenter;

import com.brisatix.rennevel.ui.setting.checkPassword.CheckPasswordFragment;

public class CheckPasswordPresenter extends ActivityPresenter<CheckPasswordFragment> {

    public CheckPasswordPresenter(CheckPasswordFragment view) {
        super(view);
    }

}
