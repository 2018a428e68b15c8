package com.brisatix.rennevel.service.viewmodel;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.Version;

import app.base.ErrorObserver;
import app.ui.dialog.DialogQueue;
import app.util3.EventTracker;
import app.version.update.UpdateDialog;
import app.version.update.VersionChecker;
import async.task.TaskRunner;

/**
 * Asks the server for the latest app version and shows the update dialog for it.
 */
public class VersionViewModel extends ViewModel {

    /**
     * Starts a version check; the result (null on failure) arrives through the returned LiveData,
     * one of its own for each check.
     */
    public LiveData<Version> getVersion(LifecycleOwner owner) {
        final MutableLiveData<Version> versionLiveData = new MutableLiveData<>();
        TaskRunner.direct().startTask(new VersionChecker(), new VersionChecker.VersionRequest(),
                new ErrorObserver<VersionChecker.VersionResponse>() {
                    @Override
                    public void onSuccess(VersionChecker.VersionResponse response) {
                        versionLiveData.postValue(response.getVersion());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        versionLiveData.postValue(null);
                    }
                });
        return versionLiveData;
    }

    public LiveData<Version> checkVersion(LifecycleOwner owner) {
        return getVersion(owner);
    }

    public LiveData<Version> fetchVersion(LifecycleOwner owner) {
        return getVersion(owner);
    }

    /**
     * The update dialog: what is new, "update now" opening the download, and "later" unless the
     * update is forced. It joins the page's dialog queue, so it shows once the dialogs queued
     * before it have closed and the ones queued after it wait for it.
     *
     * @param pageName the page's dialog queue (PopPages)
     */
    public void showVersionDialog(final Version version, final Context context, String pageName) {
        if (version == null || context == null) {
            return;
        }
        final UpdateDialog dialog = new UpdateDialog(context);
        dialog.setTitle("发现新版本" + (TextUtils.isEmpty(version.getVersion()) ? "" : " V" + version.getVersion()));
        dialog.setItems(version.getBody());
        View.OnClickListener update = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackVersionUpdate("AppUpdateClick", version);
                openDownload(context, version.getUrl());
            }
        };
        dialog.setPositiveButton("立即更新", update);
        if (version.isForce()) {
            // A forced update keeps the dialog up until the new version is installed: its button
            // only opens the download instead of closing the dialog as dialog buttons do.
            dialog.btnConfirm.setOnClickListener(update);
        } else {
            dialog.setNegativeButton("以后再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        EventTracker.trackVersionUpdate("AppUpdateDisplay", version);
        DialogQueue.getInstance().append(pageName, dialog, true);
    }

    public void showVersionUpdate(Version version, Context context, String pageName) {
        showVersionDialog(version, context, pageName);
    }

    private static void openDownload(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No browser to download with: nothing to open.
        }
    }
}
