package com.elvotix.yhb.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

// 传感器工具类: the accelerometer and gyroscope readings, for the pages that ask for them
object SensorUtils {

    private var sensorManager: SensorManager? = null

    /** The last accelerometer reading (x, y, z in m/s²), null before the first. */
    var acceleration: FloatArray? = null
        private set

    /** The last gyroscope reading (x, y, z in rad/s), null before the first. */
    var gyroscope: FloatArray? = null
        private set

    private val listener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            when (event.sensor.type) {
                Sensor.TYPE_ACCELEROMETER -> acceleration = event.values.clone()
                Sensor.TYPE_GYROSCOPE -> gyroscope = event.values.clone()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    fun register(context: Context) {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager = manager
        for (type in intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE)) {
            manager.getDefaultSensor(type)?.let {
                manager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    fun unRegister() {
        sensorManager?.unregisterListener(listener)
    }

    fun destroy() {
        unRegister()
        sensorManager = null
        acceleration = null
        gyroscope = null
    }
}
