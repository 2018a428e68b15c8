/*
 * Presenter for the change-phone page that binds itself to the view and, on request, routes the
 * entered phone to the auth-code page through the shared Router. Resume runs refresh, which
 * reaches only the empty setFlags.
 */
package app.changephone;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.presenter.BasePresenter;
import app.core.navigation.router.Router;

public class ChangePhonePresenter extends BasePresenter implements ChangePhoneContract.Presenter {

    public final ChangePhoneContract.View2 view;

    public ChangePhonePresenter(Context context, @NonNull ChangePhoneContract.View2 view) {
        super(context, view);
        this.view = view;
        view.bindData(this);
    }

    @Override
    public void refresh() {
        setFlags(true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void navigateToAuthCode(String phone) {
        // Reuses the view's own arguments bundle, so its existing entries travel along with the
        // phone and the ChangePhone origin tag.
        Bundle bundle = view.getArguments();
        bundle.putString("phone", phone);
        bundle.putString("from", "ChangePhone");
        Router.getInstance().route("/page/auth_code")
                .withArguments(bundle)
                .navigate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setFlags(boolean retry, boolean reset) {}

}
