/*
 * Lazily created singleton that tracks whether the latest one-key login access code request
 * succeeded. updateAccessCode starts the request and its callbacks set the flag, so otherLogin
 * reports true until a success callback arrives.
 */
package com.brisatix.rennevel.ui.login

import app.login.onekey.AuthCallback
import app.login.onekey.OneLoginDispatcher
import app.util.log.AppLog
import com.brisatix.util.app.BaseApplication

class OneLoginHelper private constructor() {

    companion object {
        @JvmStatic
        val instance: OneLoginHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OneLoginHelper() }
    }

    private var accessCode: Boolean = false

    /**
     * True when one-key login is unavailable for the application context or no access code has
     * been obtained.
     */
    fun otherLogin(): Boolean {
        return !OneLoginDispatcher.getInstance().isOneLoginAvailable(BaseApplication.getInstance().applicationContext) || !accessCode
    }

    fun updateAccessCode() {
        OneLoginDispatcher.getInstance()
            .requestAccessCodeWithCallback(BaseApplication.getInstance().applicationContext, object : AuthCallback {
                override fun onSuccess() {
                    AppLog.error("OneLoginHelper:init one login access code success")
                    accessCode = true
                }

                override fun onError(s: String?) {
                    AppLog.error("OneLoginHelper:init one login access code fail")
                    accessCode = false
                }
            })
    }

}
