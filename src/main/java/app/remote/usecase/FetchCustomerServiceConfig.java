/*
 * Requests the customer-service config from the config repository, sending the device OS version,
 * brand, model and current network type. The first successful response is kept in the static
 * cachedConfig for all later calls, and once it is cached execute reports the stored object
 * without a network call. The observer receives both the view and the data view from the base
 * presenter. The cache is set only in onNext, so an error leaves it null and the next call asks
 * again.
 */
package app.remote.usecase;

import com.brisatix.rennevel.data.model.CustomerServiceConfig;
import com.brisatix.util.app.BaseApplication;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.device.DeviceInfo2;
import app.device.NetworkUtils;
import app.remote.api.ConfigRepository;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;

/**
 * 联系客服
 */
public class FetchCustomerServiceConfig extends BaseMvpPresenter<FetchCustomerServiceConfig.FetchCustomerServiceConfigRequest, FetchCustomerServiceConfig.FetchCustomerServiceConfigResult> {

    public static CustomerServiceConfig cachedConfig = null;

    public FetchCustomerServiceConfig(ViewController viewController) {
        super(viewController);
    }

    public FetchCustomerServiceConfig() {
    }

    @Override
    public void execute(FetchCustomerServiceConfigRequest fetchCustomerServiceConfigRequest) {

        // No placeholder is set before the request, so every call made before the first response
        // arrives starts its own request.
        if (cachedConfig == null) {
            ConfigRepository.getInstance().getCustomerServiceConfig(DeviceInfo2.getOsVersion(), DeviceInfo2.getBrand(), DeviceInfo2.getModel(), NetworkUtils.getNetworkType(BaseApplication.getInstance()))
                    .subscribe(new LoadingObserver<CustomerServiceConfig>(this, getView(), getDataView()) {
                        @Override
                        public void onNext(CustomerServiceConfig customerServiceConfig) {
                            cachedConfig = customerServiceConfig;
                            FetchCustomerServiceConfig.this.getUseCaseCallback().onSuccess(new FetchCustomerServiceConfigResult(customerServiceConfig));
                        }
                    });
        }else {
            getUseCaseCallback().onSuccess(new FetchCustomerServiceConfigResult(cachedConfig));
        }
    }

    public static class FetchCustomerServiceConfigRequest implements ApiCall.Params {

    }

    public static class FetchCustomerServiceConfigResult implements ApiCall.Result {

        private CustomerServiceConfig config;

        public FetchCustomerServiceConfigResult(CustomerServiceConfig config) {
            this.config = config;
        }

        public CustomerServiceConfig getConfig() {
            return config;
        }
    }
}
