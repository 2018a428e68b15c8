/*
 * Helpers for vibration and audio playback. Vibration goes through Vibrator, with an API 26 branch
 * for VibrationEffect. Playback uses MediaPlayer (raw resource, Uri or path), SoundPool for
 * one-shot effects, and AudioTrack for headerless PCM. There is also a WAV header reader. The two
 * SoundPool methods share the static sSoundPool, built by whichever runs first; each call loads
 * one sample and plays it once loading finishes. Returned MediaPlayer and AudioTrack objects are
 * left to the caller to stop and release, while playPcmAsset releases its own track.
 */
package app.util.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 音视频相关
 */

public class MediaUtils {

    /**
     * The one SoundPool that playSoundPoolResource and playSoundPoolPath share, built on first use.
     */
    private static SoundPool sSoundPool;

    /**
     * 取消震动
     */
    public static void cancelVibration(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }

    /**
     * 震动
     * 想要简单的震动功能就请使用vibrate(long[] pattern, int repeat)或vibrate(long milliseconds)方法
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * 震动, API 26后可设置震动幅度
     * <p>
     * uses-permission android:name="android.permission.VIBRATE"
     *
     * @param amplitude 震动幅度, 如 VibrationEffect.DEFAULT_AMPLITUDE
     */
    public static void vibrateWithAmplitude(Context context, long milliseconds, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // From API 26 the amplitude is applied and must be 1 to 255 or
        // VibrationEffect.DEFAULT_AMPLITUDE, with milliseconds positive; below 26 the amplitude is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }


    /**
     * 这种方式定义的震动，震动的强弱不好控制，不过这种方式可以发出更复杂规律的震动，如：震动一下-停止一下-再震动一下
     * <p>
     * uses-permission android:name="android.permission.VIBRATE"
     *
     * @param pattern 震动的模式，数组中数字的含义依次是[静止时长，震动时长，静止时长，震动时长，静止时长，震动时长...]时长的单位是毫秒
     * @param repeat  true: 从下标1开始循环重复; false: 不重复
     */
    public static void vibratePattern(Context context, long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 restarts at the first vibration, so the leading pause plays once. For
        // example, {0, 200, 100, 300} vibrates 200 ms, waits 100 ms, vibrates 300 ms, then loops
        // back to the 200 ms step until cancelVibration. With repeat true the pattern needs at
        // least two entries; -1 plays it once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat ? 1 : -1));
        } else {
            vibrator.vibrate(pattern, repeat ? 1 : -1);
        }
    }


