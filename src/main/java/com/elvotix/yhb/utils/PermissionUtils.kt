/*
 * Three helpers request fixed groups of Android runtime permissions through RxPermissions, each
 * creating a new RxPermissions bound to the given FragmentActivity. The returned Observable emits
 * one Boolean that is true only when every permission in the group is granted, and the request
 * runs once the caller subscribes.
 */
package com.elvotix.yhb.utils

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/**
 * 权限请求
 */

fun checkFacePermission(act: FragmentActivity): Observable<Boolean> {

    val rxPermissions = RxPermissions(act)
    //用于人脸识别的权限列表
    return rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    )
}

/**
 * Fine and coarse location are asked for together, so denying either one gives false.
 */
fun checkLocationPermission(act: FragmentActivity): Observable<Boolean> {

    val rxPermissions = RxPermissions(act)
    //用于GPS定位获取的权限列表
    return rxPermissions.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    )
}

fun checkStoragePermission(act: FragmentActivity): Observable<Boolean> {

    val rxPermissions = RxPermissions(act)
    //用于读取外部存储的权限列表
    return rxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
