/*
 * Runs block once on the main thread after time milliseconds of running time, counted across start
 * and pause calls; stop marks the timer finished, so start is ignored afterwards.
 */
package com.brisatix.rennevel.ui.domain.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimerTask(val time: Long, val block: ()->Unit) {

    private var count: Long = 0
    private var startTime: Long = 0

    private var scope: CoroutineScope? = null

    //-1 是 暂停， 0 是开始
    private var state: Int = -1

    fun stop() {
        pause()
        count = time
    }

    fun start() {
        if (count >= time || state == 0) {
            return
        }
        startTime = System.currentTimeMillis()
        state = 0
        scope = CoroutineScope(Dispatchers.Main).also { scope ->
            scope.launch {
                // Waits only for the remaining time: with time 5000 and 2000 already counted
                // before a pause, a restart waits 3000.
                delay(time - count)
                count = time
                state = -1
                block()
            }
        }
    }

    fun pause() {
        if (state == -1) {
            return
        }
        count += System.currentTimeMillis() - startTime
        scope?.cancel()
        state = -1
    }

}
