/*
 * Handles share actions passed to onAction by number. Action 1 compresses an image, uploads it and
 * opens a feed page with the result. Action 2 opens a fixed web page. Actions 3 and 4 pass the
 * image path in a Share object to PayAppChecker, and actions 5 and 6 hand it to QQShareManager.
 * Action 7 opens a messaging composer. Each share path treats the data string as an image path.
 */
package app.share2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tauth.UiError;
import com.brisatix.rennevel.http.model.UploadImageResult;
import com.brisatix.rennevel.qq.model.QQShareBean;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.wechat.Share;

import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.permission.listener.ActionListener;
import app.display.ToastManager;
import app.image.BitmapUtils2;
import app.json.FastJsonUtils;
import app.util.log.AppLog;
import app.cache.local.UserManager;
import app.remote.usecase.UploadImageUseCase;
import app.base.ErrorObserver;
import app.qqshare.QQShareManager;
import async.task.TaskRunner;
import app.core.navigation.router.Router;
import encoding.UrlEncoder;
import app.pay.PayAppChecker;

public class ShareHandler implements ActionListener {

    /**
     * Compression runs first. Only its onSuccess starts the upload task, and only the upload's
     * onSuccess builds and opens the feed URL. Each stage's failure shows its own toast and ends
     * the chain.
     */
    private void uploadAndShare(final Context context, String shareImagePath) {
        // The File passed to onSuccess is what gets uploaded and measured.
        top.zibin.luban.Luban.with(BaseApplication.getInstance().getApplicationContext()).setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(final File file) {
                TaskRunner.direct().startTask(new UploadImageUseCase(), new UploadImageUseCase.Request("/v3/Image/upload", file), new ErrorObserver<UploadImageUseCase.Response2>() {
                    @Override
                    public void onSuccess(UploadImageUseCase.Response2 response2) {
                        final UploadImageResult imageResult = response2.getImageResult();
                        if (imageResult == null) {
                            ToastManager.getInstance().showLong("图片上传错误");
                            return;
                        }
                        // Width and height are measured on the compressed file, not on
                        // shareImagePath, so they describe the uploaded image.
                        Point imageSize = BitmapUtils2.getImageSize(file.getPath());
                        Map<String, Object> map = new HashMap<>();
                        // Takes the first non-empty of pic, the first entry of pics, and url. If
                        // none is set, the map carries only width and height and navigation still
                        // happens.
                        if (!TextUtils.isEmpty(imageResult.getPic())) {
                            map.put("url", imageResult.getPic());
                        } else if (imageResult.getPics() != null && !imageResult.getPics().isEmpty() && !TextUtils.isEmpty(imageResult.getPics().get(0))) {
                            map.put("url", imageResult.getPics().get(0));
                        } else if (!TextUtils.isEmpty(imageResult.getUrl())) {
                            map.put("url", imageResult.getUrl());
                        }
                        map.put("width", imageSize.x);
                        map.put("height", imageSize.y);
                        // The JSON map is URL-encoded so it stays a single query value beside the
                        // session token.
                        Router.getInstance().build("https://circle.vendor.example" + "/feeds/new?token=" + UserManager.getInstance().getSessionToken() + "&share=" + UrlEncoder.urlEncode(FastJsonUtils.toJson(map))).navigation(context);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs before the toast.
                        super.onError(e);
                        ToastManager.getInstance().showLong("图片上传失败");
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastManager.getInstance().showLong("图片压缩失败");
            }

            @Override
            public void onStart() {
            }
        }).load(shareImagePath).launch();
    }

    /**
     * Registers a callback under the key "sharecomponent" before starting the share. Completion,
     * error and cancel each call removeAll with that same key.
     */
    private void shareQq(Context context, int shareType, String imagePath) {
        QQShareBean qqShareBean = new QQShareBean();
        qqShareBean.setShareType(shareType)
                .setType(2)
                .setImageUrl(imagePath);
        QQShareManager.getInstance().addCallback("sharecomponent", new QQShareManager.ShareCallback() {

            @Override
            public void onComplete(Object o) {
                QQShareManager.getInstance().removeAll("sharecomponent");
            }

            @Override
            public void onError(UiError uiError) {
                AppLog.error(uiError.errorMessage);
                QQShareManager.getInstance().removeAll("sharecomponent");
            }

            @Override
            public void onCancel() {
                QQShareManager.getInstance().removeAll("sharecomponent");
            }
        });
        // The cast requires context to be an Activity; any other Context throws
        // ClassCastException.
        QQShareManager.getInstance().shareToQQ((Activity) context, qqShareBean, "sharecomponent");
    }

    private void shareWechat(int shareType, String imagePath) {
        Share share = new Share();
        Share.Params params = new Share.Params();
        share.setType(Share.Type.IMAGE.ordinal());
        params.setImage(imagePath);
        share.setParams(params);
        // Type, params and action are all set before the Share object is handed over.
        share.setShareAction(0);
        PayAppChecker.getInstance().share(share);
    }

    @Override
    public void onAction(Context context, int action, String data) {
        switch (action) {
            case 1: {
                uploadAndShare(context, data);
                break;
            }
            case 2: {
                Router.getInstance().build("https://www.vendor.example/antservice").navigation(context);
                break;
            }
            case 3: {
                shareWechat(0, data);
                break;
            }
            case 4: {
                shareWechat(1, data);
                break;
            }
            case 5: {
                shareQq(context, 0, data);
                break;
            }
            case 6: {
                shareQq(context, 1, data);
                break;
            }
            case 7: {
                // ACTION_SENDTO with a bare mmsto: URI opens a messaging app with no recipient.
                // startActivity throws ActivityNotFoundException if no app handles it.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setData(Uri.parse("mmsto:"));
                context.startActivity(smsIntent);
                break;
            }
            // Unknown action codes are ignored.
            default: {
                break;
            }
        }
    }
}
