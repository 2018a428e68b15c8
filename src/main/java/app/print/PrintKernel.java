/*
 * Singleton that encodes raw print bytes, sends them to one of two bound printer services and
 * commits the job once output goes quiet. getInstance creates the instance and fixes isV5 from the
 * device model, which selects the service path. The services arrive later through the two setters.
 * Each print call encodes its chunk, appends it to pendingData, sends it and restarts a one-second
 * timer. When the timer fires, the handler commits on the non-V5 path and clears pendingData.
 */
package app.print;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import app.device.DeviceInfo2;
import app.printer.aidl.PrinterService;
import app.util.log.AppLog;
import app.util2.StringUtils;
import printer.remote.aidl.RemotePrinterService;

public class PrintKernel {
    public static final String TAG = "PrintKernel";
    /**
     * Matched as a substring of the device model string.
     */
    public static final String CHIP_MODEL = "lcsh6580_weg_sh_l";
    public static boolean isV5;
    public static PrintKernel instance;
    public PrinterService printer;
    public RemotePrinterService remotePrinter;

    public static boolean isV5Device(){
        return isV5;
    }
    public byte[] pendingData;
    /**
     * Appends each encoded chunk to everything sent since the last flush.
     */
    private void appendData(byte[] data){
        if(pendingData == null){
            pendingData = data;
        }else {
            pendingData = StringUtils.concatBytes(pendingData, data);
        }
    }
    // Commits the sent data on non-V5 devices once no more data arrives
    public Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if(!isV5Device()){
                    printer.commitPrint();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Cleared whichever path ran and even if the commit threw, so the next print starts a
            // new accumulation.
            pendingData = null;
            return false;
        }
    });

    private void scheduleFlush() {
        // Removing the queued message before posting restarts the countdown. Print calls under a
        // second apart therefore give one flush, one second after the last call.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public static PrintKernel getInstance() {
        if (instance == null) {
            instance = new PrintKernel();
            // Evaluated only when the instance is first created.
            isV5 = DeviceInfo2.getModel().contains(CHIP_MODEL);
        }
        return instance;
    }

    public void print(byte[] data) {
        try {
            // Calls are dropped when neither service is set. The branch below is chosen by isV5
            // alone, not by which service is non-null.
            if (printer != null || remotePrinter != null) {
                byte[] encodeData = ByteCodec.encode(data);
                appendData(encodeData);
                AppLog.debug("测试日志", StringUtils.bytesToHexLiteral(data));
                if(isV5){
                    AppLog.debug(TAG, "V5开始调用打印,开始打印时间:"+ System.currentTimeMillis());
                    remotePrinter.sendRawData(encodeData, null);
                }else {
                    AppLog.debug(TAG, "H10开始调用打印");
                    printer.sendRawData(encodeData);
                }

                scheduleFlush();
                AppLog.debug("测试日志", "打印开始");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setPrinter(PrinterService printer, Context context) {
        this.printer = printer;
    }

    public void setRemotePrinter(RemotePrinterService printerService, Context context) {
        this.remotePrinter = printerService;
    }
}
