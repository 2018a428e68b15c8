/*
 * A web page routed at /page/report; on back press it posts a PageKeyHolder event on RxBus before
 * the inherited back handling runs.
 */
package com.brisatix.rennevel.ui.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hwangjr.rxbus.RxBus;
import com.brisatix.rennevel.widget.x5.X5RenneVelWebLoader;

import app.popup.rate.PageKeyHolder;

@Route(path = "/page/report")
public class ReportActivity  extends X5RenneVelWebLoader {

    @Override
    public void onBackPressed() {
        postAlertEvent();
        super.onBackPressed();
    }

    private void postAlertEvent() {
        RxBus.get().post(new PageKeyHolder("Alert_bbreturn_03"));
    }
}
