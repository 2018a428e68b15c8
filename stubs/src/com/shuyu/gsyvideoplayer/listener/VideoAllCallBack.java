// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served; its ijkplayer core is native): the player
// plays through Android's own VideoView. Same API for the members this app calls.
package com.shuyu.gsyvideoplayer.listener;

/** Playback events of a player; every callback is optional. */
public interface VideoAllCallBack {
    default void onStartPrepared(String url, Object... objects) {
    }

    default void onPrepared(String url, Object... objects) {
    }

    default void onAutoComplete(String url, Object... objects) {
    }

    default void onPlayError(String url, Object... objects) {
    }

    default void onClickStartIcon(String url, Object... objects) {
    }

    default void onQuitFullscreen(String url, Object... objects) {
    }
}
