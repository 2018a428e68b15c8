// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer, not served; its ijkplayer core is native): the player
// plays through Android's own VideoView. Same API for the members this app calls.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays videos in list items with one shared player: each item registers its container, cover and
 * play button (addVideoPlayer); startPlay moves the player into the current item's container.
 */
public class GSYVideoHelper {

    /** Options for the next play. */
    public static class GSYVideoHelperBuilder {
        private String url;
        private boolean cacheWithPlay;
        private VideoAllCallBack videoAllCallBack;

        public GSYVideoHelperBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            this.cacheWithPlay = cacheWithPlay;
            return this;
        }

        public GSYVideoHelperBuilder setVideoAllCallBack(VideoAllCallBack callBack) {
            this.videoAllCallBack = callBack;
            return this;
        }
    }

    private static final class Slot {
        final View cover;
        final ViewGroup container;
        final View playButton;

        Slot(View cover, ViewGroup container, View playButton) {
            this.cover = cover;
            this.container = container;
            this.playButton = playButton;
        }
    }

    private final Context context;
    private final GSYBaseVideoPlayer player;
    private final Map<String, Slot> slots = new HashMap<>();
    private GSYVideoHelperBuilder optionBuilder = new GSYVideoHelperBuilder();
    private int playPosition = -1;
    private String playTag = "";

    public GSYVideoHelper(Context context) {
        this(context, new StandardGSYVideoPlayer(context));
    }

    public GSYVideoHelper(Context context, GSYBaseVideoPlayer player) {
        this.context = context;
        this.player = player;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.optionBuilder = builder;
    }

    public GSYVideoHelperBuilder getGsyVideoOptionBuilder() {
        return optionBuilder;
    }

    public GSYBaseVideoPlayer getGsyVideoPlayer() {
        return player;
    }

    /** Registers an item: the cover shows in its container, and the play button shows, until it plays. */
    public void addVideoPlayer(int position, View cover, String tag, ViewGroup container, View playButton) {
        slots.put(tag + "#" + position, new Slot(cover, container, playButton));
        if (position == playPosition && tag.equals(playTag) && player.getParent() == container) {
            return;
        }
        container.removeAllViews();
        if (cover != null) {
            if (cover.getParent() instanceof ViewGroup) {
                ((ViewGroup) cover.getParent()).removeView(cover);
            }
            container.addView(cover);
        }
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public void setPlayPositionAndTag(int position, String tag) {
        this.playPosition = position;
        this.playTag = tag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTag;
    }

    /** Moves the player into the current item and plays the builder's url. */
    public void startPlay() {
        Slot slot = slots.get(playTag + "#" + playPosition);
        if (slot == null) {
            return;
        }
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        slot.container.removeAllViews();
        slot.container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (slot.playButton != null) {
            slot.playButton.setVisibility(View.GONE);
        }
        player.setVideoAllCallBack(optionBuilder.videoAllCallBack);
        player.setUp(optionBuilder.url, optionBuilder.cacheWithPlay, "");
        player.startPlayLogic();
    }

    /** Stops playback and puts the cover back in the item that was playing. */
    public void releaseVideoPlayer() {
        player.release();
        Slot slot = slots.get(playTag + "#" + playPosition);
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        if (slot != null) {
            if (slot.cover != null && slot.cover.getParent() == null) {
                slot.container.addView(slot.cover);
            }
            if (slot.playButton != null) {
                slot.playButton.setVisibility(View.VISIBLE);
            }
        }
        playPosition = -1;
        playTag = "";
    }
}
