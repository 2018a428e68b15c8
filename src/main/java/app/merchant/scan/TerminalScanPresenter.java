/*
 * Handles what a terminal scan produces. An image picked from the album is decoded with ML Kit and
 * its first barcode goes to the fragment. handleUrl sends a scanned string to a route in a fixed
 * order: local weex templates, the devtool, weex pages (optionally fetching page data first),
 * login tokens, and in test builds a switch for a local log server. Anything else goes to the
 * ScanQrCode service, whose returned URL is passed back to the fragment. loadConfig fetches the
 * terminal URL for the fragment.
 */
package app.merchant.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.weltanix.logkit.LogKit;
import com.brisatix.rennevel.ui.main.scan.TerminalScanFragment;
import com.brisatix.http.HttpEnv;
import com.brisatix.service.data.model.UserData;
import com.brisatix.util.http.UrlUtil;
import com.brisatix.weex.WeexManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.dialog.ConfirmDialog;
import app.display.ToastManager;
import app.remote.usecase.PageDetailUseCase;
import app.remote.usecase.TerminalScanUseCase;
import app.remote.usecase.ScanQrCode;
import app.remote.usecase.SugarLogin;
import app.http3.RetrofitClient;
import app.album.ImagePicker;
import app.util.log.AppLog;
import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.config2.EnvConfig;
import app.debug.DebugSwitches;
import app.core.navigation.router.Router;
import app.session.UserSession;
import weex.resource.WeexUrl;
import async.task.ApiCall;
import async.task.TaskRunner;

public class TerminalScanPresenter extends ActivityPresenter<TerminalScanFragment> {

    public TerminalScanPresenter(TerminalScanFragment view) {
        super(view);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; this override only adds the album case.
        super.handleActivityResult(requestCode, resultCode, data);
        //相册选图返回
        if (requestCode == 10006 && resultCode == Activity.RESULT_OK) {
            try {
                List<String> selectedPhotosPathList = ImagePicker.getSelectedPaths(data);
                // Only the first selected path is read, even if several were chosen.
                Uri uri = Uri.fromFile(new File(selectedPhotosPathList.get(0)));
                // If the file cannot be read, the IOException is caught below and shown as a toast
                // instead of a scan.
                InputImage image = InputImage.fromFilePath(getContext(), uri);
                final BarcodeScanner scanner = BarcodeScanning.getClient();
                scanner.process(image).addOnSuccessListener(new OnSuccessListener<List<Barcode>>(){
                    @Override
                    public void onSuccess(List<Barcode> barcodes) {
                        // Only the first barcode found goes to the fragment. An image with none
                        // shows a dialog and the screen stays open.
                        if (barcodes.size() > 0) {
                            getView().handleDetectionResult(barcodes.get(0));
                        } else {
                            ConfirmDialog dialog = new ConfirmDialog(getContext());
                            dialog.setPositiveButton("我知道了", view -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }).setMessage("照片中未发现二维码/条形码").show();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        AppLog.error(e.getMessage());
                    }
                }).addOnCompleteListener(task -> scanner.close());
            } catch (IOException e) {
                e.printStackTrace();
                ToastManager.getInstance().showLong("图片读取失败");
            }
        }
    }

    /**
     * Builds the page detail request from the URL host and its id and pageName query values. On
     * success it opens the URL with the returned detail. The screen is finished on both success
     * and error, so a failed fetch silently closes it.
     */
    public void openPageWithData(String url, WeexUrl weexUrl) {
        TaskRunner.getInstance().execute(new PageDetailUseCase(),
                new PageDetailUseCase.Request(weexUrl.getHost(),
                        weexUrl.queryParams.get("id"),
                        weexUrl.queryParams.get("pageName")),
                new ApiCall.Callback<PageDetailUseCase.Response2>() {
                    @Override
                    public void onSuccess(PageDetailUseCase.Response2 result) {
                        Router.getInstance().openWithData(getContext(), url, result.getDetail());
                        getView().finish();
                    }
                    @Override
                    public void onError(Throwable e) {
                        getView().finish();
                    }
                });
    }

