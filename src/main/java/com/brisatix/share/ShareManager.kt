package com.brisatix.share

import com.brisatix.share.interfaces.IShareClick

class ShareManager private constructor() {

    private var clickAdapter: IShareClick? = null

    fun getClickAdapter(): IShareClick? = clickAdapter

    /** The registered share handler (the click adapter), used by pages that share directly. */
    fun getShareAction(): IShareClick? = clickAdapter

    /**
     * Replaces any earlier adapter; getClickAdapter returns null until this is first called.
     */
    fun setClickAdapter(clickAdapter: IShareClick) {
        this.clickAdapter = clickAdapter
    }

    companion object {
        private val sInstance: ShareManager by lazy { ShareManager() }

        @JvmStatic
        fun getInstance(): ShareManager = sInstance
    }
}
