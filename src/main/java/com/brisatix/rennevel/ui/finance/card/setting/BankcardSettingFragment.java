/*
 * Shows one bank card taken from the fragment's arguments and deletes it once the merchant
 * password has been entered. The delete button stores the card id and the delete action in the
 * presenter's view model, then opens PwdDialog. The finished password goes to the presenter's
 * verifyPassword. When onPasswordChecked is called, it posts EventCheckMerPswForDelBankCard on
 * RxBus for the pending card. Any change to the view model's deletedCardId then finishes the
 * activity.
 */
package com.brisatix.rennevel.ui.finance.card.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bankcard.setting.BankcardSettingPresenter;
import app.finance.ui.FinanceRoutes;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.events.EventCheckMerPswForDelBankCard;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.widget.dialog.PwdDialog;
import com.brisatix.util.rx.RxBus;

/**
 * The bank card setting page ("/app/page/bankcard/setting"): the card tapped in the card lists,
 * and its deletion after the manager password.
 */
public class BankcardSettingFragment extends BaseRenneVelFragment<BankcardSettingPresenter> {

    /** Set once the manager password was checked (the presenter's type-0 answer). */
    public boolean passwordChecked;

    public BankcardManageModel.RecordsBean card;
    public TextView tvBankName;
    public TextView tvNumber;
    public TextView tvType;
    public Button btnDelete;
    public PwdDialog pwdDialog;

    @Override
    public BankcardSettingPresenter bindPresenter() {
        return new BankcardSettingPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bankcard_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvBankName = view.findViewById(R.id.bankcard_setting_bank_name);
        tvNumber = view.findViewById(R.id.bankcard_setting_number);
        tvType = view.findViewById(R.id.bankcard_setting_type);
        btnDelete = view.findViewById(R.id.bankcard_setting_delete);
        // Both the arguments and the serialized card must be present. The activity passes its
        // launch extras as the arguments, and a missing card would fail on the next line.
        card = (BankcardManageModel.RecordsBean) getArguments().getSerializable(FinanceRoutes.BankcardExtras.BANKCARD_DEFAULT_SIGN);
        tvBankName.setText(card.getBank_name());
        tvNumber.setText(card.getNumber());
        // Type 2 shows the public card label, and every other type shows the private one.
        tvType.setText(card.getType() == 2 ? R.string.public_bankcard_type_name : R.string.private_bankcard_type_name);

        BankcardSettingViewModel viewModel = getPresenter().viewModel;
        // Any value posted to deletedCardId closes the page, whatever the id. Using the view
        // lifecycle owner stops delivery once this view is destroyed.
        viewModel.deletedCardId.observe(getViewLifecycleOwner(), id -> getActivityCompact().finish());
        pwdDialog = new PwdDialog(getContext(), false, getString(R.string.bankcard_delete_tip));
        // The forgot-password link is hidden, so the dialog offers no password reset from this
        // page.
        pwdDialog.getForgotView().setVisibility(View.GONE);
        pwdDialog.getPasswordView().setOnPasswordChangedListener(new com.brisatix.ui.widget.passwordedittext.GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The dialog closes first, and the digits are cleared after the presenter call, so
                // the next time the dialog opens it starts empty.
                pwdDialog.dismiss();
                getPresenter().verifyPassword(psw);
                pwdDialog.getPasswordView().setPassword("");
            }
        });
        btnDelete.setOnClickListener(v -> {
            // The id and the action are stored before the dialog opens because onPasswordChecked
            // reads them back from the view model to decide what to post.
            viewModel.getPendingCardId().setValue(card.getId());
            viewModel.getPendingAction().setValue(FinanceRoutes.BankcardExtras.DELE_BANK_CARD);
            pwdDialog.show();
        });
    }

    /** The manager password was checked: the page goes on with the action it asked the password for. */
    public void onPasswordChecked() {
        passwordChecked = true;
        // Only the delete action posts the event, with 1 and the pending card id. Any other
        // pending action just sets passwordChecked.
        if (FinanceRoutes.BankcardExtras.DELE_BANK_CARD.equals(getPresenter().viewModel.getPendingAction().getValue())) {
            RxBus.getDefault().post(new EventCheckMerPswForDelBankCard(1, getPresenter().viewModel.getPendingCardId().getValue()));
        }
    }
}
