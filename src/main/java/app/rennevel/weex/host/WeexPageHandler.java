/*
 * Extends the Weex page container with activity-result handling and a debug console hook: results
 * with RESULT_OK are turned into event-router calls, and page exceptions in the test environment
 * are forwarded to a console service on the bundle's development host.
 */
package app.rennevel.weex.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.weex.WXSDKInstance;
import com.brisatix.rennevel.events.EventLivenessDetectionResult;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.widget.x5.response.PageResultResp;
import com.brisatix.util.http.UrlUtil;
import com.brisatix.weex.model.WeexResponse;

import java.util.ArrayList;
import java.util.List;

import app.album.ImagePicker;
import async.task.ApiCall;
import async.task.TaskRunner;
import app.config2.EnvConfig;
import face.verify.FaceVerifyManager;
import app.remote.usecase.SetConsole;
import app.image.BitmapUtils2;
import app.weex.container.WeexPageContainer;
import app.weex.container.WeexPageHost;

public class WeexPageHandler extends WeexPageContainer {

    public Activity hostActivity;

    public WeexPageHandler(WeexPageHost host) {
        super(host);
        // Taken once from the host's page control at construction.
        hostActivity = host.getPageControl().getActivity();
    }

    public void sendConsoleLog(String ip, String log) {

        // Fire and forget: both callbacks are empty, so failures are dropped.
        TaskRunner.direct().startTask(new SetConsole(),
                new SetConsole.SetConsoleRequest(ip, log),
                new ApiCall.Callback<SetConsole.SetConsoleResult>() {
                    @Override
                    public void onSuccess(SetConsole.SetConsoleResult data) {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK get only the superclass handling.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Any request code without its own case is reported back as a PageResultResp
                // carrying that code; the default sitting first does not change which codes match.
                default:
                    PageResultResp pageResult = new PageResultResp(requestCode);
                    getEventRouter().setPageResult(WeexResponse.data(pageResult));
                    break;
                // picked images
                case 10003:
                    List<String> pickedPathList = ImagePicker.parseResult(data);
                    // Each picked file is sent as Base64 text in pick order; an empty pick sends
                    // nothing.
                    if (pickedPathList.size() > 0) {
                        List<String> resultList = new ArrayList<>();
                        for (String path : pickedPathList) {
                            resultList.add(BitmapUtils2.fileToBase64(path));
                        }
                        getEventRouter().onChoosePic(WeexResponse.data(resultList));
                    }
                    break;
                // scan result
                case 10000:
                    // The scan case needs a non-null intent with extras, otherwise this throws.
                    Bundle bundle = data.getExtras();
                    String text = bundle.getString("result");
                    getEventRouter().onScanCode(WeexResponse.data(text));
                    break;

                // liveness detection result
                case 10016:
                    Bundle bundle2 = data.getExtras();
                    // The "result" extra must be an EventLivenessDetectionResult, and the host's
                    // compat activity must be a BaseRenneVelActivity; either cast throws otherwise.
                    EventLivenessDetectionResult result = (EventLivenessDetectionResult) bundle2.get("result");
                    // The face-verify manager gets the compat activity and its loading view
                    // together with the result.
                    FaceVerifyManager.getInstance().handleResult(getHost().getActivityCompact(),((BaseRenneVelActivity) getHost().getActivityCompact()).getLoadingView(),result);
            }
        }
    }


    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance,errCode,msg);
        //如果是本地调试状态 将调试信息发送到console
        if(EnvConfig.isTestEnv&&UrlUtil.isValidUrl(instance.getBundleUrl())&&instance.getBundleUrl().contains("8081/dist")){
            String host=instance.getBundleUrl().split("/")[2];
            String ip=host.split(":")[0];
            sendConsoleLog("http://"+ip+":8787/console",msg);
        }
    }
}
