/*
 * Gives page presenters a shared base: it holds the page view weakly, collects every network
 * subscription in one CompositeDisposable, and supplies image compression, location and risk
 * reporting, module loading and verification-code requests. Each request takes an observable from
 * a repository or UsersApi, observes it on the Android main thread and hands the result through a
 * LoadingSubscriber whose onNext passes it to a Callback. Order matters across the lifecycle: the
 * constructor attaches the view, onResume registers with RxBus, and onDestroy unregisters,
 * disposes all subscriptions, asks the view to show its error state and finally clears the view
 * reference through load().
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.amap.api.location.AMapLocation;
import com.brisatix.rennevel.data.model.Dialog;
import com.brisatix.rennevel.data.model.RiskAuditStatus;
import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.data.model.risk.RiskAuditInfo;
import com.brisatix.ui.layout.ModuleDataList;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.util.rx.RxBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import app.route.ModuleGuard;
import app.route.PageView;
import app.route.Presenter;
import app.cache.local.UserManager;
import app.remote.api.LoadingSubscriber;
import app.remote.api.LocationReporter;
import app.remote.api.NewPageRepository;
import app.remote.api.RiskRepository;
import app.remote.api.UsersApi;
import app.presenter2.SessionStartTask;
import app.callback2.Callback;
import app.location.LocationCache;
import app.location.LocationRequester;
import app.core.navigation.router.Router;
import app.router.RouteArrivalCallback;
import app.device.DeviceInfo2;
import app.device.NetworkUtils;
import app.files.FileUtils;

/**
 * V is the concrete view type that getView casts the stored reference to.
 */
public abstract class BasePresenter<V extends PageView<? extends Presenter>> implements Presenter {

    public final Context context;

    /**
     * Weak so the presenter does not keep a finished page alive. getView returns null once it is
     * collected or cleared.
     */
    public WeakReference<PageView<? extends Presenter>> viewRef;

