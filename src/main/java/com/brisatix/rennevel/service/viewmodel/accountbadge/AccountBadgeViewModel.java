/*
 * Tracks a tree of account badges: it loads the tree for the subclass's getTreeId, compares it
 * with the previous load, and keeps a registry of AbstractBadge renderers and per-code LiveData
 * that views observe. loadBadges passes the server list through updateDynamicBadges, which emits
 * update and remove events, and then applyBadges, which creates or updates registry badges, posts
 * their statuses and drops stale ones. clearBadgeByCode hides a badge locally, lowers the count of
 * its first count-type parent and reports the clear. A report that fails is queued in the shared
 * cleanMakeupStore. A poll started at construction joins the queued codes into one comma-separated
 * upload; onCleared stops it.
 */
package com.brisatix.rennevel.service.viewmodel.accountbadge;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taobao.weex.ui.component.WXComponent;
import com.tencent.mmkv.MMKV;
import com.brisatix.rennevel.service.model.AccountBadge;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.util.log.AppLog;
import app.reflect.ReflectUtils;
import async.task.TaskRunner;
import app.popup.view.BadgeGifLoader;
import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeLevels;
import o.e0.l.badge.BadgeRegistry;
import app.util3.EventTracker;
import app.event.EventDispatcher;
import app.base.ErrorObserver;
import app.usecase.PageLoadUseCase;
import app.usecase.AccountBadgeLoadUseCase;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

public abstract class AccountBadgeViewModel extends ViewModel {
    public static final String INDEX_KEY = "index";
    /**
     * Keyed by badge id in applyBadges but by code in getBadgeLiveData callers; entries are
     * created on demand, so any lookup also registers the key and changes what isUntracked
     * reports.
     */
    public Map<String, MutableLiveData<AccountBadge>> badgeLiveDataByCode = new ConcurrentHashMap<>();
    /**
     * Holds one status LiveData per code; null is posted when a badge is hidden or removed,
     * otherwise the registry's AbstractBadge.
     */
    public Map<String, MutableLiveData<AbstractBadge>> statusLiveDataByCode = new ConcurrentHashMap<>();
    /**
     * Only the first component registered under a code is kept; removeComponent also strips its
     * click listeners.
     */
    public Map<String, WXComponent> componentMap = new ConcurrentHashMap<>();
    public MutableLiveData<List<AccountBadge>> badgesLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadedLiveData = new MutableLiveData<>();
    public MMKV badgeTreeStore = MMKV.mmkvWithID("badge_tree");
    public DisposableObserver<Long> pollDisposable;
    /**
     * Static, so every subclass instance shares one queue of failed clear reports. INDEX_KEY holds
     * the next free slot, and every other key is a slot number holding one code.
     */
    public static MMKV cleanMakeupStore = MMKV.mmkvWithID("badge_clean_makeup");
    /**
     * Each emission is a retry count; the initializer's filter decides whether it restarts
     * polling.
     */
    public PublishSubject<Integer> retrySubject = PublishSubject.create();
    /**
     * Incremented only by failed batch uploads and never reset, so after the third failure no
     * emission passes the filter again.
     */
    public int retryCount = 0;
    public List<AccountBadge> currentBadges = new ArrayList<>();
    /**
     * Last known non-dynamic-group badge per code, used by updateDynamicBadges to detect new,
     * changed and vanished codes.
     */
    public Map<String, AccountBadge> badgesByCode = new ConcurrentHashMap<>();

