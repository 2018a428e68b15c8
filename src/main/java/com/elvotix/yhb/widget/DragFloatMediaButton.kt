/*
 * A floating audio button that plays one URL through a lazily created MediaPlayer, shows a
 * play/pause icon and an optional scrolling caption, and can be dragged inside its parent or slid
 * partly aside. play() loads and starts a source and slides the view in, while pause, resume,
 * reset and close change the player and the shared state field together and call updateIcon to
 * redraw. Each constructor inflates the same layout and wires the play and fold buttons, and the
 * fold button toggles isFold to choose the slide offsets. Touch events track raw coordinates
 * between events, clamp the view inside the parent, and on release animate it to a horizontal
 * edge. release() frees the player, so it belongs after the last playback call.
 */
package com.elvotix.yhb.widget

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import com.elvotix.yhb.R

import app.ui.util.CommonUtilsKt.slide
import com.brisatix.rennevel.widget.marquee.MarqueeTextView

import kotlin.math.sqrt

class DragFloatMediaButton : FrameLayout {
    companion object {
        /**
         * Only used in slideWidth, where it shrinks the slide distance.
         */
        private const val ZERO_WIDTH = 20f

        // Playback states
        private const val STOP = 0
        private const val RUNNING = 1
        private const val PAUSE = 2
    }

    /**
     * Holds STOP, RUNNING or PAUSE; STOP means no source is loaded, so pause, resume, reset and
     * close return early in that state.
     */
    private var state = STOP

    /**
     * Lets play() skip reloading when asked for the URL already loaded; close() clears it so the
     * next play reloads.
     */
    private var currentUrl: String? = null

    private var listener: OnActionStateChangeListener? = null

    /**
     * Created on first access, so a view that never plays never allocates a player.
     */
    private val mediaPlayer by lazy { MediaPlayer() }

    // Horizontal distance by which the button slides when folded
    private val slideWidth by lazy {
        // Computed once, on first use, from the sizes measured at that moment; for example width
        // 300, slide icon 60 and density 2 give 300 - 60 - (20 / 2 + 0.5).toInt() = 300 - 60 - 10
        // = 230.
        measuredWidth.toFloat() - findViewById<ImageView>(R.id.iv_slide).measuredWidth - (ZERO_WIDTH / context.resources.displayMetrics.density + 0.5f).toInt()
    }

