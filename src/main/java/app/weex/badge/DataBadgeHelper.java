/*
 * Binds the badge markers declared in a Weex component's dataBadge attribute to the app's badge
 * registry and view model. applyDataBadge parses the attribute and either subscribes to badge
 * LiveData or, for badges that are not displayed, only installs a click listener. Each status
 * change reaches positionBadgeWhenReady, which waits until the component's view sits under a
 * parent and grandparent, then attaches and offsets the badge. It may also add a
 * BadgeClickListener that hides and clears the badge on click. Click listeners are swapped through
 * reflection on WXComponent internals, and any exception in that swap or in parsing is swallowed.
 */
package app.weex.badge;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.google.gson.reflect.TypeToken;
import com.taobao.weex.ui.component.WXComponent;
import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.widget.weex.DataBadge;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeLevels;
import o.e0.l.badge.BadgeRegistry;
import app.device.ui.ActivityStack;
import app.display.ScreenUtil;
import app.json.GsonHelper;
import app.reflect.ReflectUtils;
import app.util3.EventTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

public class DataBadgeHelper {

    /**
     * Entry point for both observer paths; it only defers to positionBadgeWhenReady, so a null
     * badge ends there with no effect.
     */
    public static void handleBadgeUpdate(AbstractBadge abstractBadge,
                                         WXComponent parentNode,
                                         WXComponent component,
                                         DataBadge dataBadge,
                                         MainAccountBadgeViewModel viewModel) {
        positionBadgeWhenReady(abstractBadge, parentNode, component, dataBadge, viewModel);
    }

    /**
     * Runs after a badge with a clear rule is shown; callers pass the component's parent, so the
     * listener lands on that node rather than on the badge's own component.
     */
    public static void attachBadgeClickListener(WXComponent parentNode,
                                                DataBadge badge,
                                                MainAccountBadgeViewModel viewModel) {
        replaceBadgeClickListener(parentNode, badge, viewModel);
    }

