/*
 * Drives the start-up work of the main screen: initializeScreens hands a fixed sequence of jobs to
 * a MainBackgroundJobs instance and starts a location permission request whose outcome, either
 * way, leads to an app version check. Permission results reach the helpers only because the
 * hosting screen routes them through handlePermissionResult, and the jobs' subscriptions are
 * released when unregisterBus runs.
 */
package app.main.home

import android.Manifest
import app.base.ActivityPresenter
import app.cache.local.UserManager
import app.permission.PermissionHelper
import app.realname.face.ServiceContactHelper
import com.brisatix.rennevel.ui.main.MainActivity

class MainLocationPresenter(controller: MainActivity) : ActivityPresenter<MainActivity>(controller) {

    private var permissionRequest: ServiceContactHelper? = null
    /**
     * Built once from the same controller; each job in this presenter, including the version check
     * in the permission callbacks, runs through this instance.
     */
    private val screenActions = MainBackgroundJobs(controller)

    private val locationPermissionHelper = PermissionHelper()

    private fun requestLocationPermission() {
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Request code 6 identifies this request when results come back through
        // handlePermissionResult; granted or denied, the version check still runs, so refusing
        // location never blocks it.
        locationPermissionHelper.requestPermissions(context, permissions, 6, object :
            PermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                screenActions.checkAppVersion()
            }

            override fun onPermissionDenied(deniedPermissions: Array<String>?) {
                screenActions.checkAppVersion()
            }
        })
    }

    fun initializeScreens() {
        screenActions.syncUserSetting()
        requestLocationPermission()
        screenActions.reportUserToAnalytics()
        screenActions.checkSoundChange()
        screenActions.loadAppPlaceHolders()
        screenActions.loadOpenScreens()
        screenActions.uploadDeviceInfo()
        screenActions.scheduleDelayedLoad()
        screenActions.refreshAccountBadge()

        // A null user and a user without the flag both skip the super admin load.
        val loginUser = UserManager.getInstance().user
        if (loginUser?.isSuperAdmin == true) {
            screenActions.loadSuperAdminData()
        }

        screenActions.refreshMainData()
        screenActions.loadRouteConfig()
        screenActions.loadNetworkConfigs()
        screenActions.refreshHotPage()
        screenActions.initObservers()
    }

    /**
     * The helper is created and bound once; later calls only refresh its status, so the callback
     * is not bound twice.
     */
    private fun startLocationRequest() {
        if (permissionRequest == null) {
            permissionRequest = ServiceContactHelper(view).apply {
                bindCallback {
                    screenActions.checkAppVersion()
                }
            }
        }
        permissionRequest?.refreshStatus()
    }

    /**
     * Every result goes to both helpers; permissionRequest stays null until startLocationRequest
     * has run, and until then only locationPermissionHelper sees results.
     */
    override fun handlePermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        permissionRequest?.permissionHelper?.onRequestPermissionsResult(context, requestCode, permissions, grantResults)
        locationPermissionHelper.onRequestPermissionsResult(context, requestCode, permissions, grantResults)
        return super.handlePermissionResult(requestCode, permissions, grantResults)
    }

    override fun unregisterBus() {
        super.unregisterBus()
        screenActions.disposeSubscriptions()
    }

}
