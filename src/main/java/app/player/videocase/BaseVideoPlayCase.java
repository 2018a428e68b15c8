/*
 * Wraps a GSYVideoHelper so that a subclass can place a cover image and a play button inside a
 * list item and start playback when the button is tapped. The constructor builds the helper around
 * a CustomGSYVideoPlayer and an option builder that caches while playing. setupVideo stores the
 * url and calls attachVideo, which loads the cover with Glide, registers the player with the
 * helper and installs the click listeners. A tap on play first runs the subclass hook
 * onPlayClicked, then sets the position, tag and url and starts playback; play() repeats those
 * steps without the hook. Pause, resume and release act on the process-wide GSYVideoManager rather
 * than only on this helper.
 */
package app.player.videocase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.brisatix.videoplayer.R;
import com.brisatix.videoplayer.video.CustomGSYVideoPlayer;

public abstract class BaseVideoPlayCase {

    public static final String TAG = "BaseVideoPlayCase";

    public GSYVideoHelper videoHelper;
    public GSYVideoHelper.GSYVideoHelperBuilder optionBuilder;
    public Context context;
    /**
     * Position handed to the helper by setupVideo and play; it starts at -1 unless a caller
     * assigns it.
     */
    public int playPosition = -1;
    public String url;

    public BaseVideoPlayCase(Context context) {
        this.context = context;
        videoHelper = new GSYVideoHelper(context, new CustomGSYVideoPlayer(context));

        optionBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        optionBuilder.setCacheWithPlay(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {

                });

        // The builder is attached after it is configured, so the caching and callback settings
        // apply to every start through this helper.
        videoHelper.setGsyVideoOptionBuilder(optionBuilder);

    }

    public GSYVideoHelper getVideoHelper() {
        return videoHelper;
    }

    public void attachVideo(final int playPosition, ViewGroup parent, final String url, Object coverUrl) {

        // The parent must contain views with ids fl_video_view and iv_play; otherwise these
        // lookups return null and the later calls on playButton throw.
        FrameLayout itemContainer = parent.findViewById(R.id.fl_video_view);
        ImageView playButton = parent.findViewById(R.id.iv_play);

        // 创建首帧图的imageView
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 加载首帧图
        com.bumptech.glide.Glide.with(context).load(coverUrl).into(imageView);

        // Tapping the item itself only reports the click to Sensors Data tracking and does not
        // start playback.
        parent.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 不需要全屏按钮
        videoHelper.getGsyVideoPlayer().getFullscreenButton().setVisibility(View.GONE);

        // 添加 imageView 到 播放器中
        videoHelper.addVideoPlayer(playPosition, imageView, TAG, itemContainer, playButton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                // The hook runs before the helper is pointed at this item, so a subclass can
                // rebind its views first, as RecyclerVideoCase does by refreshing its adapter.
                onPlayClicked();

                // Uses the playPosition and url captured when attachVideo ran, not the current
                // field values.
                videoHelper.setPlayPositionAndTag(playPosition, TAG);
                videoHelper.getGsyVideoOptionBuilder().setUrl(url);
                videoHelper.startPlay();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    abstract public void onPlayClicked();

    public void setupVideo(final ViewGroup parent, final String url, Object coverUrl) {
        this.url = url;
        attachVideo(playPosition, parent, url, coverUrl);
    }

    public void pauseVideos() {
        // Static call on the shared manager, so it pauses whatever video is current, which may
        // belong to another case.
        GSYVideoManager.onPause();
    }

    public void resumeVideos() {
        GSYVideoManager.onResume();
    }

    /**
     * Stops the shared manager instance before releasing this helper's player, so any video
     * playing elsewhere stops too.
     */
    public void release() {
        // 停止所有播放、直接销毁
        GSYVideoManager.instance().stop();
        videoHelper.releaseVideoPlayer();
    }

    /**
     * Reads the url field, so setupVideo must have run first; before that the url is null.
     */
    public void play() {
        videoHelper.setPlayPositionAndTag(playPosition, TAG);
        videoHelper.getGsyVideoOptionBuilder().setUrl(url);
        videoHelper.startPlay();
    }
}
