package com.elvotix.yhb.core

import com.elvotix.yhb.utils.LocationUtils
import com.google.gson.Gson
import io.reactivex.functions.Consumer

/** The answer to the location permission: when granted, the fixes go to the page's currentLocation. */
class PermissionCallback(private val activity: YhbWebActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (!granted) return
        LocationUtils.register(activity) {
            activity.currentLocation = Gson().toJson(mapOf("latitude" to it.latitude, "longitude" to it.longitude))
        }
        activity.locationListenerRegister = true
    }
}
