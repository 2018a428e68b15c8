/*
 * Static helpers around the system AudioManager and MediaPlayer, all acting on the music stream.
 * They read and set the volume, name the ringer mode, and take or drop transient audio focus. They
 * also measure a clip's length by creating, querying and releasing a throwaway MediaPlayer. Each
 * method fetches the AudioManager from the given Context itself, so nothing is kept between calls.
 */
package app.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioUtils {


    /**
     * Throwing here keeps the class to static use only.
     */
    public AudioUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取当前音量百分比
     */
    public static float getVolumePercent(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The double division gives a percentage, e.g. 7 of 15 yields about 46.67; any
            // exception, such as a missing service, gives 0.
            return (float) (current * 100.0 / max);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    public static int getMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取系统设置音量模式, 静音/振动/普通
     */
    public static String getRingerModeName(Context context) {
        String modeName = "NORMAL";
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        // Any mode other than silent or vibrate, including an unknown value, is reported as
        // "NORMAL".
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                modeName = "SILENT";
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                modeName = "VIBRATE";
                break;
            case AudioManager.RINGER_MODE_NORMAL:
            default:
                break;
        }
        return modeName;
    }

    /**
     * 获取资源 media duration
     */
    public static long getResourceDuration(Context context, int resource) {
        // MediaPlayer.create returns an already prepared player, or null when the source can't be
        // opened, which gives 0 here. Otherwise the duration is read in milliseconds and the
        // player is released at once.
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, resource);
        if (mediaPlayer == null) {
            return 0;
        }
        final long duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }


    /**
     * 获取 Uri media duration
     */
    public static long getUriDuration(Context context, Uri uri) {
        final MediaPlayer mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer == null) {
            return 0;
        }
        final long duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }


    /**
     * 设置音频焦点, 一般在音频播放前申请焦点, 音频播放完毕后取消焦点
     *
     * @param gainOrLoss true: 申请获得焦点
     *                   false: 释放焦点
     */
    public static boolean setAudioFocus(Context context, boolean gainOrLoss) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (gainOrLoss) {// 申请获得焦点
            // Focus is requested for a transient gain with a null listener; abandoning with the
            // same null listener drops that request. Both return true only when the system answers
            // GRANTED.
            return am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {// 释放焦点
            return am.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }


    /**
     * 设置最大音量
     */
    public static void setMaxVolume(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
    }


    /**
     * 设置音量
     */
    public static void setVolume(Context context, int volume) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // volume is a stream index from 0 to getMaxVolume(context); FLAG_PLAY_SOUND plays a sound
        // as the level changes.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }


}