    {
        // Runs during construction, before any subclass field initializers, so implementations can
        // only rely on the map passed in.
        initBadgeLiveData(badgeLiveDataByCode);
        retrySubject.filter(new Predicate<Integer>() {
            @Override
            public boolean test(Integer integer) throws Exception {
                // Integer division lets counts 0, 1 and 2 through (0/3, 1/3 and 2/3 are 0) and
                // blocks 3 and above. For example, the third failed upload sets retryCount to 3,
                // and 3/3 = 1.
                return AccountBadgeViewModel.this.retryCount / 3 == 0;
            }
        }).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (pollDisposable != null) {
                    pollDisposable.dispose();
                }
                // Replacing the poll restarts its 10 s initial delay; disposing the previous one
                // first keeps a single poll running.
                pollDisposable = startPolling();
            }
        });
        // Emitting 0 here starts the first poll as soon as the ViewModel is built.
        retrySubject.onNext(retryCount);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Completing the subject stops a late upload failure from starting a new poll.
        retrySubject.onComplete();
        if (pollDisposable != null) {
            pollDisposable.dispose();
        }
    }

    public abstract String getTreeId();

    private DisposableObserver<Long> startPolling() {
        // Waits 10 000 ms, then ticks every 1 000 ms; each tick rescans the queue, so a batch can
        // be re-sent while an earlier upload of the same codes is still pending.
        return Observable.interval(10 * 1000, 1000, TimeUnit.MILLISECONDS).subscribeWith(new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                collectPendingClears();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private List<AccountBadge> newBadgeList() {
        return new ArrayList<>();
    }

    /**
     * 重置角标状态
     */
    public void resetBadges() {
        // An empty list takes the clean branch of applyBadges, hiding and unregistering every
        // registry badge.
        applyBadges(newBadgeList());
    }

    /**
     * 初始化ViewModel内所有livedata
     */
    public abstract void initBadgeLiveData(Map<String, MutableLiveData<AccountBadge>> badgeLiveDataByCode);

    public void removeComponent(String code) {
        if (componentMap.containsKey(code)) {
            WXComponent component = componentMap.get(code);
            try {
                // Clears the component's private click-listener list through reflection, so the
                // component no longer dispatches to listeners it still holds.
                List<?> v = (List<?>) ReflectUtils.getFieldValue(component, "mHostClickListeners", true);
                if (v != null) {
                    v.clear();
                }
                // Inside the try, so if reflection throws, the component stays mapped and a later
                // registerComponent for that code is ignored.
                componentMap.remove(code);
            } catch (Exception e) {

            }
        }
    }

    public void registerComponent(String code, WXComponent component) {
        // First registration wins; to replace a component, call removeComponent first.
        if (!componentMap.containsKey(code)) {
            componentMap.put(code, component);
        }
    }

    /**
     * Leaves currentBadges, badgesByCode and the static clean queue untouched, so queued clear
     * reports still upload afterwards.
     */
    public void clearAll() {
        badgeTreeStore.clearAll();
        badgeLiveDataByCode.clear();
        statusLiveDataByCode.clear();
        componentMap.clear();
        loadedLiveData.postValue(false);
        BadgeRegistry.clearAll();
    }

    /**
     * Does nothing for an empty code or one without a registry badge, so a second clear of the
     * same code is a no-op.
     */
    public void clearBadgeByCode(final String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (BadgeRegistry.getBadge(code) == null) {
            return;
        }
        // May be null if the code isn't in the last applied list; the tracker call and parent
        // update then get no badge data, and the parent step is skipped.
        AccountBadge badge = findBadgeByCode(code);
        EventTracker.trackRedSpotClick(badge);
        // 更新第一个计数类型父节点的 count 数量
        if (badge != null) {
            // Walks parents in list order; getBadgeLiveData creates empty LiveData for unknown
            // parent codes, and those are skipped like non-count parents.
            for (String c : badge.getParents()) {
                MutableLiveData<AccountBadge> pLiveData = getBadgeLiveData(c);
                AccountBadge pb = pLiveData.getValue();
                // Type 2 is the count type that applyBadges feeds from extra.getValue.
                if (pb == null || pb.getType() != 2) {
                    continue;
                }

                AppLog.debug("clearBadgeByCode >>> code = %s", code);

                AbstractBadge ab = BadgeRegistry.getBadge(pb.getCode());
                if (ab != null) {
                    // Lowers the parent's shown count by one. For example, a parent showing 5
                    // shows 4 after one child is cleared.
                    ab.setCount(ab.getCount() - 1);
                    ab.refresh();
                }
                // Stops at the first count-type parent even when it has no registry badge, so
                // higher ancestors are never adjusted.
                break;
            }
        }

        // 更新自身的状态
        BadgeRegistry.getBadge(code).hide();
        BadgeRegistry.removeBadge(code);
        getStatusLiveData(code).postValue(null);
        // Reports the single cleared code. Success needs no action because local state is already
        // updated.
        TaskRunner.direct().startTask(
                new PageLoadUseCase(),
                new PageLoadUseCase.PageLoadRequest(code),
                new ErrorObserver<PageLoadUseCase.PageLoadResult>() {
                    @Override
                    public void onSuccess(PageLoadUseCase.PageLoadResult result) {
                    }

                    /**
                     * 如果请求失败，更新存储本地的上传请求
                     */
                    @Override
                    public void onError(Throwable e) {
                        // Appends at the current index and then advances it. For example, with
                        // index 0, code "a" is stored under key "0" and index becomes 1, so each
                        // failure gets its own slot.
                        int index = cleanMakeupStore.getInt(INDEX_KEY, 0);
                        cleanMakeupStore.putString(String.valueOf(index), code);
                        cleanMakeupStore.putInt(INDEX_KEY, ++index);
                    }
                }
        );
    }

    @SuppressLint("CheckResult")
    public void collectPendingClears() {
        // The shared queue may hold only INDEX_KEY or nothing at all.
        String[] allKeys = cleanMakeupStore.allKeys();
        if (allKeys == null) {
            return;
        }
        // Builds a single comma-joined string from every queued code, in key order as returned by
        // the store.
        Observable.fromIterable(Arrays.asList(allKeys))
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String index) throws Exception {
                        // Skips the counter entry, whose value is the next slot number, not a
                        // code.
                        return !index.equals(INDEX_KEY);
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String index) throws Exception {
                        return cleanMakeupStore.getString(index, null);
                    }
                })
                .reduce(new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String s, String s2) throws Exception {
                        // Joins pairwise. For example, slots holding "a", "b" and "c" become "a,b"
                        // and then "a,b,c". With no code slots, reduce emits nothing and no upload
                        // happens.
                        return s + "," + s2;
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Runs once per tick that finds at least one queued code.
                uploadPendingClears(s);
            }
        });
    }

    private void uploadPendingClears(final String codes) {
        TaskRunner.direct().startTask(
                new PageLoadUseCase(),
                new PageLoadUseCase.PageLoadRequest(codes),
                new ErrorObserver<PageLoadUseCase.PageLoadResult>() {
                    @Override
                    public void onSuccess(PageLoadUseCase.PageLoadResult result) {
                        // Removes only the entries whose code was part of this upload; INDEX_KEY
                        // and codes queued while the request was in flight stay.
                        List<String> uploaded = Arrays.asList(codes.split(","));
                        // Rescans the live store rather than the keys that were sent, so a slot
                        // added during the request survives unless it holds an already uploaded
                        // code.
                        String[] keys = cleanMakeupStore.allKeys();
                        if (keys != null) {
                            for (String key : keys) {
                                // Compares by code value. Duplicate slots for one code are all
                                // removed together, and INDEX_KEY keeps growing so new slots never
                                // reuse a key.
                                if (!key.equals(INDEX_KEY)
                                        && uploaded.contains(cleanMakeupStore.getString(key, null))) {
                                    cleanMakeupStore.removeValueForKey(key);
                                }
                            }
                        }
                    }

                    /**
                     * 如果请求失败，依照计数器的大小有选择地重启轮询
                     */
                    @Override
                    public void onError(Throwable e) {
                        // Counts this failure and emits it. The filter restarts the poll only
                        // while the count is below 3; the running poll keeps ticking in any case.
                        retrySubject.onNext(++AccountBadgeViewModel.this.retryCount);
                    }
                });
    }

    /**
     * Linear search over the last applied list; returns the first badge with a matching code, or
     * null.
     */
    public AccountBadge findBadgeByCode(String code) {
        for (AccountBadge b : currentBadges) {
            if (!b.getCode().equals(code)) {
                continue;
            }
            return b;
        }
        return null;
    }

    public MutableLiveData<AccountBadge> getBadgeLiveData(String code) {
        // Lazily creates and stores the LiveData, so observers can subscribe before the badge is
        // loaded.
        MutableLiveData<AccountBadge> queryLiveData = badgeLiveDataByCode.get(code);
        if (queryLiveData == null) {
            queryLiveData = new MutableLiveData<>();
            badgeLiveDataByCode.put(code, queryLiveData);
        }
        return queryLiveData;
    }

    public MutableLiveData<List<AccountBadge>> getBadgesLiveData() {
        return badgesLiveData;
    }

    public MutableLiveData<AbstractBadge> getStatusLiveData(String code) {
        // A null code gets a fresh LiveData that is not stored, so values posted to it reach no
        // shared observer.
        if (code == null) {
            return new MutableLiveData<>();
        }
        MutableLiveData<AbstractBadge> statusLiveData = statusLiveDataByCode.get(code);
        if (statusLiveData == null) {
            statusLiveData = new MutableLiveData<>();
            statusLiveDataByCode.put(code, statusLiveData);
        }
        return statusLiveData;
    }

    public MutableLiveData<Boolean> getLoadedLiveData() {
        return loadedLiveData;
    }

    public boolean isUntracked(String code) {
        // Reflects keys created by initBadgeLiveData, by applyBadges (by id) and by any
        // getBadgeLiveData call.
        return !badgeLiveDataByCode.containsKey(code);
    }

    /**
     * 角标初始化入口，您可在相关的ViewModel中调用一次
     */
    public void loadBadges() {
        // Load failures are ignored, leaving the previous state in place.
        TaskRunner.mainThread().startTask(
                new AccountBadgeLoadUseCase(),
                new AccountBadgeLoadUseCase.AccountBadgeLoadRequest(getTreeId()),
                new ErrorObserver<AccountBadgeLoadUseCase.AccountBadgeLoadResult>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(AccountBadgeLoadUseCase.AccountBadgeLoadResult result) {
                        // updateDynamicBadges must run before applyBadges because both read the
                        // same list and events are emitted against the previous badgesByCode.
                        List<AccountBadge> badges = result.getBadges();
                        updateDynamicBadges(badges);
                        applyBadges(badges);
                    }
                }
        );
    }

    private void updateDynamicBadges(List<AccountBadge> badges) {
        // Dynamic-group badges never enter badgesByCode; they only protect an existing entry with
        // the same code from removal below.
        for (AccountBadge badge : badges) {
            // 动态汇总的角标不处理
            if (badge.getIs_dynamic_group() == 1) {
                continue;
            }
            // 如果不存在更新key
            if (!badgesByCode.containsKey(badge.getCode())) {
                // A new code is stored and announced even if it has no extra.
                badgesByCode.put(badge.getCode(), badge);
                EventDispatcher.emitEvent("badge_updated_" + badge.getCode());
                continue;
            }
            // 如果存在数量不相同更新
            if (badgesByCode.get(badge.getCode()).getExtra() != null
                    && badge.getExtra() != null
                    && badgesByCode.get(badge.getCode()).getExtra()
                    .getValue() != badge.getExtra().getValue()) {
                // Replaced only when both extras exist and their values differ; a change to or
                // from a missing extra is not announced.
                badgesByCode.put(badge.getCode(), badge);
                EventDispatcher.emitEvent("badge_updated_" + badge.getCode());
            }
        }
        // The ConcurrentHashMap iterator supports remove during traversal.
        Iterator<Map.Entry<String, AccountBadge>> iterator = badgesByCode.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AccountBadge> entry = iterator.next();
            // 如果包含 key 不更新
            boolean canRemove = true;
            // Matches by code against every incoming badge, including dynamic-group ones.
            for (AccountBadge badge : badges) {
                if (badge.getCode().equals(entry.getKey())) {
                    canRemove = false;
                    break;
                }
            }
            // 如果不存在移除
            if (canRemove) {
                // Announces the removal before dropping the entry, so listeners get the code of
                // each badge that disappeared.
                EventDispatcher.emitEvent("badge_removed_" + entry.getKey());
                iterator.remove();
            }
        }
    }

    private void applyBadges(List<AccountBadge> badges) {
        // Null or empty input clears everything. Neither badgesLiveData nor loadedLiveData is
        // posted on this path.
        if (badges == null || badges.size() == 0) {
            currentBadges.clear();
            // clean
            Iterator<String> iterator = BadgeRegistry.getBadgeKeys().iterator();
            // Hides and unregisters each badge, then nulls its status so observers stop showing
            // it.
            while (iterator.hasNext()) {
                String key = iterator.next();
                AbstractBadge badge = BadgeRegistry.getBadge(key);
                if (badge != null) {
                    badge.hide();
                    BadgeRegistry.removeBadge(key);
                }
                // Runs even when the registry returned no badge, so that code's status is still
                // nulled.
                getStatusLiveData(key).postValue(null);
                iterator.remove();
            }
            return;
        }
        // Keeps the caller's list instance; later changes to that list are seen by
        // findBadgeByCode.
        currentBadges = badges;
        badgesLiveData.postValue(currentBadges);
        // 更新现有
        for (AccountBadge badge : currentBadges) {
            // 如果是动态汇总的角标，不生成对应的LiveData
            if (badge.getIs_dynamic_group() == 0) {
                // Keyed by id, unlike the code-keyed registry and status maps.
                MutableLiveData<AccountBadge> mLiveData = getBadgeLiveData(badge.getId());
                mLiveData.postValue(badge);
            }
            String code = badge.getCode();
            String content = "";

            // A renderer is created once per code; its level comes from the clear rule's action
            // when present, otherwise BadgeLevels.defaultLevel.
            AbstractBadge target = BadgeRegistry.getBadge(code);
            if (target == null) {
                int level = BadgeLevels.defaultLevel;
                AccountBadge.ClearRuleBean rule = badge.getClear_rule();
                if (rule != null) {
                    level = rule.getAction();
                }
                target = new BadgeGifLoader(code, badge.getType(), level);
                BadgeRegistry.putBadge(code, target);
            }
            // Timestamp and limit are refreshed on every load, even for renderers that already
            // existed.
            target.setTimestamp(badge.getCtime());
            target.setLimit(badge.getPriority());
            AccountBadge.ExtraBean extra = badge.getExtra();
            int type = badge.getType();
            // Type 1 is a plain dot with fixed text; type 4 uses the extra url as title, type 3
            // the extra text as subtitle, and type 2 the extra value as count. Other types, or a
            // missing extra, leave content empty.
            if (type == 1) {
                content = "纯红点";
            } else if (type == 4) {
                if (extra != null) {
                    target.setTitle(extra.getUrl());
                    content = String.valueOf(extra.getUrl());
                }
            } else if (type == 3) {
                if (extra != null) {
                    target.setSubtitle(extra.getText());
                    content = String.valueOf(extra.getText());
                }
            } else if (type == 2) {
                if (extra != null) {
                    target.setCount(extra.getValue());
                    content = String.valueOf(extra.getValue());
                }
            }
            // Content is written back onto the badge object, which is the same instance posted
            // through badgesLiveData.
            badge.setContent(content);
            getStatusLiveData(code).postValue(target);
        }
        // Posted after statuses, so observers of the loaded flag see it only once every status has
        // been queued.
        loadedLiveData.postValue(true);
        // 更新已删除
        Iterator<String> keys = BadgeRegistry.getBadgeKeys().iterator();
        // Second pass: removes registry badges whose code is absent from the new list.
        while (keys.hasNext()) {
            String code = keys.next();
            // The membership test uses AccountBadge.equals against a probe whose only field set is
            // the code.
            AccountBadge tmp = new AccountBadge();
            tmp.setCode(code);
            if (badges.contains(tmp)) {
                continue;
            }
            // Every registry key has a badge here, since the loop iterates the registry's own
            // keys.
            getStatusLiveData(code).postValue(null);
            AbstractBadge badge = BadgeRegistry.getBadge(code);
            badge.hide();
            BadgeRegistry.removeBadge(code);
            keys.remove();
        }
    }
}
