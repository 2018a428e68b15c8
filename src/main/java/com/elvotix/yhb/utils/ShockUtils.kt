/*
 * Vibrates the device with one of three patterns chosen by a type string, and caches the Vibrator
 * system service in this singleton after the first call.
 */
package com.elvotix.yhb.utils

import android.content.Context
import android.os.Vibrator

// 封装震动工具类
object ShockUtils {

   private lateinit var vibrator: Vibrator
   fun shock(context: Context, type: String? = "Heavy") {

       if (!::vibrator.isInitialized) { // 检查 vibrator 是否初始化
           vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
       }

       when (type) {
           "Light" -> {
               vibrator.vibrate(50)
           }
           "Medium" -> {
               // Pattern values alternate wait and vibrate durations in milliseconds, starting
               // with a wait; repeat index -1 plays the pattern once.
               vibrator.vibrate(longArrayOf(100, 100, 100, 100), -1)
           }
           else -> {
               vibrator.vibrate(
                   longArrayOf(
                       100,
                       150,
                       100,
                       150,
                       100,
                       150),
                   -1)
           }
       }
   }
}
