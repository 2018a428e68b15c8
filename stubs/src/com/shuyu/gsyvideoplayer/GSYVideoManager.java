// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served; its ijkplayer core is native): the player
// plays through Android's own VideoView. Same API for the members this app calls.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

/** The shared playback manager: holds the application context the players use. */
public class GSYVideoManager extends GSYVideoBaseManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private Context context;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Pauses the player that plays through the shared manager. */
    public static void onPause() {
        GSYMediaPlayerListener current = INSTANCE.listener();
        if (current != null) {
            current.onVideoPause();
        }
    }

    /** Resumes the player that plays through the shared manager. */
    public static void onResume() {
        GSYMediaPlayerListener current = INSTANCE.listener();
        if (current != null) {
            current.onVideoResume();
        }
    }
}
