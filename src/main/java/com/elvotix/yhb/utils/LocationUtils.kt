/*
 * Singleton that keeps one LocationListener on the system LocationManager at a time. register
 * replaces any earlier listener, passes on the last known fixes, then requests updates from each
 * enabled provider. unRegister stops the updates, and destroy also drops the manager.
 */
package com.elvotix.yhb.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

// 定位工具类: the system's location updates, by network and GPS
object LocationUtils {

    private var locationManager: LocationManager? = null
    private var listener: LocationListener? = null

    /** Starts location updates (the last known fix first); each fix goes to onLocation. */
    @SuppressLint("MissingPermission")
    fun register(context: Context, onLocation: (Location) -> Unit) {
        // Removing the previous listener first means a second register never leaves two listeners
        // sending fixes.
        unRegister()
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) = onLocation(location)
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        locationManager = manager
        listener = locationListener
        for (provider in listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)) {
            if (manager.isProviderEnabled(provider)) {
                manager.getLastKnownLocation(provider)?.let(onLocation)
                // Updates use a minimum interval of 5000 ms and a minimum distance of 10 m.
                // Network is checked before GPS, so GPS's last known fix, if any, reaches
                // onLocation last.
                manager.requestLocationUpdates(provider, 5000L, 10f, locationListener)
            }
        }
    }

    fun unRegister() {
        listener?.let { locationManager?.removeUpdates(it) }
        listener = null
    }

    fun destroy() {
        unRegister()
        locationManager = null
    }
}
