/*
 * Declares a single callback that takes a context, a code and a message.
 */
package app.permission.listener

import android.content.Context

interface ActionListener {
    fun onAction(context: Context, code: Int, message: String)
}
