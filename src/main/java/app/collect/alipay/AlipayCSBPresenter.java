/*
 * Presenter for an Alipay payment screen that takes its view model from the fragment's provider
 * and forwards pay requests to it. When the view model reports a result, the result goes into a
 * bundle under "upay_result" and the scan response page is opened for a result with request code
 * 10001. The shared UpayTask is then released.
 */
package app.collect.alipay;

import android.app.Activity;
import android.os.Bundle;

import com.brisatix.rennevel.ui.collect.alipay.AlipayCSBFragment;
import com.brisatix.rennevel.ui.collect.alipay.AlipayCSBViewModel;
import com.brisatix.upay.bean.UpayResult;
import com.brisatix.upay.common.UpayTask;

import app.base.ActivityPresenter;
import app.common.base.Consumer;
import app.core.navigation.router.Router;

public class AlipayCSBPresenter extends ActivityPresenter<AlipayCSBFragment> {

    public final AlipayCSBViewModel viewModel;

    public AlipayCSBPresenter(AlipayCSBFragment viewHost) {
        super(viewHost);
        // The view model is fetched once here, so every later pay call goes through this same
        // instance.
        viewModel = viewHost.getViewModelProvider().get(AlipayCSBViewModel.class);
    }

    public void pay(String dynamicId, String tag) {
        viewModel.pay(dynamicId, tag, new Consumer<UpayResult>() {
            @Override
            public void accept(UpayResult result) {
                Bundle data = new Bundle();
                data.putSerializable("upay_result", result);
                Router.getInstance().route("/page/scan/response").withExtras(data)
                        .navigateForResult((Activity) AlipayCSBPresenter.this.getContext(), 10001);

                // The release comes after the result has been handed to the response page.
                UpayTask.getInstance().release();
            }
        });
    }

}
