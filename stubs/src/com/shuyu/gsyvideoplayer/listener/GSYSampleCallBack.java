// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served; its ijkplayer core is native): the player
// plays through Android's own VideoView. Same API for the members this app calls.
package com.shuyu.gsyvideoplayer.listener;

/** A callback that ignores every event; override the ones wanted. */
public class GSYSampleCallBack implements VideoAllCallBack {
}