    /**
     * Reads the component's private mHostClickListeners list by reflection and deletes the earlier
     * badge listeners in it before adding the new one through the reflective addClickListener
     * call.
     */
    public static void replaceBadgeClickListener(WXComponent component,
                                                 DataBadge dataBadge,
                                                 MainAccountBadgeViewModel viewModel) {
        // Any reflection or cast failure is swallowed by the empty catch; if it happens before
        // addClickListener, no listener is added.
        try {
            BadgeClickListener clickListener = new BadgeClickListener(dataBadge, viewModel);
            List<WXComponent.OnClickListener> listeners =
                    (List<WXComponent.OnClickListener>) ReflectUtils.getField(component, "mHostClickListeners", true);

            // A null list skips the removal, and the add below still runs.
            if (listeners != null) {
                Iterator<WXComponent.OnClickListener> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    // Matching is by type, not identity, so listeners installed for any badge code
                    // are dropped, not just this one.
                    if (iterator.next() instanceof BadgeClickListener) {
                        iterator.remove();
                    }
                }
            }
            ReflectUtils.invoke(component, "addClickListener", clickListener);
        } catch (Exception e) {}
    }


    /**
     * Called after every attribute update. It needs MainActivity in the activity stack to reach
     * the shared view model and returns silently without it. The attribute must be a JSON array of
     * DataBadge objects; only the first is used, and an empty array or bad JSON ends in the
     * swallowed catch.
     */
    public static void applyDataBadge(WXComponent component, Map<String, Object> attrs) {
        MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
        if (mainActivity == null) {
            return;
        }
        MainAccountBadgeViewModel viewModel = mainActivity.getViewModelProvider().get(MainAccountBadgeViewModel.class);
        String valueJson = (String) attrs.get("dataBadge");
        if (valueJson != null) {
            try {
                List<DataBadge> badgeList = GsonHelper.getInstance().getGson().fromJson(valueJson, new TypeToken<List<DataBadge>>() {
                }.getType());
                DataBadge dataBadge = badgeList.get(0);
                // A badge without a code cannot be looked up, so it is ignored.
                if (TextUtils.isEmpty(dataBadge.getCode())) {
                    return;
                }
                // Display 1 wires the LiveData observers; any other value skips them and only
                // installs the click listener on this component itself.
                if (dataBadge.getDisplay() == 1) {
                    // The Weex instance context serves as the LifecycleOwner; a context that is
                    // not an AppCompatActivity throws and is swallowed.
                    AppCompatActivity vieContext = (AppCompatActivity) component.getInstance().getContext();

                    // Known code: watch its status LiveData directly. Unknown code: watch the
                    // account badge LiveData, whose BadgeRefreshObserver subscribes to status once
                    // that badge arrives.
                    if (viewModel.hasBadge(dataBadge.getCode())) {
                        // Dropping this owner's observers first stops repeated attribute updates
                        // from stacking duplicate observers.
                        viewModel.getStatusLiveData(dataBadge.getCode()).removeObservers(vieContext);
                        viewModel.getStatusLiveData(dataBadge.getCode()).observe(vieContext, new Observer<AbstractBadge>() {
                            @Override
                            public void onChanged(@Nullable AbstractBadge abstractBadge) {
                                handleBadgeUpdate(abstractBadge, component.getParent(), component, dataBadge, viewModel);
                            }
                        });
                        // Posting the registry's current badge replays the state to the new
                        // observer when this page sits above MainActivity.
                        if (!(ActivityStack.getInstance().getTopActivity() instanceof MainActivity)) {
                            // 通知小红点更新角标信息
                            viewModel.getStatusLiveData(dataBadge.getCode()).postValue(BadgeRegistry.getBadge(dataBadge.getCode()));
                        }
                    } else {
                        viewModel.getAccountBadgeLiveData(dataBadge.getCode()).removeObservers(vieContext);
                        viewModel.getAccountBadgeLiveData(dataBadge.getCode()).observe(vieContext, new BadgeRefreshObserver(viewModel, vieContext, component, dataBadge));
                    }
                } else {
                    replaceBadgeClickListener(component, dataBadge, viewModel);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Polls every 200 ms until the component's real view has a parent and a grandparent, then
     * attaches the badge on the main thread. distinct() lets false and true through once each, so
     * the attach runs at most once; the interval is disposed after true, and ends once the
     * component's instance is destroyed. A null badge returns before any polling.
     */
    public static void positionBadgeWhenReady(@Nullable AbstractBadge badge,
                                              WXComponent parentNode,
                                              WXComponent component, DataBadge dataBadge, MainAccountBadgeViewModel viewModel) {
        if (badge == null) {
            return;
        }
        Observable
                .interval(200, TimeUnit.MILLISECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // Checked on every tick, so a destroyed instance completes the stream even
                        // if the view never becomes ready.
                        return !component.getInstance().isDestroy();
                    }
                })
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) throws Exception {
                        return component.getRealView() != null && component.getRealView().getParent() != null && component.getRealView().getParent().getParent() != null;
                    }
                })
                .distinct()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean value) {
                        if (value) {
                            Context ctx = component.getRealView().getContext();
                            Point point = new Point();
                            // Offsets are in dip from the DataBadge and are converted to pixels.
                            // For position 0, style 1 and offset (10, 4), the point is dip (4, 2);
                            // other styles subtract 8 from both, giving (2, -4). Position 1 adds 8
                            // to x, and position 5 subtracts x from 8; both keep y. Any other
                            // position leaves the point at (0, 0).
                            switch (dataBadge.getPosition()) {
                                case 0:
                                    if (badge.getStyle() == 1) {
                                        point.x = ScreenUtil.dipToPxInt(ctx, dataBadge.getOffset().getX() - 6);
                                        point.y = ScreenUtil.dipToPxInt(ctx, dataBadge.getOffset().getY() - 2);
                                    } else {
                                        point.x = ScreenUtil.dipToPxInt(ctx, (dataBadge.getOffset().getX() - 8));
                                        point.y = ScreenUtil.dipToPxInt(ctx, (dataBadge.getOffset().getY() - 8));
                                    }
                                    break;
                                case 1:
                                    point.x = ScreenUtil.dipToPxInt(ctx, (8 + dataBadge.getOffset().getX()));
                                    point.y = ScreenUtil.dipToPxInt(ctx, dataBadge.getOffset().getY());
                                    break;
                                case 5:
                                    point.x = ScreenUtil.dipToPxInt(ctx, (8 - dataBadge.getOffset().getX()));
                                    point.y = ScreenUtil.dipToPxInt(ctx, dataBadge.getOffset().getY());
                                    break;
                                default:
                                    break;
                            }
                            // An existing badge view is hidden before it is attached again on each
                            // status change.
                            if (badge.getBadge() != null) {
                                badge.hide();
                            }
                            badge.attachTo(component.getRealView(), dataBadge.getPosition(), point);
                            badge.refresh();

                            // The account badge is looked up by the badge's name. The display
                            // event is tracked even when that lookup returns null, and the click
                            // listener is added only when a clear rule exists.
                            AccountBadge accountBadge = viewModel.getAccountBadge(badge.getName());
                            EventTracker.trackRedSpotDisplay(accountBadge);
                            if (accountBadge != null && accountBadge.getClear_rule() != null) {
                                attachBadgeClickListener(parentNode, dataBadge, viewModel);
                            }
                            // Disposing ends the interval, so no ticks run after the first true
                            // value.
                            dispose();
                        }
                    }

                    // An error from the predicate or the map ends the stream here, with no attach
                    // and no report.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears a badge when its host is clicked. If the data badge code is not a known badge, the
     * code of the observed account badge is used instead. Only a badge at position
     * BadgeLevels.minLevel is hidden and cleared.
     */
    public static class BadgeClickListener implements WXComponent.OnClickListener {

        public DataBadge badge;
        public MainAccountBadgeViewModel viewModel;

        public BadgeClickListener(DataBadge badge, MainAccountBadgeViewModel viewModel) {
            this.badge = badge;
            this.viewModel = viewModel;
        }

        @Override
        public void onHostViewClick() {
            String accountCode = badge.getCode();
            if (!viewModel.hasBadge(accountCode)) {
                AccountBadge accountBadge = viewModel.getAccountBadgeLiveData(accountCode).getValue();
                if (accountBadge != null) {
                    accountCode = accountBadge.getCode();
                }
            }
            if (accountCode != null) {
                AbstractBadge abstractBadge = BadgeRegistry.getBadge(accountCode);
                if (abstractBadge != null && abstractBadge.getPosition() == BadgeLevels.minLevel) {
                    // 点击后隐藏角标并清除
                    abstractBadge.hide();
                    // Hiding and clearing both use the resolved code, which may differ from the
                    // DataBadge's own code.
                    viewModel.clearBadge(accountCode);
                }
            }
        }
    }
}
