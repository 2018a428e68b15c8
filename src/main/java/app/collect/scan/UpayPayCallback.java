/*
 * Callback that CollectScanPresenter hands to UpayTask.pay. It keeps the presenter and the order
 * through weak references and forwards each result to onUpayResult while the presenter is still
 * reachable. Afterwards it always reports a "pay" event with the result as JSON.
 */
package app.collect.scan;

import com.brisatix.upay.bean.UpayOrder;
import com.brisatix.upay.bean.UpayResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.alipay.config.UpayCallback;
import app.json.GsonHelper;
import app.monitor.MonitorFacade;

public class UpayPayCallback implements UpayCallback {

    // Weak references so a pending payment does not keep the presenter or the order alive
    public WeakReference<UpayOrder> orderRef;
    public WeakReference<CollectScanPresenter> presenterRef;

    public UpayPayCallback(CollectScanPresenter presenter, UpayOrder order) {
        presenterRef = new WeakReference<>(presenter);
        orderRef = new WeakReference<>(order);
    }

    @Override
    public void onResult(UpayResult upayResult) {
        CollectScanPresenter presenter = presenterRef.get();
        if (null != presenter) {
            // If the order is no longer reachable, null is passed, and onUpayResult then only
            // hides loading.
            presenter.onUpayResult(upayResult, orderRef.get());
        }

        // The report is sent even when the presenter is gone.
        Map<String, Object> body = new HashMap<>();
        body.put("where", "pay");
        body.put("result", GsonHelper.getInstance().getGson().toJson(upayResult, UpayResult.class));

        MonitorFacade.report("upay", body);
    }
}
