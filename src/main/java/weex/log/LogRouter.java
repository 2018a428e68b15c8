/*
 * Sends log calls to Timber at one of two levels: when OSUtils reports one particular ROM name,
 * messages go through the logHuawei methods at info level; on every other ROM they are logged at
 * debug level.
 */
package weex.log;

import com.brisatix.util.system.OSUtils;

import timber.log.Timber;

public class LogRouter {

    public static void log(String format, Object... args) {
        // The comparison is exact and case-sensitive, so a differently cased ROM name takes the
        // debug path.
        if (OSUtils.getRomName().equals("Huawei")){
            logHuawei(format , args);
        }else {
            Timber.d(format, args);
        }
    }

    public static void logThrowable(Throwable e){
        if (OSUtils.getRomName().equals("Huawei")){
            logHuaweiThrowable(e);
        }else{
            Timber.d(e);
        }
    }

    public static void logThrowableWithMessage(Throwable e,String format,Object... args){
        if (OSUtils.getRomName().equals("Huawei")){
            logHuaweiThrowableWithMessage(e,format,args);
        }else{
            Timber.d(e,format,args);
        }
    }

    public static void logHuawei(String format, Object... args) {
        Timber.i(format, args);
    }

    public static void logHuaweiThrowable(Throwable e){
        Timber.i(e);
    }

    public static void logHuaweiThrowableWithMessage(Throwable e,String format,Object... args){
        Timber.i(e,format,args);
    }

}
