/*
 * Merges the old and new photo lists slot by slot. It splits the result into three fixed slots and
 * a comma-joined string of extra photo URLs, then sends everything through RealNameApi's
 * store-photo call. merge() picks an entry for each index, and slot() makes sure every fixed slot
 * is a non-null detail. The response is observed on the main thread, and on success the callback
 * gets a Result carrying the store id from the params.
 */
package com.brisatix.rennevel.ui.merchant.domain.usecase;

import android.text.TextUtils;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.merchant.domain.model.PicAndPoiDetail;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.merchant.realname.RealNameApi;
import async.task.ApiCall;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Submits the store photos for audit. Slots are positional: 0 brand (door head), 1 indoor,
 * 2 outdoor, the rest are other photos. For each slot a new photo replaces the old one; a slot
 * with neither is sent empty.
 */
public class SubmitMerchantPhoto extends BaseMvpPresenter<SubmitMerchantPhoto.Params, SubmitMerchantPhoto.Result> {

    public SubmitMerchantPhoto(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(Params params) {
        // Example: old [A, B, C] and new [X, null, Y with an empty photo] merge to [X, B, C].
        List<PicAndPoiDetail> photos = merge(params.oldPhotos, params.newPhotos);
        // slot() turns a missing or null slot into an empty detail, so brand.photo and the other
        // fixed photos can be read without null checks.
        PicAndPoiDetail brand = slot(photos, 0);
        PicAndPoiDetail indoor = slot(photos, 1);
        PicAndPoiDetail outdoor = slot(photos, 2);
        List<PicAndPoiDetail> others = new ArrayList<>();
        List<String> otherUrls = new ArrayList<>();
        // Extras from index 3 on keep only entries with a non-empty photo. Gaps and blank entries
        // are therefore left out of both the detail list and the joined URL string.
        for (int i = 3; i < photos.size(); i++) {
            PicAndPoiDetail p = photos.get(i);
            if (p != null && !TextUtils.isEmpty(p.photo)) {
                others.add(p);
                otherUrls.add(p.photo);
            }
        }
        RealNameApi.getInstance().submitMerchantPhotoStore(brand.photo, indoor.photo, outdoor.photo,
                        TextUtils.join(",", otherUrls), brand, indoor, outdoor, others)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
                    @Override
                    public void onNext(BooleanResponse response) {
                        getCallback().onSuccess(new Result(params.storeId));
                    }
                });
    }

    private static List<PicAndPoiDetail> merge(List<PicAndPoiDetail> oldPhotos, List<PicAndPoiDetail> newPhotos) {
        // The merged list is as long as the longer input. A null list counts as empty, so two null
        // lists give an empty result.
        int size = Math.max(oldPhotos == null ? 0 : oldPhotos.size(), newPhotos == null ? 0 : newPhotos.size());
        List<PicAndPoiDetail> merged = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PicAndPoiDetail fresh = newPhotos != null && i < newPhotos.size() ? newPhotos.get(i) : null;
            PicAndPoiDetail old = oldPhotos != null && i < oldPhotos.size() ? oldPhotos.get(i) : null;
            // A new entry is used only when its photo is non-empty; otherwise the old entry at
            // that index is kept, and it may be null.
            merged.add(fresh != null && !TextUtils.isEmpty(fresh.photo) ? fresh : old);
        }
        return merged;
    }

    private static PicAndPoiDetail slot(List<PicAndPoiDetail> photos, int index) {
        PicAndPoiDetail p = index < photos.size() ? photos.get(index) : null;
        return p != null ? p : new PicAndPoiDetail();
    }

    public static class Params implements ApiCall.Params {
        public final String storeId;
        public final List<PicAndPoiDetail> oldPhotos;
        public final List<PicAndPoiDetail> newPhotos;

        public Params(String storeId, List<PicAndPoiDetail> oldPhotos, List<PicAndPoiDetail> newPhotos) {
            this.storeId = storeId;
            this.oldPhotos = oldPhotos;
            this.newPhotos = newPhotos;
        }
    }

    public static class Result implements ApiCall.Result {
        public final String storeId;

        public Result(String storeId) {
            this.storeId = storeId;
        }
    }
}
