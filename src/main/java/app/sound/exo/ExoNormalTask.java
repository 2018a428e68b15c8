package app.sound.exo;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.brisatix.util.dependence.Sound;

import o.o.a.b.i1;
import o.o.a.b.j1;

public class ExoNormalTask extends ExoPlayTask {

    public static final String TYPE_NAME = "exo_normal";

    public ExoNormalTask(Sound sound, float volume, String taskId) {
        super(sound, volume, taskId);
    }

    @Override
    public void playSounds(Sound... sounds) {
        // Registered before the source is set. On the ended state, a pending follow-up sound is
        // loaded and cleared, so the next ended state releases the player and wakes the waiting
        // task.
        getPlayer().M0(new i1.b() {

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only reports the error; the player is released solely on the ended state.
                reportError("onPlayerError", error);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                j1.k(this, playWhenReady, playbackState);

                // 4: playback ended
                if (4 == playbackState) {
                    if (null != getSound()) {
                        if (getSound().getId() instanceof Integer) {//Integer是系统默认声音
                            getPlayer().V(createRawSource(toUri(getSound().getId())));
                        } else if (getSound().getId() instanceof Uri) {//Uri是用户编辑声音
                            getPlayer().V(createUriSource((Uri) getSound().getId()));
                        }
                        // Cleared so the following ended state takes the release branch.
                        clearSound();
                    } else {
                        releasePlayer();
                    }
                }
            }
        });
        getPlayer().V(buildSource(sounds));
    }


    @Override
    public String getPlayType() {
        return TYPE_NAME;
    }

}
