/*
 * Plays a silent raw resource through a shared MediaPlayer every 15 seconds while the app is in
 * the background or the screen is off. init stores the context, builds the player and starts the
 * timer. On each tick requestAudioFocus checks that the player exists and is idle and that no
 * audio stream is active, then asks for transient focus. Only when that succeeds does playSilence
 * point the player at the empty resource and prepare it asynchronously. The prepared listener then
 * starts playback, and the completion listener gives focus back. release tears down the player,
 * timer, descriptor and focus listener.
 */
package app.notify;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import com.weltanix.lakala.R;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.device.ui.AppInfoUtils;
import app.util.log.AppLog;
import io.reactivex.Observable;

public class MusicPlayer {
    /**
     * Set by the first getInstance call and never cleared by release, so getInstance keeps
     * returning the released object, which has no timer until init runs again.
     */
    public static MusicPlayer sInstance;

    public MediaPlayer player;
    public Handler handler = new Handler();
    public AudioManager audioManager;
    public Context appContext;
    public int playState = 0;
    /**
     * Subscription created by startPeriodicCheck; release disposes it, which stops the silent
     * playback cycle.
     */
    public io.reactivex.disposables.Disposable timerSubscription;
    public int pendingState;
    public AssetFileDescriptor emptyRawFd;

    public static MusicPlayer getInstance() {
        if (sInstance == null) sInstance = new MusicPlayer();
        return sInstance;
    }

