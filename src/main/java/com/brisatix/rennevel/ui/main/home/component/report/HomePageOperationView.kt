/*
 * Shows a home-page operation slot that displays marquee items from a BossViewModel LiveData in an
 * ImageSwitcher, using one of three modes. On construction it sets up the switcher, click handling
 * and lifecycle hooks, then observes the marquee list and filters each emission to items whose
 * online/offline window contains the current time. Show type 0 or a single item gives a fixed
 * image, type 1 gives a timed carousel driven by a chain of TimerTasks, and type 2 advances one
 * item on each resume. The observer, timer callback and lifecycle observer share operationMode,
 * currentOperationInfo and operationInfoList.
 */
package com.brisatix.rennevel.ui.main.home.component.report

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageSwitcher
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.brisatix.rennevel.R
import com.brisatix.rennevel.mvp.BaseRenneVelFragment
import com.brisatix.rennevel.ui.domain.model.Marquee
import com.brisatix.rennevel.ui.domain.usecase.TimerTask
import com.brisatix.rennevel.ui.main.home.role.boss.BossViewModel
import app.core.navigation.router.Router
import app.glide.helper.ImageLoader
import app.util3.EventTracker

class HomePageOperationView(val fragment: BaseRenneVelFragment<*>, val layout: View) {
    private val container = layout.findViewById<ViewGroup>(R.id.home_page_operation_container)
    private val imageSwitcher = layout.findViewById<ImageSwitcher>(R.id.image_switcher)
    private val operationInfoList = arrayListOf<Marquee.MarqueeInfo>()

    /**
     * 0 means fixed, 1 means carousel and 2 means advance-on-resume; the lifecycle observer and
     * the timer callback check this before acting.
     */
    private var operationMode = 0
    private var currentOperationInfo = null as Marquee.MarqueeInfo?
    private var step = 5000L
    private var timer = null as TimerTask?

    private lateinit var viewModel: BossViewModel

    /**
     * initView must run first so the switcher factory exists before an emission reaches loadUrl,
     * which reads nextView.
     */
    init {
        initView()
        registerViewModel()
    }

    private fun changeOperation() {
        if (operationInfoList.isEmpty()) return
        // indexOf gives -1 when the current item is null or absent, so the next index becomes 0.
        val index = operationInfoList.indexOf(currentOperationInfo)
        // The index wraps around: with 3 items, index 2 goes to 0 and index 0 goes to 1.
        val next = if (index == (operationInfoList.size - 1)) 0 else index + 1
        val marquee = operationInfoList[next]
        currentOperationInfo = marquee

        // The current item is read when the posted block runs, not when it is posted.
        imageSwitcher.post { loadUrl(imageSwitcher, currentOperationInfo!!) }
    }

    /**
     * 只保留当前时间包含在展示时间内的 operation
     */
    private fun filterMarquee(list: MutableList<Marquee.MarqueeInfo>?) {
        // This filters the caller's list in place, so the observer's later size and emptiness
        // checks see only in-window items.
        if (list == null || list.isEmpty()) return
        val lastIndex = list.size - 1
        // Walking backwards keeps removals from shifting indices that have not been visited yet.
        for (index in lastIndex downTo 0) {
            val operation = list[index]
            val now = System.currentTimeMillis()
            // Both bounds are inclusive: with online 100 and offline 200, an item is kept at now =
            // 200.
            val inTime = (operation.online_time <= now) && (now <= operation.offline_time)
            if (!inTime) list.remove(operation)
        }
    }

    /**
     * Clearing the current item makes the next non-empty emission start again from list[0].
     */
    private fun hideOperationView() {
        currentOperationInfo = null
        operationInfoList.clear()
        container.visibility = View.GONE
    }

