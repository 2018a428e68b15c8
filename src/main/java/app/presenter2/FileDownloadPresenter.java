package app.presenter2;

import com.brisatix.util.app.BaseApplication;

import java.io.File;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.files.FileUtils;

public class FileDownloadPresenter extends BaseMvpPresenter<FileDownloadPresenter.Request, FileDownloadPresenter.Response2> {

    public FileDownloadPresenter() {
    }

    public FileDownloadPresenter(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void request(Request request) {
        // GIF files skip the processing chain and are returned as given. No loading is shown or
        // hidden for them.
        if (FileUtils.isGifFile(Request.getFile(request))) {//gif额外处理
            getCallback().onSuccess(new Response2(Request.getFile(request)));
            return;
        }
        // All other files go through the chain with the application context. Loading is shown in
        // onStart and hidden on both success and error.
        top.zibin.luban.Luban.with(BaseApplication.getInstance())
                .load(Request.getFile(request)).setCompressListener(new top.zibin.luban.OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                getCallback().onSuccess(new Response2(file));
                // getView can be null, so each view call is guarded.
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            // On error the loading is hidden, but no callback method is called.
            @Override
            public void onError(Throwable throwable) {
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onStart() {
                if (getView() != null) {
                    getView().showLoading();
                }
            }
        }).launch();

    }


    public static class Request implements ApiCall.Params {
        public final File file;

        public Request(File file) {
            this.file = file;
        }

        public static File getFile(Request request) {
            return request.file;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public final File file;

        public Response2(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }
}
