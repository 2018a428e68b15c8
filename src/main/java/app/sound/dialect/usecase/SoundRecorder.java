/*
 * Records 16 kHz mono 16-bit PCM from the microphone into memory, then writes it out as a WAV file
 * and passes the name and file path to a callback. Public calls only post messages to a dedicated
 * handler thread. Message 1 starts a capture on a new worker thread, message 3 is the time-limit
 * stop posted with each start, and message 2 is the stop sent by scheduleStop. The worker loops
 * while the volatile recording flag is set, and stopRecording clears that flag to end the loop.
 * setCallback must be called before a recording finishes, because the callback is invoked without
 * a null check.
 */
package app.sound.dialect.usecase;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.base.Consumer;
import app.sound.dialect2.SoundFileManager;
import app.util.log.AppLog;
import app.util3.WavUtils;

public class SoundRecorder {
    public AudioRecord audioRecord;
    public final int channelConfig = AudioFormat.CHANNEL_IN_MONO; // 单声道
    public final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public final int sampleRate = 16000; // 16kHz
    /**
     * Smallest buffer the platform accepts for this rate, channel and format; it is also the chunk
     * size of every read in the capture loop.
     */
    public int bufferSize;
    /**
     * Set by the worker thread and cleared by the handler thread; volatile so that the capture
     * loop sees the clear and exits.
     */
    public volatile boolean recording;
    /**
     * Delay in milliseconds that scheduleStop puts between the request and the stop message
     * reaching the handler.
     */
    public int stopDelayMillis = 100;

    public Handler handler;
    public Context context;
    public String recordPath;
    public Consumer<Pair<String, String>> callback;

    public SoundRecorder() {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                sampleRate, channelConfig, audioFormat, bufferSize
        );
        initHandler();
    }


    /**
     * Messages are handled one at a time, in arrival order, on this thread. Codes 2 and 3 both
     * stop, and code 1 starts with the name carried in msg.obj.
     */
    private void initHandler() {
        HandlerThread stateMachineThread = new HandlerThread("record sound");
        stateMachineThread.start();
        handler = new Handler(stateMachineThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppLog.error("msg "+ msg.what);

                switch (msg.what) {
                    case 2:
                        // 延迟时间到，停止录音
                        stopRecording();
                        break;
                    case 3:
                        stopRecording();
                        break;
                    case 1:
                        // 开始录音的消息
                        startRecording((String) msg.obj);
                        break;

                }
            }
        };
    }

    /**
     * Runs once per start on its own thread and blocks until recording is cleared. The file is
     * named from the message plus the current milliseconds, as name_<millis>.wav, so repeated
     * takes with one name do not overwrite each other.
     */
    private void recordToFile(String message) {
        File file = null;
        FileOutputStream fos = null;
        ByteArrayOutputStream audioData = null;
        try {
            // 1. 创建目录
            File dir = new File(SoundFileManager.getInstance().getCacheDir());
            if (!dir.exists()) dir.mkdirs();
            file = new File(dir, message + "_" + System.currentTimeMillis() + ".wav");
            AppLog.error("start recording,file=" + file.getAbsolutePath());
            long startTime = System.currentTimeMillis();
            audioData = new ByteArrayOutputStream();
            audioRecord.startRecording();
            recording = true;
            byte[] data = new byte[bufferSize];

            // 录音循环
            while (recording) {
                // read blocks until data arrives; zero or negative counts (errors) are skipped and
                // the loop keeps polling until the flag clears.
                int bytesRead = audioRecord.read(data, 0, bufferSize);
                if (bytesRead > 0) {
                    audioData.write(data, 0, bytesRead);
                }
            }
            AppLog.error("stop recording,file=" + file.getAbsolutePath());
            // Worked example: 2 s of audio is 64000 bytes, so totalSize is 64036 (the 36 covers
            // the RIFF and fmt fields counted after the size field) and byteRate is 16000 × 1 × 2
            // = 32000.
            byte[] audioBytes = audioData.toByteArray();
            fos = new FileOutputStream(file);
            long totalDataLen = audioBytes.length;
            long totalSize = 36 + totalDataLen;  // 文件总长度 - 8
            long sampleRate = 16000;            // 采样率
            int channels = 1;                   // 声道数 (1=单声道, 2=立体声)
            long byteRate = sampleRate * channels * 2;  // 字节率 = 采样率 * 声道 * 位深/8

            // 写入WAV头
            WavUtils.writeWavHeader(fos, totalDataLen, totalSize, sampleRate, channels, byteRate);
            // 写入音频数据
            fos.write(audioBytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A file whose write failed is incomplete; deleted, the caller finds no take to keep.
            file.delete();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // 5. 关闭流（不抛异常）
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (audioData != null) {
                try {
                    audioData.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs after every attempt, including caught failures, so the reported file may
            // be missing. The callback runs on the capture thread.
            recordPath = file.getAbsolutePath();
            AppLog.error("record time:" + System.currentTimeMillis() + "--录音模块，结束录音"+WavUtils.getWavDuration(recordPath));
            callback.accept(Pair.create(message, recordPath));
        }
    }

    /**
     * Returns at once; capture runs on a fresh thread so the handler thread stays free to process
     * the stop messages that end it.
     */
    private void startRecording(String message) {
        AppLog.error("record time:" + System.currentTimeMillis() + "--录音模块，开始录音");

        new Thread(()-> recordToFile(message)).start();
    }

    /**
     * Called on the handler thread, or on the caller's thread from release. Once a stop has run,
     * the state is stopped and the flag is clear, so a second stop (time limit plus user stop)
     * does nothing.
     */
    private void stopRecording() {
        if (audioRecord == null) return;

        // 检查录音状态，已停止且不在录音时不再调用 stop
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED || recording) {
            try {
                audioRecord.stop();
                recording = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Null until the first recording finishes; written from the worker thread.
     */
    public String getRecordPath() {
        return recordPath;
    }

    /**
     * Stops on the caller's thread, then drops any queued start or stop messages and frees the
     * recorder and its handler thread.
     */
    public void release() {
        stopRecording();
        handler.removeCallbacksAndMessages(null);
        audioRecord.release();
        handler.getLooper().quit();
    }

    public void setCallback(Consumer<Pair<String, String>> callback) {
        this.callback = callback;
    }

    /**
     * A null or empty name is ignored. The start is queued before the time-limit stop. For
     * example, with delayMillis 5000, message 3 is handled about 5100 ms after posting.
     */
    public void scheduleRecording(String name, long delayMillis) {
        if (TextUtils.isEmpty(name)) return;
        Message message = new Message();
        message.what = 1;
        message.obj = name;
        handler.sendMessage(message);
        handler.sendEmptyMessageDelayed(3, delayMillis + 100);
    }

    /**
     * The stop reaches the handler after stopDelayMillis. The pending time-limit stop is dropped,
     * so it can't cut a later recording short.
     */
    public void scheduleStop() {
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(2, stopDelayMillis);
    }
}
