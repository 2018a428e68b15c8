// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served; its ijkplayer core is native): the player
// plays through Android's own VideoView. Same API for the members this app calls.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Collects a player's options and applies them to a player in build(). */
public class GSYVideoOptionBuilder {

    protected View thumbImageView;
    protected boolean isTouchWiget = true;
    protected boolean lockLand;
    protected boolean autoFullWithSize;
    protected boolean showFullAnimation = true;
    protected boolean needLockFull;
    protected String url;
    protected String videoTitle = "";
    protected boolean cacheWithPlay;
    protected boolean looping;
    protected VideoAllCallBack videoAllCallBack;
    protected LockClickListener lockClickListener;

    public GSYVideoOptionBuilder setThumbImageView(View view) {
        this.thumbImageView = view;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
        return this;
    }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
        return this;
    }

    /** Applies the options to the player; it plays on startPlayLogic(). */
    public void build(GSYBaseVideoPlayer player) {
        // Only the thumb, looping, lock listener, callback, URL, cache flag and title reach the
        // player. The touch, landscape-lock, auto-full, full-animation and lock-full options are
        // stored but never applied, unlike GSYVideoPlayer, whose build passes them on too.
        player.setThumbImageView(thumbImageView);
        player.setLooping(looping);
        player.setLockClickListener(lockClickListener);
        player.setVideoAllCallBack(videoAllCallBack);
        player.setUp(url, cacheWithPlay, videoTitle);
    }
}
