/*
 * Plays a list of sounds through the ExoPlayer that ExoPlayTask creates, then plays the task's
 * held sound last if it was given one. playSounds registers a state listener before it prepares
 * the source from buildSource. The player starts when ready, so preparing begins playback. Each
 * time playback ends, the listener either prepares the held sound and clears it, or releases the
 * player, which ends the wait in doInBackground.
 */
package app.sound.exo;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.brisatix.util.dependence.Sound;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Player;

public class ExoNormalTask extends ExoPlayTask {

    public static final String TYPE_NAME = "exo_normal";

    public ExoNormalTask(Sound sound, float volume, String taskId) {
        super(sound, volume, taskId);
    }

    @Override
    public void playSounds(Sound... sounds) {
        getPlayer().addListener(new Player.EventListener() {

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Reports the error, then releases the player and wakes the waiting task.
                reportError("onPlayerError", error);
                releasePlayer();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);

                // 4: playback ended
                if (4 == playbackState) {
                    // A held sound is still present only at the first end. Example: sounds [a, b]
                    // with held sound c. When a and b end, c is prepared. When c ends, sound is
                    // null, so the player is released.
                    if (null != getSound()) {
                        if (getSound().getId() instanceof Integer) {//Integer是系统默认声音
                            getPlayer().prepare(createRawSource(toUri(getSound().getId())));
                        } else if (getSound().getId() instanceof Uri) {//Uri是用户编辑声音
                            getPlayer().prepare(createUriSource((Uri) getSound().getId()));
                        }
                        clearSound();
                    } else {
                        releasePlayer();
                    }
                }
            }
        });
        getPlayer().prepare(buildSource(sounds));
    }


    @Override
    public String getPlayType() {
        return TYPE_NAME;
    }

}