    constructor(context: Context) : super(context) {
        // Inflating with this as root makes the layout's children reachable through findViewById
        // below.
        View.inflate(context, R.layout.xwft_layout_float_button, this)
        findViewById<ImageView>(R.id.iv_play).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(it: View?) {
                // Toggles between RUNNING and PAUSE; in STOP nothing changes, though the icon is
                // still redrawn.
                when (state) {
                    RUNNING -> {
                        state = PAUSE
                        mediaPlayer.pause()
                    }
                    PAUSE -> {
                        state = RUNNING
                        mediaPlayer.start()
                    }
                    else -> {}
                }
                updateIcon()

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        })
        findViewById<ImageView>(R.id.iv_slide).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(it: View?) {
                // A folded view moves from slideWidth back to 0, an unfolded one from 0 to
                // slideWidth; isFold flips as soon as the slide is requested.
                if (isFold) {
                    slide(this@DragFloatMediaButton, slideWidth, 0f)
                } else {
                    slide(this@DragFloatMediaButton, 0f, slideWidth)
                }
                isFold = !isFold

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        })
    }

    /**
     * Same setup as the single-argument constructor, so a change to one should be made in all
     * three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.xwft_layout_float_button, this)
        findViewById<ImageView>(R.id.iv_play).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(it: View?) {
                when (state) {
                    RUNNING -> {
                        state = PAUSE
                        mediaPlayer.pause()
                    }
                    PAUSE -> {
                        state = RUNNING
                        mediaPlayer.start()
                    }
                    else -> {}
                }
                updateIcon()

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        })
        findViewById<ImageView>(R.id.iv_slide).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(it: View?) {
                if (isFold) {
                    slide(this@DragFloatMediaButton, slideWidth, 0f)
                } else {
                    slide(this@DragFloatMediaButton, 0f, slideWidth)
                }
                isFold = !isFold

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        })
    }

    /**
     * Same setup again, for the style-attribute constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.xwft_layout_float_button, this)
        findViewById<ImageView>(R.id.iv_play).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(it: View?) {
                when (state) {
                    RUNNING -> {
                        state = PAUSE
                        mediaPlayer.pause()
                    }
                    PAUSE -> {
                        state = RUNNING
                        mediaPlayer.start()
                    }
                    else -> {}
                }
                updateIcon()

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        })
        findViewById<ImageView>(R.id.iv_slide).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(it: View?) {
                if (isFold) {
                    slide(this@DragFloatMediaButton, slideWidth, 0f)
                } else {
                    slide(this@DragFloatMediaButton, 0f, slideWidth)
                }
                isFold = !isFold

                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        })
    }

    /**
     * Only PAUSE shows xwft_pause; RUNNING and STOP both show xwft_resume.
     */
    private fun updateIcon() {
        findViewById<ImageView>(R.id.iv_play).setImageResource(
                when (state) {
                    RUNNING -> {
                        R.drawable.xwft_resume
                    }
                    PAUSE -> {
                        R.drawable.xwft_pause
                    }
                    else -> {
                        R.drawable.xwft_resume
                    }
                }
        )
    }

    /**
     * Resets the player and forgets the URL, then slides from the current offset (slideWidth if
     * folded, else 0) to the view's own width and clears isFold when the slide completes.
     */
    fun close() {
        if (state == STOP) {
            return
        }
        mediaPlayer.reset()
        state = STOP
        currentUrl = null

        slide(this, if (isFold) slideWidth else 0f, measuredWidth.toFloat()) {
            isFold = false
        }
    }

    /**
     * The player is paused before the icon is redrawn, so state and icon match on return.
     */
    fun pause() {
        if (state == STOP) {
            return
        }
        state = PAUSE
        mediaPlayer.pause()
        updateIcon()
    }

    /**
     * Calls start() even when already RUNNING.
     */
    fun resume() {
        if (state == STOP) {
            return
        }
        mediaPlayer.start()
        state = RUNNING
        updateIcon()
    }

    /**
     * Frees the player without touching state.
     */
    fun release() {
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        mediaPlayer.release()
    }

    /**
     * Rewinds to the start and pauses while keeping the source, so a later resume() plays from the
     * beginning; the completion listener relies on this.
     */
    fun reset() {
        if (state == STOP) {
            return
        }
        mediaPlayer.seekTo(0)
        mediaPlayer.pause()
        state = PAUSE
        updateIcon()
    }

    fun play(url: String, info: String? = null, reload: Boolean? = false, loop: Boolean? = false) {
        // A null currentUrl never equals a url, so the first call always loads; play("a") twice
        // falls through to resume() the second time.
        if (reload == true || (url != currentUrl)) {
            mediaPlayer.reset()
            if (info != null) {
                findViewById<MarqueeTextView>(R.id.tv_info).text = info
                findViewById<MarqueeTextView>(R.id.tv_info).visibility = View.VISIBLE
            } else {
                findViewById<MarqueeTextView>(R.id.tv_info).visibility = View.GONE
            }
            currentUrl = url
            val uri = Uri.parse(url)
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.setDataSource(context, uri)
            // Treats a null loop like false.
            mediaPlayer.isLooping = loop == true
            // Without looping, completion rewinds and pauses through reset() instead of stopping.
            mediaPlayer.setOnCompletionListener {
                if (loop != true) {
                    reset()
                }
            }
            // Runs synchronously on the calling thread before start().
            mediaPlayer.prepare()
            mediaPlayer.start()
            state = RUNNING
            updateIcon()
            visibility = View.VISIBLE
            // Slides in from one view width away back to offset 0 and marks the view unfolded.
            slide(this, measuredWidth.toFloat(), 0f) {
                isFold = false
            }
        } else {
            resume()
        }
    }

    /**
     * Raw screen coordinates of the previous touch event, used to turn each move into a delta.
     */
    private var lastY = 0
    private var lastX = 0

    /**
     * Captured on ACTION_DOWN and used to clamp drags and choose the snap edge.
     */
    private var parentHeight = 0
    private var parentWidth = 0

    // 点击或者拖动
    private var isDrag = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                isDrag = false
                // Keeps the parent from intercepting the rest of this gesture.
                parent.requestDisallowInterceptTouchEvent(true)
                lastX = x
                lastY = y
                if (parent != null) {
                    val group = parent as ViewGroup
                    parentHeight = group.height
                    parentWidth = group.width
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // These are Ints, so the test passes once the parent has a size above zero.
                if (parentHeight > 0.2 && parentWidth > 0.2) {
                    isDrag = true
                    //获取到手指移动后的距离
                    val dx = x - lastX
                    val dy = y - lastY
                    //判断移动的距离是不是太小，是的话就不移动控件
                    val distance = sqrt((dx * dx + dy * dy).toDouble()).toInt()
                    if (distance == 0) {
                        isDrag = false
                    } else {
                        // 获取到左上角的坐标
                        var l = this.x + dx
                        var t = this.y + dy
                        // Clamps the top-left corner into the parent; with parent width 1080 and
                        // view width 200, l 950 becomes 880.
                        if (l < 0) {
                            l = 0F
                        } else if (l > parentWidth - width) {
                            l = (parentWidth - width).toFloat()
                        }
                        if (t < 0) {
                            t = 0F
                        } else if (t > parentHeight - height) {
                            t = (parentHeight - height).toFloat()
                        }
                        this.x = l
                        this.y = t
                    }
                    // Updated on every move so each delta is measured from the previous event.
                    lastX = x
                    lastY = y
                } else {
                    isDrag = false
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isNotDrag()) {
                    isPressed = false
                    // Compares the raw finger x with half the parent width; with parent width
                    // 1080, view width 200 and x at 500, xBy moves 380 to reach 880.
                    if (x >= parentWidth / 2) {
                        animate().setInterpolator(DecelerateInterpolator()).setDuration(500)
                            .xBy(parentWidth - width - this.x).start()
                    } else {
                        val oa = ObjectAnimator.ofFloat(
                            this, "x", this.x,
                            0f
                        )
                        oa.interpolator = DecelerateInterpolator()
                        oa.duration = 500
                        oa.start()
                    }
                }
            }
        }
        // When isNotDrag() is true the event is consumed here and the superclass does not see it.
        return isNotDrag() || super.onTouchEvent(event)
    }

    fun isNotDrag(): Boolean {
        // True when a drag was recorded, or when the view sits at neither the left edge nor
        // parentWidth - width.
        return isDrag || ((x != 0f) && (x != parentWidth.toFloat() - width))
    }

    fun setOnActionStateChangeListener(listener: OnActionStateChangeListener) {
    }

    interface OnActionStateChangeListener {
    }

    /**
     * True while the view is shifted by slideWidth.
     */
    private var isFold = false
}
