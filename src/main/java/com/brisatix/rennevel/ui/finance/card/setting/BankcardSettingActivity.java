package com.brisatix.rennevel.ui.finance.card.setting;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * A bank card's setting page, opened by a tap on the card in the card lists; the launch extras
 * (the card as "bankcard_default_sign", "from", "BANKCARD_LIST_SIZE") become the fragment's arguments.
 */
@Route(path = "/app/page/bankcard/setting")
public class BankcardSettingActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        BankcardSettingFragment fragment = (BankcardSettingFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new BankcardSettingFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.bankcard_setting);
        setLightTheme();
    }
}
