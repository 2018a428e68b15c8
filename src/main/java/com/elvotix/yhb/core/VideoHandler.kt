/*
 * Bridge handler that plays or closes a full-screen video laid over the page, using the activity's
 * fl_video container and xwft_video_view. The close button listener works on the same views, and a
 * "close" action calls that listener directly.
 */
package com.elvotix.yhb.core

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.VideoView
import com.elvotix.yhb.R
import com.elvotix.yhb.jsbridge.BridgeHandler
import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.model.MediaOption
import com.google.gson.Gson

/** "playVideo": plays the url full screen over the page (action "close" closes it). */
class VideoHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            // A null parse result, and later a null url, return without answering; a video that
            // starts playing sends no answer either.
            val option = Gson().fromJson(data, MediaOption::class.java) ?: return
            if (option.action == "close") {
                VideoCloseClick(activity).onClick(null)
                return
            }
            val url = option.url ?: return
            val videoView = activity.findViewById<VideoView>(R.id.xwft_video_view)
            activity.findViewById<View>(R.id.fl_video).visibility = View.VISIBLE
            // Looping works by restarting on completion, so when loop is missing or false,
            // playback stays stopped at the end.
            videoView.setOnCompletionListener { if (option.loop == true) videoView.start() }
            videoView.setVideoURI(Uri.parse(url))
            videoView.start()
        } catch (e: Exception) {
            callBack?.toast("播放视频失败")
        }
    }
}

/** The video's close button: stops the video and hides it. */
class VideoCloseClick(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<VideoView>(R.id.xwft_video_view).stopPlayback()
        activity.findViewById<View>(R.id.fl_video).visibility = View.GONE
    }
}
