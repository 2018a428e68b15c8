/*
 * Around advice on two WebView callbacks, onDetachedFromWindow and onVisibilityChanged, that
 * suppresses them until the stored privacy agreement flag is true. Each call is logged whether or
 * not it proceeds. As in the click aspect, a static initializer builds the singleton that aspectOf
 * returns and keeps any creation error in initError.
 */
package o.e0.l.aspect;

import com.brisatix.rennevel.cache.service.MMKVHelper;

import app.util.log.AppLog;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class WebViewPrivacyAspect {
    public static final String TAG = "c";

    public static WebViewPrivacyAspect INSTANCE = null;

    public static Throwable initError;

    static {
        try {
            createInstance();
        } catch (Throwable throwable) {
            initError = throwable;
        }

    }

    public static void createInstance() {
        INSTANCE = new WebViewPrivacyAspect();
    }

    public static WebViewPrivacyAspect aspectOf() {
        if (INSTANCE == null) {
            throw new NoAspectBoundException("com.brisatix.rennevel.aspect.TencentAspect", initError);
        } else {
            return INSTANCE;
        }
    }

    public static boolean hasAspect() {
        return INSTANCE != null;
    }

    /**
     * 拦截腾讯webview ,用于隐私政策同意前不调用
     *
     * @param joinPoint
     * @throws Throwable
     */
    @Around("execution(* com.tencent.smtt.sdk.WebView.onDetachedFromWindow(..))")
    public void aroundDetached(ProceedingJoinPoint joinPoint) throws Throwable {
        AppLog.getLogger(TAG).d("TencentAspect >>> onDetachedFromWindow invoked");
        // While the flag is false, the original method body is skipped entirely, so none of its
        // work runs.
        if (MMKVHelper.getUserPrivacyProtocol()) {
            joinPoint.proceed();
        }
    }

    /**
     * 拦截腾讯webview ,用于隐私政策同意前不调用
     *
     * @param joinPoint
     * @throws Throwable
     */
    @Around("execution(* com.tencent.smtt.sdk.WebView.onVisibilityChanged(..))")
    public void aroundVisibilityChanged(ProceedingJoinPoint joinPoint) throws Throwable {
        AppLog.getLogger(TAG).d("TencentAspect >>> onVisibilityChanged invoked");
        if (MMKVHelper.getUserPrivacyProtocol()) {
            //View: view
            //int: visibility
            Object[] args = joinPoint.getArgs();
            // Proceeds with the original arguments unchanged.
            joinPoint.proceed(args);
        }
    }
}
