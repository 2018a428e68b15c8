/*
 * Records uncaught exceptions for the whole process. After init installs this singleton as the
 * default handler, each crash's stack trace is saved through LogKit as a log record of type "3"
 * with a seconds timestamp. The crash is then passed on to whatever handler was installed before
 * init. Crashes are only recorded once init has run.
 */
package app.log.crash;

import android.content.Context;
import android.util.Log;

import com.weltanix.logkit.LogKit;
import com.weltanix.logkit.model.LogModel;

public class CrashCapture implements Thread.UncaughtExceptionHandler{
    public static final String TAG="CrashCaptureManager";
    public Context context;

    public Thread.UncaughtExceptionHandler defaultHandler;
    public CrashCapture(){}

    public static class InstanceHolder{
        public static final CrashCapture INSTANCE=new CrashCapture();
        public static CrashCapture getInstance(){
            return INSTANCE;
        }
    }
    public static CrashCapture getInstance(){
        return InstanceHolder.getInstance();
    }
    public void init(Context context){
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to the passed-in context.
        this.context=context.getApplicationContext();
        // The earlier handler is saved before it is replaced, so that crashes can still be passed
        // on to it.
        defaultHandler=Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String err=Log.getStackTraceString(e);
        LogModel logModel=new LogModel();
        logModel.setType("3");
        // The milliseconds are divided by 1000.0, giving seconds with a fraction as a double; for
        // example 1700000000123 ms becomes "1.700000000123E9".
        logModel.setTimestamp(String.valueOf(System.currentTimeMillis()/1000.0));
        logModel.setData(err);
        LogKit logKit=LogKit.getInstance();
        logKit.saveLog(logModel);
        // Passing the crash to the earlier handler lets the platform's normal crash handling run
        // after the record is saved; if there was none, nothing further runs here.
        if(defaultHandler!=null){
            defaultHandler.uncaughtException(t,e);
        }
    }



}
