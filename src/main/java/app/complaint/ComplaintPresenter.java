/*
 * Drives the complaint screen. With photos attached, submit compresses and uploads each one, joins
 * the returned picture addresses with commas and sends that string as the feedback content; with
 * no photos it sends the feedback at once. Image-picker results come back through
 * handleActivityResult and are posted on the RxBus as photo events. A successful submission opens
 * a confirmation dialog whose button closes the screen and stamps the complaint time in AppRate.
 */
package app.complaint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brisatix.rennevel.cache.service.AppRate;
import com.brisatix.rennevel.data.model.UploadImageResult;
import com.brisatix.rennevel.events.EventPhotoTake;
import com.brisatix.rennevel.ui.service.complaint.ComplaintFragment;
import com.brisatix.util.rx.RxBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.album.ImagePicker;
import async.task.TaskRunner;
import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.remote.api.UsersApi;
import app.complaint.usecase.SubmitFeedbackPresenter;
import app.net.request.RequestBodies;
import app.files.FileUtils;
import app.ui.dialog.ConfirmDialog;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import io.reactivex.annotations.NonNull;

public class ComplaintPresenter extends ActivityPresenter<ComplaintFragment> {

    public ComplaintPresenter(ComplaintFragment fragment) {
        super(fragment);
    }

    /**
     * With no photos the feedback goes out at once with a null content. Otherwise a loading view
     * is shown and a 500 ms timer starts the work. RxJava timers emit on the computation
     * scheduler, so the blocking uploads run off the calling thread. An exception thrown in the
     * success consumer is routed to the error consumer, which only hides the loading view, so a
     * failed upload sends no feedback.
     */
    @SuppressLint("CheckResult")
    public void submit(final String type, final String contact, final List<File> files) {
        if (!files.isEmpty()) {
            getFragment().getLoadingView().showLoading();
            final Observable<Long> observable = Observable.timer(500, TimeUnit.MILLISECONDS);

            observable.subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    final String url = uploadImages(files);
                    getFragment().getLoadingView().hideLoading();
                    submitFeedback(type, url, contact);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    getFragment().getLoadingView().hideLoading();
                }
            });
        } else {
            submitFeedback(type, null, contact);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. For request code 10003, each picked path is posted
        // with its position in the pick order, so three picks post indices 0, 1 and 2.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10003:
                    final List<String> paths = ImagePicker.getResult(data);
                    for (int i = 0; i < paths.size(); i++) {
                        RxBus.getDefault().post(new EventPhotoTake(new File(paths.get(i)), i, null));
                    }
                    break;
            }
        }
    }

    /**
     * Files go through two mapping steps on the io scheduler. Non-GIF files are recompressed with
     * Luban, taking the first file it returns, while GIFs pass through unchanged. Each file is
     * then uploaded with a blocking call and mapped to its returned picture address. scan folds
     * the addresses in order and blockingLast keeps the last fold, so addresses a, b and c give
     * "a,b,c". The list must be non-empty, as submit ensures, because blockingLast throws
     * NoSuchElementException on an empty stream.
     */
    private String uploadImages(final List<File> files) {
        return Observable.fromIterable(files)
                .observeOn(Schedulers.io())
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        if (FileUtils.isGifFile(file)) {
                            return file;
                        }
                        return top.zibin.luban.Luban.with(getFragment().getContext())
                                .load(file)
                                .get()
                                .get(0);
                    }
                })
                .map(new Function<File, String>() {
                    @Override
                    public String apply(@NonNull File currentFile) throws Exception {
                        String changePic = "";
                        if (!(currentFile == null)) {

                            MultipartBody.Part part;

                            // GIFs are sent with an explicit image/gif type; other files use the
                            // default image part.
                            if (FileUtils.isGifFile(currentFile)) {
                                part = RequestBodies.createTypedFilePart(currentFile, "image/gif");
                            } else {
                                part = RequestBodies.createImagePart(currentFile);
                            }
                            final UploadImageResult image = UsersApi.getInstance().uploadImage(part).blockingFirst();
                            changePic = image.getPic();
                        }
                        return changePic;
                    }
                })
                .scan(new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String joined, String url) throws Exception {
                        return joined + "," + url;
                    }
                })
                .blockingLast();
    }

    /**
     * Runs SubmitFeedbackPresenter through the main-thread task runner, sharing the fragment's
     * loading view. On success the dialog's positive button dismisses it, finishes the view and
     * then records the current time as the last complaint time.
     */
    private void submitFeedback(String type, String url, String contact) {
        TaskRunner.mainThread().startTask(new SubmitFeedbackPresenter(getFragment().getLoadingView()), new SubmitFeedbackPresenter.SubmitFeedbackRequest(type, url, contact),
                new ErrorObserver<SubmitFeedbackPresenter.SubmitFeedbackResult>() {
                    @Override
                    public void onSuccess(SubmitFeedbackPresenter.SubmitFeedbackResult result) {
                        final ConfirmDialog dialog = new ConfirmDialog(ComplaintPresenter.this.getContext());
                        ((ConfirmDialog) dialog.setTitle("提交成功").setMessage("谢谢您的建议，我们会持续为您改进")).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                ComplaintPresenter.this.getView().finish();
                                AppRate.putLastComplainTime(System.currentTimeMillis());
                            }
                        });
                        dialog.show();
                    }
                });
    }
}
