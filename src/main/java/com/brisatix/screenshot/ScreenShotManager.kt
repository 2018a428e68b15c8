/*
 * Keeps one shared screenshot prompt for the app and shows it as a floating dialog when an
 * activity's ScreenShotViewModel reports new screenshot info. observeAndShowScreenshot ties the
 * activity-scoped view model to this singleton. Each info event replaces the dialog, whose click
 * opens ScreenShotActivity with the screenshot path. A main-thread timer closes the dialog after
 * three seconds, and the owner's ON_DESTROY drops both the dialog and the timer.
 * registerScreenshot passes the info to a caller's callback and shows no dialog.
 */
package com.brisatix.screenshot

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.screenshot.ScreenShotDialog
import app.core.screenshot.StringUtils
import com.brisatix.rennevel.R
import kotlin.jvm.JvmStatic

class ScreenShotManager private constructor() {

    /**
     * Shared by every activity registered with the singleton. Each info event replaces it, and it
     * is set to null when its owner activity is destroyed.
     */
    var dialog: ScreenShotDialog? = null

    /**
     * Bound to the main looper, so the dismiss timer runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    fun dismissDialog() {
        // Skips dismissal when there is no owner activity, or when the owner is already finishing.
        if (dialog != null && dialog!!.ownerActivity != null && !dialog!!.ownerActivity!!.isFinishing) {
            dialog!!.dismiss()
        }
    }

    // Closes the dialog after the delay unless it reports that it should stay visible
    fun launchTimer(delayMillis: Long) {
        // A null token removes every pending callback, so a new dialog restarts the countdown
        // instead of adding a second timer.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({
            if (dialog?.isScreenShotShowing() == false) {
                dismissDialog()
            }
        }, delayMillis)
    }


    /**
     * Holds the most recent info delivered by a view model, written inside the info observer.
     */
    private var screenShotInfo: ScreenShotInfo? = null

    fun observeAndShowScreenshot(activity: AppCompatActivity) {
        val viewModel: ScreenShotViewModel = ViewModelProvider(
            activity,
            ViewModelProvider.AndroidViewModelFactory(
                activity.application
            )
        ).get(ScreenShotViewModel::class.java)
        viewModel.reset()
        viewModel.screenshotDetected().observe(activity, Observer<Boolean> {
            viewModel.clear(null)
        })
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && dialog?.ownerActivity === activity) {
                dialog?.dismiss()
                dialog = null
                // Stops a pending timer from firing after the owner is gone.
                mHandler.removeCallbacksAndMessages(null)
            }
        })
        viewModel.screenShotInfo().observe(activity, Observer<ScreenShotInfo?> { info->
            getInstance().screenShotInfo = info
            // While a dialog is visible, new info only updates screenShotInfo, and the open dialog
            // keeps the path it was created with.
            if (dialog?.isShowing == true) {
                return@Observer
            }
            dismissDialog()
            dialog = ScreenShotDialog(activity, R.style.WFloatingDialog)
            dialog?.ownerActivity = activity
            dialog?.setCallback(object : ScreenShotDialog.Callback {
                override fun onClick() {
                    val intent =Intent(activity, ScreenShotActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("path", info?.path)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)

                    dialog!!.dismiss()
                }
            })
            dialog?.show()
            // For example, if isScreenShotShowing() is false 3000 ms later, the dialog is
            // dismissed.
            launchTimer(3000)
        })
    }

    /** Shows the screenshot prompt on this page (same as observeAndShowScreenshot). */
    fun register(activity: AppCompatActivity) {
        observeAndShowScreenshot(activity)
    }

    /**
     * Forwards each info to the callback, with no dialog, timer or destroy observer.
     */
    fun registerScreenshot(activity: AppCompatActivity, callback: StringUtils) {
        val viewModel: ScreenShotViewModel = ViewModelProvider(
            activity,
            ViewModelProvider.AndroidViewModelFactory(
                activity.application
            )
        ).get(ScreenShotViewModel::class.java)
        viewModel.reset()
        viewModel.screenshotDetected().observe(activity, Observer<Boolean> {
            viewModel.clear(null)
        })
        viewModel.screenShotInfo().observe(activity, Observer<ScreenShotInfo?> {
            callback.onResult(it)
        })
    }
    companion object {

        /**
         * Renaming the JVM getter keeps it from clashing with the getInstance() function.
         */
        @get:JvmName("lazyInstance")
        private val instance by lazy { ScreenShotManager() }

        @JvmStatic
        fun getInstance(): ScreenShotManager {
            return instance
        }

        @JvmStatic
        fun getInstance8(): ScreenShotManager {
            return instance
        }
    }
}
