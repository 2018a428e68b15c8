package com.brisatix.rennevel.ui.jaltalio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;

import app.jaltalio.JaltaLioPresenter;
import app.util2.NumberUtils;

/**
 * The cashier desk page (route /page/cashier/desk): shows the order of the "cashier_desk" extra (the
 * web page's sJaltaLio parameters) and pays it with Alipay (payType 1) or WeChat (payType 3), by its
 * module when the page names one, else by its client_sn; the order signed by its client_sn shows its
 * amount (cents, shown in yuan) and subject.
 */
public class JaltaLioFragment extends BaseRenneVelFragment<JaltaLioPresenter> {

    public static JaltaLioFragment newInstance() {
        return new JaltaLioFragment();
    }

    @Override
    public JaltaLioPresenter bindPresenter() {
        return new JaltaLioPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jaltalio_fragment, container, false);
        JSONObject order = JSON.parseObject(getArguments() == null ? null : getArguments().getString("cashier_desk"));
        JSONObject desk = order == null ? new JSONObject() : order;
        ((TextView) view.findViewById(R.id.jaltalio_order)).setText(desk.getString("client_sn"));
        view.findViewById(R.id.jaltalio_alipay).setOnClickListener(v -> pay(1, desk));
        view.findViewById(R.id.jaltalio_wechat).setOnClickListener(v -> pay(3, desk));
        return view;
    }

    private void pay(int payType, JSONObject desk) {
        if (desk.containsKey("moduleName")) {
            getPresenter().payByModule(payType, desk);
        } else {
            getPresenter().payByClientSn(payType, desk);
        }
    }

    public void showOrder(SignTradeParam order) {
        ((TextView) getView().findViewById(R.id.jaltalio_amount)).setText(NumberUtils.centsStringToYuan(order.getTotal_amount()));
        ((TextView) getView().findViewById(R.id.jaltalio_subject)).setText(order.getSubject());
    }
}
