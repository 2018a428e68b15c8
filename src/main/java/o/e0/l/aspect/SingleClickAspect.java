/*
 * Around advice that throttles methods annotated with SingleClick. It finds a View among the
 * arguments and keeps the last accepted click time as a tag on that view. The call goes through
 * only when more than MIN_CLICK_INTERVAL milliseconds have passed since then. The static
 * initializer creates the singleton that aspectOf returns, and records any failure in initError so
 * aspectOf can report it.
 */
package o.e0.l.aspect;

import android.os.SystemClock;
import android.view.View;

import app.util.log.AppLog;

import com.weltanix.lakala.R;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 单击aspect
 */
@Aspect
public class SingleClickAspect {

    public static final String TAG = "b";

    /**
     * Tag key under which the elapsed-realtime value of the last accepted click is stored on each
     * view.
     */
    public static int clickTimeTagId = R.id.click_time;
    public static final int MIN_CLICK_INTERVAL = 500;

    public static SingleClickAspect INSTANCE = null;

    public static Throwable initError;

    public static int getClickTimeTagId() {
        return clickTimeTagId;
    }

    static {
        try {
            createInstance();
        } catch (Throwable throwable) {
            initError = throwable;
        }
    }

    public static void createInstance() {
        INSTANCE = new SingleClickAspect();
    }

    public static SingleClickAspect aspectOf() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com.brisatix.rennevel.aspect.SingleClickAspect", initError);
        } else {
            return INSTANCE;
        }
    }

    public static boolean hasAspect() {
        return INSTANCE != null;
    }

    @Pointcut("execution(@com.app.annotation.aspect.SingleClick * *(..))")
    public void methodAnnotated() {
    }//定义注解切点为方法

    @Around("methodAnnotated()")    //当注解切点方法被调用的时候，aspect这里监听到
    public void aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {

        View view = null;
        Object[] args = joinPoint.getArgs();
        int count = args.length;

        // When several arguments are Views, the last one is used.
        for (int index = 0; index < count; ++index) {
            Object arg = args[index];
            if (arg instanceof View) {
                view = (View) arg;
            }
        }

        if (view != null) {
            Object tag = view.getTag(getClickTimeTagId());

            // A view with no stored time reads as 0, so its first click passes once the device has
            // been up for more than 500 ms.
            long lastClickTime = tag != null ? (long) tag : 0;

            AppLog.logWithCaller("lastClickTime:" + lastClickTime);
            long currentTime = SystemClock.elapsedRealtime();

            // Example: a last click at 10000 and now 10400 gives 400, which is not over 500, so
            // the call is swallowed and the tag is left unchanged. At 10501 the call proceeds and
            // 10501 is stored. Rejected clicks never refresh the tag, so the window always counts
            // from the last accepted click.
            if (currentTime - lastClickTime > MIN_CLICK_INTERVAL) {
                view.setTag(getClickTimeTagId(), currentTime);


                AppLog.logWithCaller("currentTime:" + currentTime);
                joinPoint.proceed();//执行原方法
            }
        } else {
            // Methods without a View argument are never throttled.
            joinPoint.proceed();
        }
    }
}