    /**
     * The checks run in order and each matching branch returns. A URL matching none of them falls
     * through to server-side recognition at the end. errorType only affects that final request.
     */
    public void handleUrl(String url, int errorType){
        //自定义url模式 wsweex://local，带 _wx_tpl 参数
        if (url.contains("wsweex://local") && url.contains("_wx_tpl")) {
            Router.getInstance().build(url).navigate(getContext());
            getView().finish();
            return;
        }
        if (UrlUtil.isUrl(url)) {
            WeexUrl weexUrl = new WeexUrl(url);
            // Checked before isWeexUrl, so a devtool link is never routed as a normal weex page.
            if (weexUrl.isDevtool() && weexUrl.isInvalid()) {
                WeexManager.openDevtool(weexUrl);
                getView().finish();
                return ;
            }
            if (weexUrl.isWeexUrl()){
                // A plain substring test, so hasPageData=1 anywhere in the URL switches to the
                // page data path, which finishes the screen itself.
                if (url.contains("hasPageData=1")) {
                    openPageWithData(url, weexUrl);
                } else {
                    Router.getInstance().open(getContext(), url);
                    getView().finish();
                }
                return ;
            }else if (url.contains("where=getToken")){
                handleLoginToken(url);
                getView().finish();
                return ;
            }
        }

        /**
         * 开发模式且开启日志收集时，扫描 local_server=true 的链接开启本地日志收集
         */
        if (EnvConfig.isTestEnv && DebugSwitches.hasLogCollect()){
            if(url.contains("local_server=true")) {
                try {
                    Uri uri = Uri.parse(url);
                    String devtool = uri.getQueryParameter("_log_devtool");
                    String mark = uri.getQueryParameter("mark");
                    // The _log_devtool and mark query values are passed as given and may be null
                    // if absent.
                    LogKit.getInstance().startLocalServer(this.getContext().getApplicationContext(),devtool,mark);
                    Map extInfo = new HashMap<>(8);
                    UserData userData = UserSession.getInstance().getUserData();
                    extInfo.put("userId", userData.getUserId());
                    extInfo.put("ucUserId", userData.getUc_user_id());
                    extInfo.put("merchantId", userData.getMerchantId());
                    extInfo.put("merchantSn", userData.getMerchantSn());
                    extInfo.put("merchantUserId", userData.getMerchant_user_id());
                    extInfo.put("role",userData.getRole());
                    extInfo.put("cellphone",userData.getCellphone());
                    LogKit.getInstance().setExtInfo(extInfo);
                    // The flag is cleared and the Retrofit client reset before leaving. finish is
                    // inside the try, so if any step throws, the screen stays open after the stack
                    // trace.
                    HttpEnv.enabled = false;
                    RetrofitClient.getInstance().resetInstance();
                    getView().finish();
                } catch (Exception e){
                    e.printStackTrace();
                }
                return ;
            }else if (url.contains("local_server=false")) {
                getView().finish();
                return ;
            }
        }

        String errorTypeString;
        // Maps the caller's code to the service's string: 256 becomes "2", −1 stays "−1", and any
        // other value, for example 0, becomes "1".
        if (errorType == 256) {
            errorTypeString = "2";
        } else if (errorType == -1) {
            errorTypeString = "-1";
        } else {
            errorTypeString = "1";
        }

        TaskRunner.getInstance().execute(new ScanQrCode(),
                new ScanQrCode.ScanQrCodeRequest(url, errorTypeString),
                new ApiCall.Callback<ScanQrCode.ScanQrCodeResult>() {
                    @Override
                    public void onSuccess(ScanQrCode.ScanQrCodeResult result) {
                        // A result without data is ignored: no toast, and the screen stays open.
                        if(result.getData() != null){
                            getView().returnResult(result.getData().getParams().getUrl());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastManager.getInstance().showLong("识别失败，请稍后重试");
                    }
                });
    }

    /**
     * Sends the whole scanned URL as the login request. Only a toast reports the outcome, and no
     * state is changed here.
     */
    public void handleLoginToken(String tokenUrl) {
        TaskRunner.getInstance().execute(new SugarLogin(), new SugarLogin.SugarLoginRequest2(tokenUrl), new ApiCall.Callback<SugarLogin.SugarLoginResult>() {
            @Override
            public void onSuccess(SugarLogin.SugarLoginResult result) {
                ToastManager.getInstance().showLong("登录成功");
            }

            @Override
            public void onError(Throwable e) {
                ToastManager.getInstance().showLong("登录失败");
            }
        });
    }

    public void loadConfig() {
        // Only success is handled here; failures are left to ErrorObserver. On success the scan
        // data is given to the fragment as its terminal URL.
        TaskRunner.getInstance().execute(new TerminalScanUseCase(), new TerminalScanUseCase.Request(), new ErrorObserver<TerminalScanUseCase.Response2>() {
            @Override
            public void onSuccess(TerminalScanUseCase.Response2 result) {
                getView().setTerminalUrl(result.getScanData());
            }
        });
    }
}
