/*
 * Binds the authorization settings fragment to the shared ActivityPresenter base without adding
 * any behaviour.
 */
package app.setting.authorization;

import com.brisatix.rennevel.ui.setting.authorization.AuthorizationFragment;

import app.base.ActivityPresenter;

public class AuthorizationPresenter extends ActivityPresenter<AuthorizationFragment> {
    public AuthorizationPresenter(AuthorizationFragment fragment) {
        super(fragment);
    }
}
