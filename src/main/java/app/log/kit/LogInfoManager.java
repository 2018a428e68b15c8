/*
 * Streams this process's logcat lines to one listener on the main thread. start runs a
 * LogReaderTask on BackgroundExecutor, which reads lines and keeps only entries whose process id
 * matches the current process. It posts them in batches through MainHandler. The handler looks up
 * the singleton's listener when each message is delivered, so setListener and clearListener also
 * affect batches already queued. Calling start again flags the previous task to stop before a new
 * one is launched.
 */
package app.log.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.logcat.LogcatHelper;
import com.weltanix.logkit.reader.LogcatReaderLoader;
import common.util.BackgroundExecutor;
import logcat.reader.LogcatReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LogInfoManager {
    public static final String TAG = "LogInfoManager";
    /**
     * Message code whose obj is a List of LogEntry objects.
     */
    public static final int WHAT_LOG_BATCH = 1001;
    public LogListener listener;
    public LogReaderTask readerThread;

    public interface LogListener{
        void onLogsAvailable(List<LogEntry>logEntryList);
    }

    public static class InstanceHolder{
        public static LogInfoManager INSTANCE=new LogInfoManager();
        public static LogInfoManager getInstance(){
            return INSTANCE;
        }
    }
    public static LogInfoManager getInstance(){
        return InstanceHolder.getInstance();
    }

    public void setListener(LogListener listener) {
        this.listener = listener;
    }

    public void clearListener(){
        this.listener=null;
    }

    public static class LogReaderTask implements Runnable {
        /**
         * Bound to the main looper, so handleMessage and the listener run on the UI thread even
         * though reading happens on a background thread.
         */
        public Handler handler=new MainHandler(Looper.getMainLooper());
        public Context context;
        /**
         * Captured when the task is built; only entries with this process id are forwarded.
         */
        public int pid=android.os.Process.myPid();
        public LogcatReader logReader;
        /**
         * Volatile so that stop() called from another thread is seen by the read loop.
         */
        public volatile boolean running=true;

        public LogReaderTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                LogcatHelper.clearLogcat();
                LogcatReaderLoader loader = LogcatReaderLoader.createMain(context, true);
                logReader = loader.createReader();
                try {

                String line;
                LinkedList<LogEntry> logEntries = new LinkedList();

                // readLine is called before running is checked, so after stop() the loop still
                // waits for and consumes one more line before it exits.
                while ((line = logReader.readLine()) != null&&running) {
                    LogEntry logEntry = LogEntry.parse(line, false);
                    // If we may have more data, wait for a bit before dispatching
                    if (!logReader.isFinished()) {
                        if (logEntry.getProcessId() == pid) {
                            logEntries.add(logEntry);
                        }
                        if (logEntries.size() > 10000) {
                            logEntries.removeFirst();
                        }
                    } else {
                        // Once the reader has caught up, the buffered entries plus the current
                        // matching line are sent as one copied list, and then the buffer is
                        // cleared; because it is a copy, clearing the buffer does not change the
                        // list that was sent.
                        if (!logEntries.isEmpty()) {
                            if (logEntry.getProcessId() == pid) {
                                logEntries.add(logEntry);
                            }
                            Message message = Message.obtain();
                            message.what = WHAT_LOG_BATCH;
                            message.obj = new ArrayList<>(logEntries);
                            handler.sendMessage(message);
                            logEntries.clear();
                        } else {
                            // With nothing buffered, a matching line is sent on its own as a
                            // one-element list.
                            if (logEntry.getProcessId() == pid) {
                                Message message = Message.obtain();
                                message.what = WHAT_LOG_BATCH;
                                message.obj = Collections.singletonList(logEntry);
                                handler.sendMessage(message);
                            }
                        }

                    }

                }
                } finally {
                    // The reader is stopped whether the loop ends normally or throws.
                    logReader.stop();
                }
            } catch (IOException e) {
                // An IOException ends the task with only a printed stack trace; the listener
                // receives nothing.
                e.printStackTrace();
            }
        }
        public void stop() {
            running = false;
        }


    }
    public static class MainHandler extends Handler{

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LOG_BATCH:
                    // The listener is read from the singleton at delivery, so a batch arriving
                    // after clearListener is dropped.
                    if(getListener(getInstance())!=null) {
                        getListener(getInstance()).onLogsAvailable((List) msg.obj);
                    }
                    break;
                default:
            }
        }
    }


    /**
     * Static accessor that MainHandler uses to reach the singleton's listener.
     */
    public static LogListener getListener(LogInfoManager instance) {
        return instance.listener;
    }

    public void start(Context context){
        // Stopping only sets a flag, so the old task may still deliver a batch before it notices.
        if(readerThread!=null){
            readerThread.stop();
        }
        readerThread=new LogReaderTask(context);
        BackgroundExecutor.execute(readerThread);
    }
    /**
     * readerThread is kept after stopping, so a later start or stop simply flags it again.
     */
    public void stop(){
        if(readerThread!=null){
            readerThread.stop();
        }
    }
    public LogInfoManager(){}
}
