/*
 * Routes to the auth code page with the given phone number and a fixed source tag as arguments;
 * the presenter keeps no other state.
 */
package app.core.main.ui.finance.card.checkmerpsw;

import android.os.Bundle;

import com.brisatix.rennevel.ui.finance.card.checkmerpsw.CheckMerPswFragment;

import app.base.ActivityPresenter;
import app.core.navigation.router.Router;

public class CheckMerPswPresenter extends ActivityPresenter<CheckMerPswFragment> {


    public CheckMerPswPresenter(CheckMerPswFragment view) {
        super(view);
    }


    public void openAuthCode(String phone) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        // The from tag is the same fixed string on every call; only the phone varies.
        args.putString("from", "BankcardManagerPassword");
        Router.getInstance().route("/page/auth_code")
                .withArgs(args)
                .start();
    }


}
