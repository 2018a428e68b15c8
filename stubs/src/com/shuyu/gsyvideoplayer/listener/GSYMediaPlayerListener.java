// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served; its ijkplayer core is native): the player
// plays through Android's own VideoView. Same API for the members this app calls.
package com.shuyu.gsyvideoplayer.listener;

/** What a playback manager tells the player view that currently plays through it. */
public interface GSYMediaPlayerListener {

    void onCompletion();

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);
}
