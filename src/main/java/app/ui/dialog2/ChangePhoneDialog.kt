/*
 * Builds a modal dialog that shows an old and a new phone number, with chainable setters for the
 * title, content and two buttons. The confirm button runs its listener only once the
 * acknowledgement checkbox is ticked. Otherwise it shows a hint icon and starts a PeriodicTimer
 * whose timeout hides the icon again. Ticking the box and dismissing the dialog both stop that
 * timer. Button setters must run before showDialog, which reads their visibility to decide on the
 * bottom divider.
 */
package app.ui.dialog2

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.alarm.PeriodicTimer
import app.ui.dialog.AbstractDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.brisatix.app.R

class ChangePhoneDialog(context: Context?) : AbstractDialog(context, R.style.WBaseDialog) {
    private var timer: PeriodicTimer? = null
    protected var titleText: TextView = dialog.findViewById(com.brisatix.R.id.title)
    private val oldPhoneText = dialog.findViewById<TextView>(com.weltanix.lakala.R.id.tv_old_phone)
    private val newPhoneText = dialog.findViewById<TextView>(com.weltanix.lakala.R.id.tv_new_phone)
    private val contentText = dialog.findViewById<TextView>(com.weltanix.lakala.R.id.tv_content)
    private val knownEffectIcon = dialog.findViewById<ImageView>(com.weltanix.lakala.R.id.iv_known_effect)
    private val knownCheckBox = dialog.findViewById<CheckBox>(com.weltanix.lakala.R.id.rb_known)
    protected var cancelButton: TextView = dialog.findViewById(com.weltanix.lakala.R.id.cancel)
    protected var confirmButton: TextView = dialog.findViewById(com.weltanix.lakala.R.id.confirm)
    private var topDivider = dialog.findViewById<View>(com.weltanix.lakala.R.id.top_divider)
    private var bottomDivider = dialog.findViewById<View>(com.weltanix.lakala.R.id.bottom_divider)

    init {
        contentText.movementMethod = ScrollingMovementMethod.getInstance()
        // Only a check hides the hint and stops the countdown; unchecking leaves both alone, and
        // every change is tracked.
        knownCheckBox.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                knownEffectIcon.post { knownEffectIcon.visibility = View.GONE }
                timer?.shutDown()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
        setDialogTitle("绑定已有账号")
        dialog.setCancelable(false)
    }

    // Shows the hint icon and hides it again once the timer runs out
    private fun startCountdown() {
        // With no timer yet, the safe call yields null, so a timer that hides the icon on timeout
        // is created and stored. An existing timer is shut down instead and reused below.
        timer?.shutDown() ?: object : PeriodicTimer() {
            override fun timeout() {
                // post runs the hide on the icon's UI thread.
                knownEffectIcon.post { knownEffectIcon.visibility = View.GONE }
            }
        }.also { timer = it }
        knownEffectIcon.visibility = View.VISIBLE
        timer?.start(3, 3, 1)
    }

    fun setPhoneNumbers(oldPhone: String, newPhone: String): ChangePhoneDialog {
        oldPhoneText.text = oldPhone
        newPhoneText.text = newPhone
        return this
    }

    fun setDialogTitle(text: String?): ChangePhoneDialog {
        titleText.text = text
        return this
    }

    /**
     * Stops any running countdown before the base dismissal.
     */
    override fun dismissDialog() {
        timer?.shutDown()
        super.dismissDialog()
    }

    override fun showDialog() {
        // The bottom divider appears only when both buttons were set; the button setters show the
        // top divider themselves.
        if (cancelButton.visibility == View.VISIBLE && confirmButton.visibility == View.VISIBLE) {
            bottomDivider.visibility = View.VISIBLE
        }
        super.showDialog()
    }

    val isKnownChecked: Boolean
        get() = knownCheckBox.isChecked

    fun setCancelButton(cancel: String?, clickListener: View.OnClickListener?): ChangePhoneDialog {
        cancelButton.text = cancel
        cancelButton.setOnClickListener {
            clickListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        cancelButton.visibility = View.VISIBLE
        topDivider.visibility = View.VISIBLE
        return this
    }

    fun setConfirmButton(
        confirm: String?,
        clickListener: View.OnClickListener?
    ): ChangePhoneDialog {
        confirmButton.text = confirm
        confirmButton.setOnClickListener {
            // An unticked checkbox turns the confirm tap into a reminder: the listener is skipped
            // and the hint countdown restarts.
            if (isKnownChecked) clickListener?.onClick(it)
            else startCountdown()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        confirmButton.visibility = View.VISIBLE
        topDivider.visibility = View.VISIBLE
        return this
    }

    fun setContent(contentText: String): ChangePhoneDialog {
        this.contentText.text = contentText
        return this
    }

    override fun getLayoutRes(): Int = com.brisatix.rennevel.R.layout.dialog_change_phone
}
