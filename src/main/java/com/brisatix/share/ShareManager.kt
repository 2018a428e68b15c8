package com.brisatix.share

import com.brisatix.share.interfaces.IShareClick

class ShareManager private constructor() {

    private var clickAdapter: IShareClick? = null

    fun getClickAdapter(): IShareClick? = clickAdapter

    /**
     * Replaces any earlier adapter; getClickAdapter returns null until this is first called.
     */
    fun setClickAdapter(clickAdapter: IShareClick) {
        this.clickAdapter = clickAdapter
    }

    companion object {
        @JvmStatic
        val instance: ShareManager by lazy { ShareManager() }
    }
}
