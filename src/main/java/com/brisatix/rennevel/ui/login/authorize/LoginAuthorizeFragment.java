/*
 * Binds the authorization views and drives them from the presenter's view model. A change to
 * qrCode redraws the QR bitmap and clears the state text. A change to status either finishes the
 * host with RESULT_OK or shows the waiting text. The two buttons only start requests on that
 * model, and their results come back through the same LiveData, so the observers are the one place
 * the screen changes.
 */
package com.brisatix.rennevel.ui.login.authorize;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.login.domain.model.MasterDeviceInfo;
import com.google.zxing.WriterException;

import app.device.DeviceInfo2;
import app.login.authorize.LoginAuthorizePresenter;
import app.qrcode.BitmapUtils;
import login.session.LoginSession;

/**
 * The device-authorization login page: the QR code of the login (argument "qr_code") for the
 * master device (argument "master_device") to scan, a new code on request, and the check whether
 * the master device authorized this one; once it did, the page ends with RESULT_OK and the login
 * page sends the same login again. Its presenter, {@link LoginAuthorizePresenter}, lends it the
 * {@link LoginAuthorizeViewModel}.
 */
public class LoginAuthorizeFragment extends BaseRenneVelFragment<LoginAuthorizePresenter> {

    /**
     * Side of the QR bitmap in dp; showQrCode multiplies it by display density, so at density 3.0
     * the bitmap is 600 px square.
     */
    private static final int QR_SIZE_DP = 200;

    public TextView tvMaster;
    public ImageView ivQrCode;
    public TextView tvState;
    public View btnCheck;
    public View btnRefresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_authorize, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMaster = view.findViewById(R.id.tv_authorize_master);
        ivQrCode = view.findViewById(R.id.iv_authorize_qr);
        tvState = view.findViewById(R.id.tv_authorize_state);
        btnCheck = view.findViewById(R.id.btn_authorize_check);
        btnRefresh = view.findViewById(R.id.btn_authorize_refresh);

        // Missing arguments become an empty bundle, so the lookups below return null instead of
        // failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        MasterDeviceInfo master = args.getParcelable("master_device");
        if (master != null) {
            // Falls back to the device model when the master device has no name.
            tvMaster.setText(getString(R.string.login_authorize_master,
                    TextUtils.isEmpty(master.getDevice_name()) ? master.getDevice_model() : master.getDevice_name()));
        }
        LoginAuthorizeViewModel model = getPresenter().viewModel;
        model.qrCode.observe(getViewLifecycleOwner(), this::showQrCode);
        model.status.observe(getViewLifecycleOwner(), status -> {
            // Any other status leaves the page open and shows the waiting text.
            if (status == LoginAuthorizeViewModel.AUTHORIZED) {
                getHostActivity().setResult(Activity.RESULT_OK);
                getHostActivity().finish();
            } else {
                tvState.setText(R.string.login_authorize_waiting);
            }
        });
        // The code from the arguments is used only while the model holds none, so a newly created
        // view keeps a code already in the model, including one from the refresh button.
        if (model.qrCode.getValue() == null) {
            model.qrCode.setValue(args.getString("qr_code"));
        }
        // The check sends the code currently held, so it follows a refreshed code.
        btnCheck.setOnClickListener(v -> model.checkStatus(getLoadingView(), model.qrCode.getValue()));
        // The new code replaces qrCode on success, and the observer then redraws it.
        btnRefresh.setOnClickListener(v -> model.refreshQrCode(getLoadingView(),
                DeviceInfo2.getAppDeviceId(), LoginSession.getInstance().getUsername()));
    }

    private void showQrCode(String qrCode) {
        // Clears the waiting message that a check on the previous code left.
        tvState.setText("");
        try {
            // An empty code shows no image, and a WriterException also clears the image so the old
            // code is not left visible.
            ivQrCode.setImageBitmap(TextUtils.isEmpty(qrCode) ? null
                    : BitmapUtils.createQrWithLogo(qrCode, (int) (QR_SIZE_DP * getResources().getDisplayMetrics().density), null));
        } catch (WriterException e) {
            ivQrCode.setImageBitmap(null);
        }
    }
}
