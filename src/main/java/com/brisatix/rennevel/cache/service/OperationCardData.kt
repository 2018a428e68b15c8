/*
 * Keeps one OperationCard per user in the "operation_card" MMKV store as JSON produced by
 * GsonHelper. All callers share one lazily created instance. A read returns null when nothing is
 * stored for the current user or when the stored JSON cannot be parsed.
 */
package com.brisatix.rennevel.cache.service

import app.cache.local.UserManager
import app.json.GsonHelper
import com.tencent.mmkv.MMKV
import com.brisatix.rennevel.ui.main.domain.model.OperationCard

class OperationCardData private constructor() {
    companion object {
        @JvmStatic
        val instance by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            OperationCardData()
        }
    }

    private val mmkv = MMKV.mmkvWithID("operation_card")

    /**
     * Rebuilt on every access, so a user switch changes which entry is read or written; userId 42
     * gives "42-operation".
     */
    private val key: String
        get() = "${UserManager.instance.userId}-operation"

    fun getOperationCardData(): OperationCard? {
        val operationCard= mmkv.getString(key, null) ?: return null
        return try {
            GsonHelper.fromJson(operationCard, OperationCard::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun setOperationCardData(data: OperationCard) {
        mmkv.putString(key, GsonHelper.toJson(data))
    }
}
