/*
 * Decides whether to show a rating prompt for a page and records what the user does with it. The
 * static config fields must be filled before a popup is built: the constructor copies the global
 * config and only builds the views and dismiss handling when both configs are present. show() runs
 * shouldShow's gates in order: new-user window, score interval, global cancel limit, then the
 * per-page role and interval rules. Showing stamps a per-page appear time, and a dismiss not
 * caused by submit or complaint stamps cancel times, so those timestamps feed the next decision.
 * The listener reports each button to analytics and sends submit to the app market.
 */
package app.popup.rate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brisatix.rennevel.cache.service.AppRate;
import com.brisatix.rennevel.data.model.PopUpConfig;
import com.brisatix.rennevel.data.model.UserInfo;
import com.brisatix.service.config.ServiceEnv;
import com.brisatix.wechat.Share;

import java.util.HashMap;
import java.util.Map;

import app.cache.local.UserManager;
import skin.manager.SkinManager;
import app.util3.EventTracker;
import app.core.navigation.router.Router;
import app.rating.RatingListener;
import app.rating.RatingPopup;
import app.ui.dialog.DialogHost;
import app.util.date.DateUtils;
import app.device.ui.IntentUtils;
import app.display.ToastManager;
import app.glide.helper.ImageLoader;

public class AppRatePopup extends RatingPopup {

    /**
     * Shared by all instances; if it is null when a popup is built, no views are set up, comment
     * stays null and shouldShow returns false.
     */
    public static PopUpConfig sPopUpConfig;
    public static PopUpConfig.GlobalConfig sGlobalConfig;
    /**
     * Keyed by page key; read by resolveComment for the analytics comment and by checkPageConfig
     * for the per-page rules.
     */
    public static Map<String, PopUpConfig.PageConfig> sPageConfigs = new HashMap<>();
    /**
     * Only gates ordinary pages; the about page ignores it.
     */
    public static boolean rateEnabled;
    public boolean isAboutPage;
    /**
     * Cleared by submit and complaint so that recordCancel, run from the dismiss listener, does
     * not count those dismissals as cancels.
     */
    public boolean cancellable = true;
    public final String pageKey;
    //用于在统计数据中体现
    public String comment;
    public final Activity hostActivity;

