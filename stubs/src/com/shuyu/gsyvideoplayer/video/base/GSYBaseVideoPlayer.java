// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served; its ijkplayer core is native): the player
// plays through Android's own VideoView. Same API for the members this app calls.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/** A video player view: a VideoView plus a fullscreen button. */
public class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    protected final VideoView videoView;
    protected final ImageView fullscreenButton;
    protected String url;
    protected VideoAllCallBack videoAllCallBack;
    protected LockClickListener lockClickListener;
    protected View thumbImageView;
    protected boolean looping;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(looping);
            if (thumbImageView != null) {
                thumbImageView.setVisibility(GONE);
            }
            if (videoAllCallBack != null) {
                videoAllCallBack.onPrepared(url);
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (videoAllCallBack != null) {
                videoAllCallBack.onAutoComplete(url);
            }
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (videoAllCallBack != null) {
                videoAllCallBack.onPlayError(url, what, extra);
            }
            return true;
        });
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Only stores the url: cacheWithPlay and title are ignored here, whereas the library plays
     * through its caching proxy when cacheWithPlay is true and shows the title.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        return true;
    }

    /** Shown over the video until it is prepared. */
    public void setThumbImageView(View view) {
        if (thumbImageView != null) {
            removeView(thumbImageView);
        }
        thumbImageView = view;
        if (view != null) {
            addView(view, 1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Kept but never called in this stub, which has no lock button, unlike the library, which
     * calls it when the fullscreen lock is tapped.
     */
    public void setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onStartPrepared(url);
        }
        GSYVideoManager.instance().setListener(this);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void onVideoPause() {
        videoView.pause();
    }

    public void onVideoResume() {
        videoView.start();
    }

    @Override
    public void onVideoResume(boolean seek) {
        videoView.start();
    }

    @Override
    public void onCompletion() {
        videoView.stopPlayback();
    }

    public boolean isInPlayingState() {
        return videoView.isPlaying();
    }

    public void release() {
        videoView.stopPlayback();
    }
}
