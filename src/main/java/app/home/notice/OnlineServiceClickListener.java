/*
 * Handles taps on the online-service icon by logging the click and routing to a stored link,
 * dropping repeats that come too soon. onClick wraps each tap in an AspectJ join point built from
 * a static part prepared once at class load. It hands that join point to the around-advice method,
 * which throttles using a time kept in the view's tag and runs the body only for accepted taps.
 */
package app.home.notice;

import android.os.SystemClock;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.aspect.annotation.SingleClick;
import app.util3.EventTracker;
import app.util.log.AppLog;
import o.e0.l.aspect.SingleClickAspect;
import app.core.navigation.router.Router;

public class OnlineServiceClickListener implements View.OnClickListener {

    /**
     * Filled by the static initializer before any instance can handle a click.
     */
    public static JoinPoint.StaticPart onClickStaticPart = null;
    public final NoticeView noticeView;
    public final String url;

    static {
        initJoinPoints();
    }

    public OnlineServiceClickListener(NoticeView noticeView, String url) {
        this.noticeView = noticeView;
        this.url = url;
    }

    public static void initJoinPoints() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("NoticeView.java", OnlineServiceClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brisatix.rennevel.ui.main.home.component.notice.NoticeView$2",
                "android.view.View", "v", "", "void"), 103);
    }

    /**
     * Logs the click and navigates to this listener's url with the notice view's context; the view
     * and join point arguments are not read.
     */
    public static final void onClickBody(OnlineServiceClickListener listener, View v, JoinPoint joinPoint) {
        EventTracker.trackClick("在线客服");
        Router.getInstance().build(listener.url).navigate(NoticeView.getContext(listener.noticeView));
    }

    // Ignores a click that comes within 500 ms of the last accepted click on the same view
    public static final void onClickAroundAdvice(OnlineServiceClickListener listener, View v, JoinPoint joinPoint,
                                                 SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // If several arguments are Views, the last one is used. With no View argument the click
        // navigates unthrottled.
        Object[] args = proceedingJoinPoint.getArgs();
        View clickedView = null;
        for (Object arg : args) {
            if (arg instanceof View) {
                clickedView = (View) arg;
            }
        }
        if (clickedView != null) {
            Object tag = clickedView.getTag(SingleClickAspect.getClickTimeTagId());
            long lastClickTime;
            // A view that was never clicked has no tag, so its stored time counts as 0 and the
            // first tap passes once uptime exceeds 500 ms.
            if (tag != null) {
                lastClickTime = (Long) tag;
            } else {
                lastClickTime = 0L;
            }
            AppLog.info("lastClickTime:" + lastClickTime);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Example: after a tap accepted at 1000 ms, a tap at 1300 ms is dropped (300 ≤ 500)
            // without touching the tag, while one at 1600 ms passes (600 > 500) and becomes the
            // new reference.
            if (elapsedRealtime - lastClickTime > 500L) {
                clickedView.setTag(SingleClickAspect.getClickTimeTagId(), Long.valueOf(elapsedRealtime));
                AppLog.info("currentTime:" + elapsedRealtime);
                onClickBody(listener, v, proceedingJoinPoint);
            }
        } else {
            onClickBody(listener, v, proceedingJoinPoint);
        }
    }

    @Override
    @SensorsDataInstrumented
    @SingleClick
    public void onClick(View v) {
        // The join point carries this listener as both this and target and v as its only argument,
        // which is what the advice scans for a View.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        onClickAroundAdvice(this, v, joinPoint, SingleClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
        // Analytics tracking runs after the advice on every tap, throttled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