    /**
     * 播放raw下音频文件
     */
    public static MediaPlayer playRawResource(Context context, int rawResourceId, MediaPlayer.OnCompletionListener mOnCompletionListener) {
        // MediaPlayer.create returns a player that is already prepared, so start can follow at
        // once, unlike playUri and playPath, which prepare asynchronously.
        MediaPlayer mMediaPlayer = MediaPlayer.create(context, rawResourceId); //重新设置要播放的音频
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);//音频播放完毕事件
        mMediaPlayer.start(); //开始播放
        return mMediaPlayer;
    }


    /**
     * MediaPlayer
     * <p>
     * 播放uri的音频文件
     * 本地sdcard文件路径Uri.parse("file:///sdcard/" + goodsCode + ".mp3")
     */
    public static MediaPlayer playUri(Context context, Uri uri, MediaPlayer.OnCompletionListener mOnCompletionListener) {
        // MediaPlayer's states set the order: attributes, listener and data source go on the idle
        // player before prepareAsync. Only IOException is caught; runtime exceptions from these
        // calls reach the caller.
        final MediaPlayer mMediaPlayer = new MediaPlayer(); //重新设置要播放的音频
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes.Builder audioAttributeBuilder = new AudioAttributes.Builder();
                audioAttributeBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC); //5.0及以上使用AudioAttributes
                mMediaPlayer.setAudioAttributes(audioAttributeBuilder.build());
            } else {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//声音提示播放设置
            }

            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);//音频播放完毕事件
            mMediaPlayer.setDataSource(context, uri);  //设置要播放文件的位置, 可以是本地路径，也可以是网络路径
            // Both channels play at one tenth of the stream volume; the scalar runs from 0.0 to
            // 1.0.
            mMediaPlayer.setVolume(0.1f, 0.1f);
            // The returned player is not playing yet; onPrepared starts it. If setDataSource
            // throws, the player is released and null is returned.
            mMediaPlayer.prepareAsync();//异步调用prepare方法就免了阻塞UI线程
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start(); //在prepare方法中设置的监听。当装载流媒体完毕的时候回调此方法，然后执行播放。
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            return null;
        }
        return mMediaPlayer;
    }


    /**
     * MediaPlayer
     * <p>
     * 播放路径下的音频文件
     * 本地sdcard文件路径Uri.parse("file:///sdcard/" + goodsCode + ".mp3")
     */
    public static MediaPlayer playPath(Context context, String path, MediaPlayer.OnCompletionListener mOnCompletionListener) {
        // Same sequence as playUri but with a String source. It returns before playback starts,
        // and returns null only after an IOException, with the player already released.
        final MediaPlayer mMediaPlayer = new MediaPlayer(); //重新设置要播放的音频
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes.Builder audioAttributeBuilder = new AudioAttributes.Builder();
                audioAttributeBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC); //5.0及以上使用AudioAttributes
                mMediaPlayer.setAudioAttributes(audioAttributeBuilder.build());
            } else {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//声音提示播放设置
            }

            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);//音频播放完毕事件
            mMediaPlayer.setDataSource(path);  //设置要播放文件的位置, 可以是本地路径，也可以是网络路径
            mMediaPlayer.setVolume(0.1f, 0.1f);
            mMediaPlayer.prepareAsync();//异步调用prepare方法就免了阻塞UI线程
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start(); //在prepare方法中设置的监听。当装载流媒体完毕的时候回调此方法，然后执行播放。
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            return null;
        }
        return mMediaPlayer;
    }


    /**
     * SoundPool 适用于重复播放声音， 例如游戏按钮音效
     * <p>
     * 播放raw下音频文件
     */
    public static void playSoundPoolResource(Context context, int rawResourceId) {
        //SoundPool低版本兼容实现
        SoundPool mSoundPool;
        // Reuses the shared pool if one exists. Otherwise it builds one with the API 21 builder
        // or, on older releases, with the legacy constructor; both are limited to 10 streams on
        // the music stream.
        if (sSoundPool != null) {
            mSoundPool = sSoundPool;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // At most 10 sounds play at once. The first call builds the pool; later calls reuse it.
            builder.setMaxStreams(10);

            //设置播放流的属性
            AudioAttributes.Builder attributeBuilder = new AudioAttributes.Builder();
            attributeBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC); //Music

            builder.setAudioAttributes(attributeBuilder.build());

            //构造出SoundPool对象
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        }
        // Storing the pool makes later calls from either SoundPool method skip the build above.
        sSoundPool = mSoundPool;

        //加载一个音频文件，该方法返回音频文件的ID，也就是后面播放时所需要用到的ID
        final int soundId = mSoundPool.load(context, rawResourceId, 1);
        // load above returns before the sample is decoded, so nothing plays until this callback
        // fires.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // The arguments are left and right volume 1.0, priority 0, loop 0 (play once) and
                // normal rate 1.0. The shared pool calls the latest listener for every load, so it
                // plays the sample that has loaded, then unloads it; the playing stream keeps it.
                soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
                soundPool.unload(sampleId);
            }
        });
    }


    /**
     * SoundPool 适用于重复播放声音， 例如游戏按钮音效
     * <p>
     * 播放sdcard 音频文件
     */
    public static void playSoundPoolPath(Context context, String path) {
        //SoundPool低版本兼容实现
        SoundPool mSoundPool;
        // Same pool settings as playSoundPoolResource: whichever method runs first builds
        // sSoundPool, so the two builds must stay identical for both methods to behave alike.
        if (sSoundPool != null) {
            mSoundPool = sSoundPool;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(10);

            //设置播放流的属性
            AudioAttributes.Builder attributeBuilder = new AudioAttributes.Builder();
            attributeBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC); //Music

            builder.setAudioAttributes(attributeBuilder.build());

            //构造出SoundPool对象
            mSoundPool = builder.build();
        } else {
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        }
        sSoundPool = mSoundPool;

        //加载一个音频文件，该方法返回音频文件的ID，也就是后面播放时所需要用到的ID
        final int soundId = mSoundPool.load(path, 1);
        // Loads from a file path; as in playSoundPoolResource, the callback plays the loaded
        // sample once at full volume and unloads it.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
                soundPool.unload(sampleId);
            }
        });
    }


    /**
     * AudioTrack 当您使用Java文件流写的时候，您已经有了音频数字信号
     * AudioTrack原生的就是pcm，支持动态流，可以立即播放，因此比较适合于短间隔的播放持续不断数据的持续读取的播放。
     */
    public static AudioTrack playPcmResource(Context context, int mSourceId) {
        InputStream inputStream;
        int musicLength, playLength;
        // The data is taken as 8000 Hz, 16-bit stereo: 8000 × 2 bytes × 2 channels = 32000 bytes
        // per second, so the 1048576-byte buffer holds about 32.8 seconds. The resource must be
        // headerless PCM, because any header bytes would be played as sound.
        final int SAMPLE_RATE = 8000; //采样频率
        AudioTrack mAudioTrack = null;
        try {
            inputStream = context.getResources().openRawResource(mSourceId); //读取PCM音频数据
            if (inputStream != null) {
                byte[] music = new byte[1048576];
                // One read call fills the buffer, and its count sizes both the track and the
                // write. An empty resource gives -1; the AudioTrack constructor then throws on
                // that size, and the catch leaves the result null.
                musicLength = playLength = inputStream.read(music);
                inputStream.close();
                // The track's buffer equals the clip size, so in stream mode the single write
                // before play fits entirely and primes playback.
                mAudioTrack = new AudioTrack(
                        AudioManager.STREAM_MUSIC,//播放类型：音乐
                        SAMPLE_RATE,//采样频率
                        AudioFormat.CHANNEL_OUT_STEREO, //声道：双声道
                        AudioFormat.ENCODING_PCM_16BIT,//采样精度
                        musicLength,
                        AudioTrack.MODE_STREAM); //AudioTrack中有MODE_STATIC和MODE_STREAM两种分类。
                mAudioTrack.write(music, 0, playLength);//往track中写数据
                mAudioTrack.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns a playing track, or null if opening, reading or building the track threw.
        return mAudioTrack;
    }


    /**
     * AudioTrack 当您使用Java文件流写的时候，您已经有了音频数字信号
     * AudioTrack原生的就是pcm，支持动态流，可以立即播放，因此比较适合于短间隔的播放持续不断数据的持续读取的播放。
     * <p>
     * 播放assets下的PCM音频文件
     */
    public static void playPcmAsset(Context context, String path) {
        InputStream inputStream = null;
        AudioTrack audioTrack = null;
        final int SAMPLE_RATE = 8000; //采样频率
        try {
            inputStream = context.getAssets().open(path); //读取PCM音频数据
            // The smallest buffer the platform accepts for this format also serves as the read
            // chunk size, so each write hands over at most one buffer.
            int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(SAMPLE_RATE)
                                .build())
                        .setBufferSizeInBytes(minBufferSize)
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .build();
            } else {
                audioTrack = new AudioTrack(//用于播放音频文件
                        AudioManager.STREAM_MUSIC,//播放类型：音乐
                        SAMPLE_RATE,//采样频率
                        AudioFormat.CHANNEL_OUT_STEREO, //声道：双声道
                        AudioFormat.ENCODING_PCM_16BIT,//采样精度
                        minBufferSize, //最小的缓冲大小
                        AudioTrack.MODE_STREAM); //AudioTrack中有MODE_STATIC和MODE_STREAM两种分类
            }


            // play comes before the writes. In stream mode write blocks until the data is queued,
            // so the loop runs at playback pace: 320000 bytes at 32000 bytes per second keep the
            // calling thread busy for about 10 seconds.
            audioTrack.play();

            int len; //以字节来计数音频数据的大小
            byte[] wavByte = new byte[minBufferSize]; //存放音频的缓冲
            while ((len = inputStream.read(wavByte, 0, minBufferSize)) != -1) //以流的形式读取音频文件
                audioTrack.write(wavByte, 0, len);

            inputStream.reset(); //重置音频文件读取点
            // In stream mode, stop marks the end of the written data; the track is then released.
            audioTrack.stop();
        }

        catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally releases the track and closes the stream on success and after any exception,
            // including one thrown before the track exists.
            if (audioTrack != null) {
                audioTrack.release();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 读取wav头信息
     *
     * @param mWavStream 输入流
     */
    public static void readWavHeader(InputStream mWavStream) throws IOException {
        // The first 44 bytes become a little-endian buffer laid out as a standard WAV file, where
        // the 12-byte RIFF header and the 8-byte fmt chunk header put the audio format at byte 20.
        ByteBuffer headerBuffer = ByteBuffer.allocate(44);
        headerBuffer.order(ByteOrder.LITTLE_ENDIAN);//字节序为小尾序
        mWavStream.read(headerBuffer.array(), headerBuffer.arrayOffset(),headerBuffer.capacity());
        headerBuffer.rewind();
        // Start to read header info
        //跳过RIFF头和fmt块头
        headerBuffer.position(headerBuffer.position() + 20);

        // Reads format (20), channels (22) and sample rate (24). Skipping 6 passes byte rate and
        // block align, so bits per sample comes from byte 34 and the position ends at 36.
        int format = headerBuffer.getShort();
        int channels = headerBuffer.getShort();
        int rate = headerBuffer.getInt();
        headerBuffer.position(headerBuffer.position() + 6);
        int bits = headerBuffer.getShort();
        int dataSize = 0;
        // This assumes a 16-byte fmt body, so the next chunk id sits at 36 and the stream is at
        // 44, just past that chunk's header. For any other chunk the loop reads its size and skips
        // that many stream bytes. It then reads the next 8-byte chunk header into the buffer start
        // and tests again. dataSize comes from byte 40 when the first id matches, or from byte 4
        // after a skip.
        while (headerBuffer.getInt() != 0x61746164) { // "data" marker
            //跳过多余数据块
            mWavStream.skip(headerBuffer.getInt());
            headerBuffer.rewind();
            mWavStream.read(headerBuffer.array(), headerBuffer.arrayOffset(), 8);
            headerBuffer.rewind();
        }

        dataSize = headerBuffer.getInt();

        StringBuilder readHeaderLog = new StringBuilder();
        readHeaderLog.append("readHeader: format=").append(format);
        readHeaderLog.append("--channels=").append(channels);
        readHeaderLog.append("--rate=").append(rate);
        readHeaderLog.append("--bits=").append(bits);
        readHeaderLog.append("--dataSize=").append(dataSize);
    }









    /**
     * Keeps reading because one read may return fewer bytes than asked. For example, length 10 on
     * a stream holding 6 bytes returns a 6-byte copy, and length 0 returns an empty array without
     * reading. Unlike the other members, this is an instance method.
     */
    public byte[] readBytes(int length, InputStream inputStream) throws IOException {

        byte[] read = new byte[length];
        int total = 0;
        while (total < length) {
            int n = inputStream.read(read, total, length - total);
            if (n == -1) {
                return Arrays.copyOf(read, total);
            }
            total += n;
        }
        return read;

    }


}
