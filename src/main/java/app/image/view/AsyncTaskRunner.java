/*
 * Runs background work through Android's AsyncTask on one shared single-thread executor, so
 * submitted tasks execute one at a time in submission order. A subclass supplies runInBackground,
 * which doInBackground calls off the main thread, and may override onTaskFinished, which
 * onPostExecute calls after a normal completion.
 */
package app.image.view;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskRunner {

    /**
     * Static, so every runner instance queues onto the same thread, and a long task delays all
     * later ones.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();//shared single-thread executor for all tasks

    /**
     * Runs the task on the shared single-thread executor
     * @param mTask cur task
     */
    public void execute(AsyncTaskRunner.BackgroundTask mTask) {
        if (mTask == null) {
            return;
        }
        mTask.executeOnExecutor(executor);
    }

    public void cancel(AsyncTaskRunner.BackgroundTask mTask){
        if(mTask==null){
            return;
        }
        // Passing true asks to interrupt the running thread; a cancelled task gets onCancelled
        // instead of onPostExecute, so onTaskFinished does not run.
        mTask.cancel(true);
    }

    public static abstract class BackgroundTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final Void doInBackground(Void... params) {
            runInBackground();
            return null;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public final void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            onTaskFinished();
        }

        @Override
        public void onCancelled() {//optional override
        }

        public void onTaskFinished() {//optional override
        }

        public abstract void runInBackground();
    }
}
