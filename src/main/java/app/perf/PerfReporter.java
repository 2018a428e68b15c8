/*
 * Samples device and app figures every ten seconds and writes each sample as a "perf" point to an
 * InfluxDB database. start connects lazily and starts an interval timer whose ticks call
 * writePoint; stop disposes the timer. Each sample adds a battery consumption value parsed from ps
 * and dumpsys batterystats output. influxDB is set asynchronously by connect, so ticks can run
 * before it exists.
 */
package app.perf;

import android.content.Context;

import com.brisatix.util.app.BaseApplication;

import java.util.concurrent.TimeUnit;

import app.device.DeviceInfo2;
import app.device.ui.AppInfoUtils;
import app.util.log.AppLog;
import app.device.shell.ShellUtils;
import app.util2.RegexUtils;

import org.influxdb.InfluxDB;
import org.influxdb.InfluxDBFactory;
import org.influxdb.dto.Point;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 性能数据上报器
 */

public class PerfReporter {

    /**
     * Filled with the package name; the batterystats format takes the package name and the uid
     * with underscores removed.
     */
    public static final String PS_GREP_FORMAT = "ps | grep %s";
    public static final String BATTERYSTATS_GREP_FORMAT = "dumpsys batterystats %s | grep %s";

    public static final String GRANT_DUMP_FORMAT = "pm grant %s android.permission.DUMP";

    public InfluxDB influxDB;

    public Disposable subscription;

    public Context context = BaseApplication.getInstance();
    public String database;

    public static PerfReporter getInstance(){
        return PerfReporter.InstanceHolder.getInstance();
    }

    /**
     * The instance is created when the holder class is first initialised, which the first
     * getInstance call triggers.
     */
    public static class InstanceHolder {
        public static PerfReporter instance = new PerfReporter();

        public static PerfReporter getInstance() {
            return instance ;
        }
    }

    /**
     * Returns the first non-empty token that RegexUtils.isNumber accepts. If none matches, s ends
     * as the last token and is parsed anyway. Empty or null input, or an unparsable token, yields
     * 0 through the catch; for example "" splits to one empty token, and Float.valueOf("") throws.
     */
    private float parseBatteryConsumption(String info){
        try {
            String[] array = info.trim().split(" ");
            String s = "";
            for (int i = 0; i < array.length; i++) {
                s = array[i].trim();
                if(s.length()>0 && RegexUtils.isNumber(s))
                    break;
            }
            return Float.valueOf(s);
        }catch (Exception e){
            return 0;
        }
    }

    private void writePoint(){
        Point.Builder builder = Point.measurement("perf")
                .time(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        builder.addField("brand", DeviceInfo2.getBrand())
                .addField("model", DeviceInfo2.getModel())
                .addField("system", DeviceInfo2.getOsVersion())
                .addField("version", AppInfoUtils.getVersionName(context))
                .addField("Memory", DeviceInfo2.getProcessMemoryMb(context))
                .addField("batteryCapacity", DeviceInfo2.getBatteryCapacity(context))
                .addField("batteryLevel", DeviceInfo2.getBatteryLevel(context));

        // This command and the split below are outside the try. An exception here reaches the
        // interval's error consumer, which ends the timer; a later start then creates a new one
        // because the old subscription reports disposed.
        String processInfo = ShellUtils.runCommand(String.format(PS_GREP_FORMAT, context.getPackageName()), false).output;
        // Takes the first space-separated token of the ps output. A token like u0_a123 becomes
        // u0a123 in the batterystats grep.
        String uid = processInfo.split(" ")[0];

        String batteryInfo = ShellUtils.runCommand(String.format(BATTERYSTATS_GREP_FORMAT, context.getPackageName(), uid.replace("_", "")
        ), false).output;

        float batteryConsumption = parseBatteryConsumption(batteryInfo);
        AppLog.debug("batteryConsumption = %smAh", batteryConsumption);
        builder.addField("batteryConsumption", batteryConsumption);

        try {
            // A tick before connect finishes throws on the null client inside this try, so it only
            // prints a stack trace.
            influxDB.write(database, "autogen", builder.build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void connect(final String url, final String database) {
        this.database = database;

        // observeOn moves the connection work onto an io thread. Failures are swallowed and leave
        // influxDB null, so the next start tries again.
        Observable.just(true)
                     .observeOn(Schedulers.io())
                     .subscribe(new Consumer<Boolean>() {

                         @Override
                         public void accept(Boolean data) throws Exception {

                             InfluxDB client = InfluxDBFactory.connect(url);
                             client.createDatabase(database);
                             // Batches writes, flushing every 2000 points or every 100 ms.
                             client.enableBatch(2000, 100, TimeUnit.MILLISECONDS);
                             // Assigned only after database creation and batching succeed, so
                             // writePoint never sees a half-set client.
                             influxDB = client;
                         }
                     }, new Consumer<Throwable>() {
                         @Override
                         public void accept(Throwable throwable) throws Exception {

                         }
                     });

    }

    public void start(){
        if(influxDB == null){
            // Because connect is asynchronous, calls to start before the client is assigned each
            // begin another connection.
            connect("https://influxdb.example", "pushdetection");
        }

        if(subscription == null || subscription.isDisposed()){
            // The first tick fires at once. Later ticks follow every 10 seconds on RxJava's
            // computation scheduler, so the shell commands run there too.
            subscription =
                    Observable.interval(0, 10, TimeUnit.SECONDS)
                                           .subscribe(new Consumer<Long>() {
                                               @Override
                                               public void accept(Long aLong) {
                                                   writePoint();
                                               }
                                           }, new Consumer<Throwable>() {
                                               @Override
                                               public void accept(Throwable throwable) throws Exception {

                                               }
                                           });
        }
    }

    /**
     * Only the timer is disposed; the InfluxDB client is kept, so a later start reuses it.
     */
    public void stop(){
        if(subscription != null && !subscription.isDisposed()){
            subscription.dispose();
            subscription = null;
        }
    }

}