    private fun initView() {
        // view factory
        imageSwitcher.setFactory { ImageView(fragment.context) }
        // animation
        imageSwitcher.setInAnimation(fragment.context, R.anim.home_page_operation_in)
        imageSwitcher.setOutAnimation(fragment.context, R.anim.home_page_operation_out)
        // click listener
        container.setOnClickListener {
            currentOperationInfo?.run {
                // Navigation and the click event happen only when the item has a non-empty
                // jump_url.
                if (!TextUtils.isEmpty(jump_url)) {
                    Router.getInstance().build(jump_url).navigate(fragment.context)
                    EventTracker.trackImNoticeClick(
                        layout.context,
                        pcid,
                        title,
                        jump_url,
                        "首页-运营位",
                        "",
                        productName
                    )
                }
            }
        }
        // timer
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    if (operationMode == 1) {
                        timer?.pause()
                    }
                }
                // In mode 2 each resume shows the next item instead of running a timer.
                Lifecycle.Event.ON_RESUME -> {
                    if (operationMode == 1) {
                        timer?.start()
                    } else if (operationMode == 2) {
                        changeOperation()
                    }
                }
                else -> {}
            }
        })
    }

    private fun registerViewModel() {
        viewModel = fragment.getViewModelProvider().get(BossViewModel::class.java)
        viewModel.getMarquees().observe(fragment) { list ->
            filterMarquee(list)
            if (list != null && list.isNotEmpty()) {
                container.visibility = View.VISIBLE
                // The mode for the whole list is taken from the first item's show_type.
                val showType = list[0].show_type
                // This is true only when the previous mode was the carousel; it prevents a second
                // timer chain and stops the old one when the mode changes.
                val oldMode = operationMode == 1
                // A single item forces fixed mode whatever its show_type is.
                if (showType == 0 || list.size == 1) {
                    showFixOperationView(list[0])
                    operationMode = 0
                    if (oldMode) timer?.stop()
                } else if (showType == 1) {
                    // 0 停留时间, 单位(s)
                    operationMode = 1
                    // The current item is kept across emissions, so an ongoing carousel continues
                    // instead of restarting.
                    if (currentOperationInfo == null) {
                        currentOperationInfo = list[0]
                        loadUrl(imageSwitcher, currentOperationInfo!!)
                    }
                    // carousel_time is read from the current item, not from list[0]; a value of 3
                    // gives a step of 3000.
                    val carouselTime = currentOperationInfo!!.carousel_time
                    if (carouselTime != 0) {
                        step = carouselTime * 1000L
                    }
                    if (oldMode.not()) {
                        startTimer()
                    }
                    resetInfoList(list)
                } else if (showType == 2) {
                    operationMode = 2
                    // 启动动画
                    if (currentOperationInfo == null) {
                        currentOperationInfo = list[0]
                        loadUrl(imageSwitcher, currentOperationInfo!!)
                    }

                    if (oldMode) timer?.stop()
                    resetInfoList(list)
                }
            } else {
                hideOperationView()
            }
        }
    }

    private fun resetInfoList(list: MutableList<Marquee.MarqueeInfo>) {
        // This is structural list equality, so an emission with the same contents skips the copy.
        if (operationInfoList == list) return
        operationInfoList.clear()
        operationInfoList.addAll(list)
    }

    private fun showFixOperationView(marqueeInfo: Marquee.MarqueeInfo) {
        // Returning early for the same item avoids reloading the image and logging a duplicate
        // display event.
        if (currentOperationInfo == marqueeInfo) return
        if (container.visibility != View.VISIBLE) container.visibility = View.VISIBLE

        currentOperationInfo = marqueeInfo

        operationInfoList.clear()
        operationInfoList.add(marqueeInfo)

        loadUrl(imageSwitcher, currentOperationInfo!!)
    }

    /**
     * 定时切换, 仅在轮播模式 (operationMode == 1) 下生效
     */
    private fun startTimer() {
        // Each tick builds and starts a fresh TimerTask with the current step and stores it in
        // timer, so pause and stop act on the latest one; the chain ends once the mode is no
        // longer 1.
        TimerTask(step) {
            if (operationMode != 1) return@TimerTask
            changeOperation()
            startTimer()
        }.let {
            it.start()
            timer = it
        }
    }

    private fun loadUrl(switcher: ImageSwitcher, info: Marquee.MarqueeInfo) {
        // The image loads into the hidden view that the factory created, and showNext then
        // animates it in.
        val preview = switcher.nextView as ImageView
        ImageLoader.loadNoPlaceholder(preview, info.picture)

        EventTracker.trackImNoticeDisplay(
            switcher.context,
            info.pcid,
            info.title,
            info.jump_url,
            "首页-运营位",
            info.productName
        )

        switcher.showNext()
    }
}