    public final RatingListener ratingListener = new RatingListener() {
        @Override
        public boolean onCancel() {
            track("CancelUsualAlert", "取消");
            return false;
        }

        @Override
        public boolean onComplaint() {
            // Cleared before dismiss() so the dismiss listener sees it as false and skips
            // recordCancel.
            cancellable = false;
            AppRatePopup.this.dismiss();
            track("ConfirmUsualAlert", "吐槽");
            Router.getInstance().to("/page/feedback/editor").navigate();
            return true;
        }

        // The rounded rating picks the button row, for example 4.5 rounds to 5 and shows the
        // praise buttons, while 4.4 rounds to 4 and shows the complain buttons.
        @Override
        public void onRatingChanged(float rating, int source) {
            AppRatePopup.this.getHintView().setVisibility(View.GONE);
            int round = Math.round(rating);
            AppRatePopup.this.getDefaultButtons().setVisibility(View.GONE);
            if (round > 4) {
                AppRatePopup.this.getPraiseButtons().setVisibility(View.VISIBLE);
                AppRatePopup.this.getComplainButtons().setVisibility(View.GONE);
            } else {
                AppRatePopup.this.getPraiseButtons().setVisibility(View.GONE);
                AppRatePopup.this.getComplainButtons().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onLater() {
            track("CancelUsualAlert", "以后");
            return false;
        }

        @Override
        public boolean onClose() {
            track("CancelUsualAlert", "关闭");
            return false;
        }

        @Override
        public boolean onSubmit() {
            cancellable = false;
            AppRatePopup.this.dismiss();
            // Stamped before leaving, so shouldShow suppresses the prompt for score_interval after
            // a submit.
            AppRate.putLastSubmitTime(System.currentTimeMillis());
            track("ConfirmUsualAlert", "提交");
            // Only production builds open the market intent; if starting it throws, for example
            // with no market app installed, a web page is opened through Router instead.
            if (ServiceEnv.currentEnv.equals(ServiceEnv.Env.PROD)) {
                Intent intent = IntentUtils.getMarketIntent(AppRatePopup.this.hostActivity);
                try {
                    AppRatePopup.this.hostActivity.startActivity(intent);
                } catch (Exception e) {
                    Router.getInstance().openUrl("https://sj.qq.com/myapp/detail.htm?apkName=com.example.app");
                }
            } else {
                ToastManager.getInstance().showLongText("应用市场显然不会上架我们的测试包");
            }
            return true;
        }

        @Override
        public boolean onShare() {
            // The share route receives the Share.Type ordinal rather than the enum, plus title,
            // url and description strings.
            Map<String, Object> map = new HashMap<>();
            map.put("type", Share.Type.WEBPAGE.ordinal());
            map.put("title", "示例应用-商家收款神器");
            map.put("url", "https://www.app.example/download.html");
            map.put("description",
                    "280万商家的共同选择，操作便捷、账目清晰、到账快速，一站式专业解决移动支付收款问题");
            Router.getInstance().to("wosaifunc://app/share").withParams(map).start(AppRatePopup.this.hostActivity);
            return true;
        }
    };

    public AppRatePopup(Activity activity, String key) {
        super(activity);
        hostActivity = activity;
        pageKey = key;
        // The about-page key bypasses every gate in shouldShow and is never recorded as cancelled.
        isAboutPage = "apprater.name.about".equals(key);
        setListener(ratingListener);
        if (sPopUpConfig != null) {
            sGlobalConfig = sPopUpConfig.getGlobalConfig();
            if (sGlobalConfig != null) {
                initViews();
                setupDismiss();
                SkinManager.getInstance().setFontWeightRecursive(popupWindow.getContentView(), 0);
            }
            // Resolved once here and reused by every analytics call on this popup.
            comment = resolveComment();
        }

    }

    /**
     * Blocks when the stored cancel count has reached cancel_cnt and the last cancel is still
     * inside cancel_time. For example, with cancel_cnt "3" and cancel_time "24" in production
     * (86,400,000 ms), three cancels with the last one 10 hours ago return false. Otherwise the
     * per-page check decides.
     */
    private boolean checkCancelLimit(String name) {
        long currentTimeMillis = System.currentTimeMillis();
        int maxCancelCount = Integer.parseInt(sGlobalConfig.getCancel_cnt());
        long cancelInterval = toMillis(sGlobalConfig.getCancel_time());
        int cancelCount = AppRate.getCancelCount();
        Long lastCancelTime = AppRate.getLastCancelTime();
        if (cancelCount >= maxCancelCount && lastCancelTime != null && lastCancelTime + cancelInterval > currentTimeMillis) {
            return false;
        }
        return checkPageConfig(name);
    }

    private String getStarText() {
        // A rating of 3.6 gives "4星".
        return Math.round(getRatingBar().getRating()) + "星";
    }

    private String buildEventTitle(String action) {
        // Rounded 5 gives "5星", 1 to 4 gives "14星", and 0 gives "初始". For example, rating 3 on a
        // normal page with action "提交" gives "appS打分14星弹框(提交)".
        int round = Math.round(getRatingBar().getRating());
        return String.format("appS打分%s弹框(%s%s)",
                round == 5 ? "5星" : round > 0 ? "14星" : "初始", isAboutPage ? "关于" : "", action);
    }

    private String resolveComment() {
        Map<String, PopUpConfig.PageConfig> configs = sPageConfigs;
        if (configs != null) {
            PopUpConfig.PageConfig config = configs.get(pageKey);
            if (config != null) {
                return config.getComment();
            }
        }
        // Used when there is no page config for this key.
        return "关于页面";
    }

    private void setupDismiss() {
        addDismissListener(new DialogHost.DismissListener() {
            @Override
            public void onDismiss() {
                recordCancel();
            }
        });
        // The hint starts hidden; onRatingChanged hides it again.
        getHintView().setVisibility(View.GONE);
    }

    private void recordCancel() {
        if (cancellable && !isAboutPage) {
            long currentTimeMillis = System.currentTimeMillis();
            int maxCancelCount = Integer.parseInt(sGlobalConfig.getCancel_cnt());
            // Once the count has reached cancel_cnt it is reset here, which starts a new counting
            // round after the block window.
            if (AppRate.getCancelCount() >= maxCancelCount) {
                AppRate.clearCancelCount();
            }
            AppRate.putLastCancelTime(currentTimeMillis);
            AppRate.putLastCancelTimeOfName(pageKey, currentTimeMillis);
        }
    }

    // In production the configured value counts in hours, elsewhere in seconds
    private long toMillis(String value) {
        if (ServiceEnv.currentEnv.equals(ServiceEnv.Env.PROD)) {
            return Long.parseLong(value) * 1000L * 3600L;
        }
        return Long.parseLong(value) * 1000L;
    }

    /**
     * The checks run cheapest-first, and each one can only return false before the per-page rules
     * are reached.
     */
    private boolean shouldShow() {
        if (sPopUpConfig != null && sGlobalConfig != null) {
            if (isAboutPage) {
                return true;
            }
            if (!rateEnabled) {
                return false;
            }
            long currentTimeMillis = System.currentTimeMillis();
            String ctime = null;
            // Guards a missing admin or creation time; getLoginInfo() itself is used without a
            // check.
            if (UserManager.getInstance().getLoginInfo().getAdmin() != null
                    && UserManager.getInstance().getLoginInfo().getAdmin().ctime != null) {
                ctime = UserManager.getInstance().getLoginInfo().getAdmin().getCtime();
            }
            // For example, new_user_popup "72" in production means an account created 10 hours ago
            // is not prompted until 62 hours later.
            if (!TextUtils.isEmpty(ctime)
                    && DateUtils.parseDateTime(ctime) + toMillis(sGlobalConfig.getNew_user_popup()) > currentTimeMillis) {
                return false;
            }
            // One interval covers both the last complaint and the last submit.
            long scoreInterval = toMillis(sGlobalConfig.getScore_interval());
            Long lastComplainTime = AppRate.getLastComplainTime();
            Long lastSubmitTime = AppRate.getLastSubmitTime();
            if (lastComplainTime != null && lastComplainTime + scoreInterval > currentTimeMillis) {
                return false;
            }
            if (lastSubmitTime != null && lastSubmitTime + scoreInterval > currentTimeMillis) {
                return false;
            }
            return checkCancelLimit(pageKey);
        }
        return false;
    }

    /**
     * Returns false when there is no config or its status is not 1. Role values outside 0 to 2
     * pass every role check. The config value sets both the appear and cancel intervals: with "6"
     * in production, a showing 2 hours ago blocks, while a cancel 7 hours ago with no recent
     * showing allows it.
     */
    private boolean checkPageConfig(String name) {
        long currentTimeMillis = System.currentTimeMillis();
        PopUpConfig.PageConfig config = sPageConfigs.get(name);
        boolean matched = false;
        if (config != null && config.getStatus() == 1) {
            UserInfo admin = UserManager.getInstance().getLoginInfo().admin;
            // role 0: boss, 1: cashier, 2: manager
            if (config.getRole() == 0 && !admin.isBoss()) {
                return false;
            }
            if (2 == config.getRole() && !admin.isManager()) {
                return false;
            }
            if (1 == config.getRole() && !admin.isCashier()) {
                return false;
            }
            Long lastAppearTimeOfName = AppRate.getLastAppearTimeOfName(name);
            if (lastAppearTimeOfName != null && lastAppearTimeOfName + toMillis(config.getValue()) > currentTimeMillis) {
                return false;
            }
            Long lastCancelTimeOfName = AppRate.getLastCancelTimeOfName(name);
            if (lastCancelTimeOfName == null || lastCancelTimeOfName + toMillis(config.getValue()) <= currentTimeMillis) {
                matched = true;
            }
        }
        return matched;
    }

    private void track(String event, String action) {
        // Every event carries this popup's comment and the current rounded star text.
        EventTracker.trackAlertWithMark(event, buildEventTitle(action), comment, getStarText());
    }

    private void initViews() {
        if (sGlobalConfig != null) {
            ImageLoader.loadNoPlaceholder(getLogoView(), sGlobalConfig.getScore_image());
            getTitleView().setText(sGlobalConfig.getAndroid_score_text());
            getDescView().setText(sGlobalConfig.getAndroid_score_desc());
        }
    }

    public boolean showIfNeeded() {
        if (shouldShow()) {
            showAtGravity(Gravity.CENTER);
            return true;
        }
        return false;
    }

    /**
     * DialogQueue shows the popup through this; it appears only when the rate rules allow it.
     */
    @Override
    public boolean show() {
        return showIfNeeded();
    }

    public boolean tryShow() {
        return show();
    }

    @Override
    public void showAtGravity(int gravity) {
        showAtLocation(gravity, true);
        AppRate.putLastAppearTimeOfName(pageKey, System.currentTimeMillis());
        EventTracker.trackAlertWithPage("PopUpUsualAlert", "appS打分初始弹框", comment);
    }

}
