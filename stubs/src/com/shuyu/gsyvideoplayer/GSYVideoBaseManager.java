// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served; its ijkplayer core is native): the player
// plays through Android's own VideoView. Same API for the members this app calls.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.lang.ref.WeakReference;

/** A playback manager: tracks the player view that plays through it. */
public class GSYVideoBaseManager {

    protected WeakReference<GSYMediaPlayerListener> listener;

    /** Prepares the manager; the VideoView-based players need no media-player setup. */
    protected void init() {
        listener = null;
    }

    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    /** Stops the current playback. */
    public void stop() {
        GSYMediaPlayerListener current = listener();
        if (current != null) {
            current.onVideoPause();
        }
    }

    /** Drops the player view; a later play registers again. */
    public void releaseMediaPlayer() {
        listener = null;
    }
}
