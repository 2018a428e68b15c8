// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served; its ijkplayer core is native): the player
// plays through Android's own VideoView. Same API for the members this app calls.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/** Called when the fullscreen lock button is tapped. */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