    /**
     * Builds the AudioManager and player and opens the shared descriptor. The two listeners wired
     * here finish what playSilence and requestAudioFocus start: one begins playback once
     * preparation is done, the other releases focus at the end.
     */
    private void initPlayer(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.player = new MediaPlayer();
        // AudioAttributes exist only from Lollipop onward, so older versions fall back to the
        // legacy stream-type call, with STREAM_MUSIC in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attrib = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            this.player.setAudioAttributes(attrib);
        } else {
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // The descriptor stays open and is reused by every playSilence call. release closes it
        // and drops the reference.
        emptyRawFd = context.getResources().openRawResourceFd(R.raw.empty);
        this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Abandons focus with the same focusListener instance that requestAudioFocus
                // registered. The null check covers a completion arriving after release has
                // cleared audioManager.
                if (audioManager != null)
                    audioManager.abandonAudioFocus(focusListener);
                AppLog.debug("MusicPlayer: play completely and abandon audio focus");
            }
        });
        this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback is started here rather than in playSilence because prepareAsync returns
                // before the player is ready.
                mp.start();
                AppLog.debug("MusicPlayer: start play...");
            }
        });

    }


    /**
     * Passed to every focus request. On a gain it resumes the player. On any of the three loss
     * kinds, including a duckable transient loss, it pauses, but only if the player is currently
     * playing.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (player != null)
                        player.start();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (player != null && player.isPlaying()) {
                        AppLog.debug("MusicPlayer: audio focus loss...");
                        player.pause();
                    }
                    break;
            }
        }
    };


    /**
     * Looks up the hidden AudioSystem.isStreamActive through reflection and queries it for ten
     * stream types. It returns true if any one reports active. If the reflection lookup or any
     * invoke throws, the exception is logged and the result stays false, so requestAudioFocus goes
     * on to request focus.
     */
    private boolean isAnyStreamActive() {
        boolean isAnySoundActive = false;
        try {
            // AudioSystem 是隐藏API, 这里需要反射调用
            Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
            Method isStreamActive = audioSystemClass.getMethod("isStreamActive", int.class, int.class);
            if (isStreamActive != null) {
                boolean stream_music_active = (boolean) isStreamActive.invoke(null, AudioManager.STREAM_MUSIC, 0);
                boolean stream_alarm_active = (boolean) isStreamActive.invoke(null, AudioManager.STREAM_ALARM, 0);
                boolean stream_ring_active = (boolean) isStreamActive.invoke(null, AudioManager.STREAM_RING, 0);
                boolean stream_voice_call_active = (boolean) isStreamActive.invoke(null, AudioManager.STREAM_VOICE_CALL, 0);
                boolean stream_notification_active = (boolean) isStreamActive.invoke(null, AudioManager.STREAM_NOTIFICATION, 0);
                boolean stream_system_active = (boolean) isStreamActive.invoke(null, AudioManager.STREAM_SYSTEM, 0);
                // 6, 7 and 9 are hidden stream types (bluetooth SCO, system enforced, TTS)
                boolean bt_sco_active = (boolean) isStreamActive.invoke(null, 6, 0);
                boolean stream_system_enforced_active = (boolean) isStreamActive.invoke(null, 7, 0);
                boolean stream_dtmf_active = (boolean) isStreamActive.invoke(null, AudioManager.STREAM_DTMF, 0);
                boolean stream_tts_active = (boolean) isStreamActive.invoke(null, 9, 0);

                if (stream_music_active || stream_alarm_active || stream_ring_active || stream_voice_call_active ||
                        stream_notification_active || stream_system_active || bt_sco_active || stream_system_enforced_active ||
                        stream_dtmf_active || stream_tts_active) {
                    isAnySoundActive = true;
                }
            } else {
                AppLog.error("MusicPlayer: android.media.AudioSystem.isStreamActive method is null");
            }

        } catch (Exception e) {
            AppLog.error(e);
        }

        return isAnySoundActive;
    }


    /**
     * Returns true only when every gate passes: the player exists, it is not playing, no stream is
     * active and the focus request did not fail. When the player is null, for example after
     * release, it is rebuilt from appContext and false is returned, so the next timer tick is the
     * first that can play.
     */
    private boolean requestAudioFocus() {
        if (player == null) {
            initPlayer(appContext);
            // 播放会异步，无法立马判断播放是否成功
            // 没有对象之前一定不允许播放
            return false;
        }

        if (player.isPlaying()) {
            return false;
        }

        // 系统其他地方是否在播放音频
        // 如果正在播放，直接退出
        if (isAnyStreamActive()) {
            AppLog.debug("MusicPlayer: audio is on focus");
            return false;
        }

        int result;
        // AudioFocusRequest is only available from O onward; older versions use the listener
        // overload. Both paths ask for AUDIOFOCUS_GAIN_TRANSIENT with the same listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setOnAudioFocusChangeListener(focusListener)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                            .build()
                    )
                    .build();
            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        // Only AUDIOFOCUS_REQUEST_FAILED is treated as refusal; any other result lets playSilence
        // run.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            AppLog.debug("MusicPlayer: request audio focus failed");
            return false;
        }
        // focus granted
        return true;
    }


    /**
     * Observable.interval with a single period emits its first tick after 15 seconds and then one
     * every 15 seconds. Ticks are observed on the main thread, so all player calls made from
     * onNext run there.
     */
    private void startPeriodicCheck(final Context context) {
        this.timerSubscription = Observable.interval(15, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // The outer if holds the nested if, so focus is requested when either the
                        // app is not in the foreground or the screen is off. For example, a
                        // foreground app with the screen off still plays silence, while a
                        // foreground app with the screen on skips the tick.
                        if (!AppInfoUtils.isAppForeground(context) || !AppInfoUtils.isScreenOn(context))
                            if (requestAudioFocus())
                                playSilence();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * appContext is stored before the timer starts because requestAudioFocus uses it to rebuild
     * the player after release.
     */
    public void init(Context context) {
        this.appContext = context;
        this.initPlayer(context);
        this.startPeriodicCheck(context);
    }


    /**
     * reset returns the player to the idle state, which setDataSource requires after an earlier
     * playback. The source is the offset and length slice of the shared descriptor. Any failure,
     * including the NullPointerException thrown when the player or descriptor is null after
     * release, is caught and logged.
     */
    public void playSilence() {
        AppLog.debug("MusicPlayer: request audio focus successfully");
        try {
            player.reset();
            player.setDataSource(emptyRawFd.getFileDescriptor(), emptyRawFd.getStartOffset(), emptyRawFd.getLength());
            player.prepareAsync();
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    /**
     * Order of teardown: stop and release the player, dispose the timer, close the descriptor,
     * then unregister the focus listener. Each step checks its own field, except the last, whose
     * failure is swallowed.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }

        if (emptyRawFd != null) {
            try {
                emptyRawFd.close();
            } catch (java.io.IOException e) {
                AppLog.error(e);
            }
        }
        emptyRawFd = null;

        try {
            // unregisterAudioFocusListener is not public API, so it is reached by reflection. If
            // audioManager is already null from an earlier release, the NullPointerException lands
            // in the ignored catch, and finally still clears the field.
            Method method = audioManager.getClass().getMethod("unregisterAudioFocusListener", AudioManager.OnAudioFocusChangeListener.class);
            method.invoke(audioManager, focusListener);
            AppLog.debug("MusicPlayer: unregisterAudioFocusListener successfully");
        } catch (Exception ignored) {
        } finally {
            audioManager = null;
        }
    }
}