    /**
     * Every request below adds its subscription here, so one dispose in onDestroy cancels them all
     * before the view goes away.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public BasePresenter(Context context, PageView<? extends Presenter> view) {
        this.context = context;
        attachView(view);
    }

    @Override
    public <T extends Presenter> void attachView(PageView<T> view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void load() {
        // Despite its name this detaches the view: it clears the weak reference, so afterwards
        // getView returns null and isEnabled returns false.
        if (null != viewRef) {
            viewRef.clear();
        }
    }

    @Override
    public boolean isEnabled() {
        // True only while a view is attached and has not been collected or cleared.
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void onResume() {
        // Exceptions from registering are printed and swallowed, so onResume itself never throws.
        try {
            RxBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Passes the view's loading dialog only when refreshing is true, otherwise null. The
        // second argument is always true here.
        SessionStartTask.start(refreshing ? getView().getLoadingDialog() : null, true);
    }

    @Override
    @Nullable
    public V getView() {
        // Unchecked cast from the stored PageView to V.
        return viewRef == null ? null : (V)viewRef.get();
    }

    @Override
    public File compressImage(File imageFile) {
        // GIF files are returned unchanged. Other images are compressed synchronously by Luban on
        // the calling thread, and the first file of the result list is returned. On IOException
        // the method returns null.
        if (FileUtils.isGifFile(imageFile)) {
            return imageFile;
        }

        try {
            List<File> list = top.zibin.luban.Luban.with(context.getApplicationContext()).load(imageFile).get();
            return list.get(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void uploadFile(File imageFile, Callback<File> callback) {

        // GIFs reach the callback at once, with no loading indicator and no compression.
        if (FileUtils.isGifFile(imageFile)) {
            callback.onResult(imageFile);
            return;
        }

        top.zibin.luban.Luban.with(context.getApplicationContext()).load(imageFile).setCompressListener(new top.zibin.luban.OnCompressListener() {

            // Records whether showLoading returned true, so the listener hides only a loading
            // indicator it actually showed.
            public boolean loading = false;

            @Override
            public void onSuccess(File compressFile) {
                // The callback runs before the loading indicator is hidden.
                callback.onResult(compressFile);
                if (loading && getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the original file is passed to the callback uncompressed.
                callback.onResult(imageFile);
                if (loading && getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onStart() {
                // If no view is attached at start, loading stays false and neither completion path
                // touches the view.
                if (getView() != null) {
                    loading = getView().showLoading();
                }
            }

        }).launch();
    }

    private void uploadWithLocation(final int sourceType,final String merchantId, String storeId, String payTime,AMapLocation amapLocation) {

        // Longitude and latitude are sent as decimal strings. Without a location, all six location
        // fields are sent as null, but merchant, store and time are still reported.
        if (amapLocation != null) {
            uploadRiskInfo(
                sourceType,
                String.valueOf(amapLocation.getLongitude()),
                String.valueOf(amapLocation.getLatitude()),
                amapLocation.getProvince(),
                amapLocation.getCity(),
                amapLocation.getDistrict(),
                amapLocation.getAddress(),
                merchantId,
                storeId,
                payTime
            );
        } else {
            uploadRiskInfo(sourceType, null, null, null, null, null, null, merchantId, storeId, payTime);
        }
    }

    @Override
    public void showMessage(int type, String msg) {

        // Despite its name, this reports a user action with location: msg travels as the pay-time
        // argument, and the merchant id comes from the current user.
        AMapLocation amapLocation = LocationCache.getInstance().getLocation();

        // Only type 0 with a cached location reports immediately. Every other type, or a missing
        // cache, starts a fresh location request whose LocationReporter carries the same
        // arguments.
        if (type == 0 && amapLocation != null) {
            uploadWithLocation(
                    type,
                    UserManager.getInstance().getUser().merchant.id,
                    UserManager.getInstance().getCurrentStoreId(),
                    msg,
                    amapLocation
            );
        } else {
            LocationRequester.create(context.getApplicationContext())
                    .setCallback(new LocationReporter(
                            type,
                            UserManager.getInstance().getUser().merchant.id,
                            UserManager.getInstance().getCurrentStoreId(),
                            msg
                    ))
                    .start();
        }
    }

    @Override
    public void runWithPermission(int pageType, final Runnable jumpAction) {
        // Fetches the guide dialog for pageType; ModuleGuard.showDialog then decides, with that
        // dialog, whether and when jumpAction runs.
        disposables.addAll(
            RiskRepository.getInstance().checkGuideInfoList(pageType)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<Dialog>(context, getView(), true, false) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Dialog dialog) {
                        ModuleGuard.showDialog(context, dialog, jumpAction);
                    }
                })

        );
    }

    public void loadModules(String pageName, Callback<ModuleDataList> callback) {
        // The callback receives the module list only on success. On failure LoadingSubscriber's
        // own error handling applies and the callback is never called.
        disposables.addAll(
                NewPageRepository.getInstance().getModuleOfField(pageName)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(new LoadingSubscriber<ModuleDataList>(context, getView(), true, false) {
                            @Override
                            public void onNext(ModuleDataList moduleDataList) {
                                callback.onResult(moduleDataList);
                            }
                        })
        );
    }

    // 上传位置和设备信息
    private void uploadRiskInfo(final int sourceType,String lon, String lat, String province, String city, String region, String district, String merchantId, String storeId, final String payInfo) {

        // Sends the location together with device brand, model, IMEI, IP address, network type and
        // Wi-Fi MAC address. The subscriber gets a null view, and its onNext ignores the response.
        disposables.addAll(
                UsersApi.getInstance()
                .saveUserAction(sourceType, lon, lat, province, city, region, district, merchantId, storeId, payInfo, DeviceInfo2.getBrand(), DeviceInfo2.getModel(), DeviceInfo2.getImei(BaseApplication.getInstance()), NetworkUtils.getIpAddress(BaseApplication.getInstance()), NetworkUtils.getNetworkType(BaseApplication.getInstance()), NetworkUtils.getWifiMacAddress(BaseApplication.getInstance()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BooleanResponse>(context, null, false, false) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull BooleanResponse booleanResponse) {
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // Unregistering comes first, then disposal, so no RxBus event or pending response reaches
        // the page after this point.
        try {
            RxBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        disposables.dispose();

        // Read before load() clears the reference, otherwise this would always be null.
        V view = getView();
        if (view != null) {
            view.showError();
        }

        // 销毁view
        load();
    }

    private void navigateToLogin() {
        // Opens the login route with logout set to true. Once the route is found, onFound hides
        // any loading indicator on the attached view.
        Router.getInstance().build("/page/login")
            .withBoolean("logout", true)
            .navigate(context, new RouteArrivalCallback() {
                @Override
                public void onArrival(Postcard postcard) {

                }

                @Override
                public void onFound(Postcard postcard) {
                    if (getView() != null) {
                        getView().hideLoading();
                    }
                }
            });
    }

    @Override
    public void requestData(String dataName, String authcode, final Callback callback) {

        // A null or empty dataName returns without calling the callback.
        if (TextUtils.isEmpty(dataName)) {
            return;
        }

        // Each case sends authcode to a different UsersApi call. The untyped callback receives a
        // StringResponse for ResetPassword and the manager-password cases, and a BooleanResponse
        // for the phone cases. Unknown names, such as a misspelled case, send nothing and never
        // call the callback.
        switch (dataName) {
            // 找回密码
            case "ResetPassword":
                disposables.addAll(
                        UsersApi.getInstance().findPasswordAuthCode(authcode)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(new LoadingSubscriber<StringResponse>(context, getView(), true, false) {
                                @Override
                                public void onNext(@io.reactivex.annotations.NonNull StringResponse stringResponse) {
                                    callback.onResult(stringResponse);
                                }
                            })
                );
                break;
            // 更换手机号
            case "ChangePhone":
                disposables.addAll(
                        UsersApi.getInstance().sendNewCellphoneAuthCode(authcode)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(new LoadingSubscriber<BooleanResponse>(context, getView(), true, false) {
                                @Override
                                public void onNext(@io.reactivex.annotations.NonNull BooleanResponse booleanResponse) {
                                    callback.onResult(booleanResponse);
                                }
                            })
                );
                break;

            // 删除收银员或超级管理员手机号
            case "DeleteCashierPhone":
            case "DeleteSuperAdminPhone":
                disposables.addAll(
                        UsersApi.getInstance().sendOriginalCellphoneAuthCode(authcode)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(new LoadingSubscriber<BooleanResponse>(context, getView(), true, false) {
                                @Override
                                public void onNext(@io.reactivex.annotations.NonNull BooleanResponse booleanResponse) {
                                    callback.onResult(booleanResponse);
                                }
                            })
                );
                break;
            // Example: BankcardManagerPassword calls findMerchantManagerPasswordAuthCode, and the
            // callback receives a StringResponse.
            case "ManagerPassword":
            case "BankcardManagerPassword":
            case "switchWithdrawMode":
                disposables.addAll(
                        UsersApi.getInstance().findMerchantManagerPasswordAuthCode(authcode)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(new LoadingSubscriber<StringResponse>(context, getView(), true, false) {
                                @Override
                                public void onNext(@io.reactivex.annotations.NonNull StringResponse stringResponse) {
                                    callback.onResult(stringResponse);
                                }
                            })
                );

                break;
            default:
                break;
        }

    }


    // 检查风险审核状态
    @Override
    public void loadRiskAuditStatus(int eventId, final Callback<RiskAuditStatus> callback) {
        disposables.addAll(
            RiskRepository.getInstance()
                .getRiskAuditStatus(eventId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<RiskAuditStatus>(context, getView(), true, false) {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull RiskAuditStatus riskAuditStatus) {
                        // A null callback is allowed here; the status is then fetched and dropped.
                        if (callback != null) {
                            callback.onResult(riskAuditStatus);
                        }
                    }
                })
        );
    }

    // 获取风险审核信息, 出错时不做处理
    @Override
    public void loadRiskAuditInfo(int eventId, final Callback<RiskAuditInfo> callback) {
        disposables.addAll(
            RiskRepository.getInstance()
                .getRiskAuditInfo(eventId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<RiskAuditInfo>(context, getView(), true, false) {

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull RiskAuditInfo riskAuditInfo) {
                        // Unlike loadRiskAuditStatus, the callback is not null-checked.
                        callback.onResult(riskAuditInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                })
        );
    }
}
