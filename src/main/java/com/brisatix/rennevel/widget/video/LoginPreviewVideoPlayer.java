package com.brisatix.rennevel.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Background video of the login preview page: plays muted-style with no controls of its own, the
 * options (url, looping, thumbnail) come from the page's option builder.
 */
public class LoginPreviewVideoPlayer extends StandardGSYVideoPlayer {

    public LoginPreviewVideoPlayer(Context context) {
        super(context);
    }

    public LoginPreviewVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts playing the configured video.
     */
    public void startPlayback() {
        startPlayLogic();
    }
}
