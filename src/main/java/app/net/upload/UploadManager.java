/*
 * Uploads the log file on one background HandlerThread owned by a lazily created singleton.
 * startUpload stores the URL and form data and posts a message unless an upload is running.
 * handleMessage then uploads the file, clears the logs when the server's JSON reports result_code
 * 200, and calls the callback on the background thread.
 */
package app.net.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import app.log.file.LogFileManager;
import app.log.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
  public static final String TAG = UploadManager.class.getName();
  public Context context;

  public static UploadManager instance;
  public HandlerThread thread;
  public volatile Looper looper;
  public static volatile UploadHandler handler;
  /**
   * Set by startUpload before posting and cleared by handleMessage when it finishes, so a call
   * made while an upload is in progress is ignored.
   */
  public volatile boolean uploading = false;

  public String uploadUrl;
  public FormData params;

  public UploadManager(Context context) {
    this.context = context.getApplicationContext();
    thread = new HandlerThread(TAG + ":HandlerThread");
    thread.start();
  }

  public static synchronized UploadManager getInstance(Context context) {
    if (instance == null) {
      instance = new UploadManager(context);
    }
    return instance;
  }

  public void startUpload(String url, FormData formData, ResultCallback callback) {
    this.uploadUrl = url;
    this.params = formData;

    // getLooper waits until the thread has started its looper; a new handler is made on each call
    // so the latest callback is used.
    looper = thread.getLooper();
    handler = new UploadHandler(looper, callback);
    if (thread == null) {
      return;
    }

    if (uploading) {
      return;
    }
    uploading = true;
    handler.sendMessage(handler.obtainMessage());
  }

  public final class UploadHandler extends Handler {
    public ResultCallback callback;

    public UploadHandler(final Looper looper, ResultCallback callback) {
      super(looper);
      this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
      File file = LogFileManager.getInstance(context).getLogFile();
      // With no log file, the callback is not called and the flag is simply reset.
      if (file == null) {
        uploading = false;
        return;
      }
      // The callback receives this empty string if the upload throws, null on a non-200 response,
      // or the response body otherwise.
      String result = "";
      try {
        result = HttpUploader.upload(uploadUrl, params, file);
        LogUtil.log(TAG, result);
        // a response other than 200 yields no body to parse
        if (result != null) {
          JSONObject resultObj = new JSONObject(result);
          // A missing result_code stays 0, so the logs are kept.
          int resultCode = 0;
          if (resultObj.has("result_code")) {
            resultCode = resultObj.getInt("result_code");
          }
          if (resultCode == 200) {
            LogFileManager.getInstance(context).clearLogs();
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (JSONException je) {
        je.printStackTrace();
      } finally {
        if (callback != null) {
          callback.onResult(result);
        }
        uploading = false;
      }
    }
  }
}
