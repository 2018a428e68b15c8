/*
 * Shows a non-cancelable yes/no prompt asking whether the user is the named person, with two icons
 * acting as a radio pair. isAgreed starts true and changes only through icon taps; callers can
 * read it but not set it. The icons' first images come from the layout, since init does not call
 * updateIcons.
 */
package app.ui.dialog2

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.display.ScreenUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.brisatix.rennevel.R
import com.brisatix.ui.dialog.BaseDialog

class RealNameDialog(context: Context?) : BaseDialog<RealNameDialog>(context) {
    var isAgreed = true
        private set
    private val titleText: TextView
    private val yesIcon: ImageView
    private val noIcon: ImageView

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_real_name, null)
        titleText = root.findViewById(com.weltanix.lakala.R.id.tv_title)
        yesIcon = root.findViewById(com.weltanix.lakala.R.id.iv_yes)
        noIcon = root.findViewById(com.weltanix.lakala.R.id.iv_no)
        initDialog()
        setContentView(root)
        setCancelable(false)
        // Each tap sets the choice and redraws both icons, so after any tap exactly one icon shows
        // the checked image.
        yesIcon.setOnClickListener {
            isAgreed = true
            updateIcons()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        noIcon.setOnClickListener {
            isAgreed = false
            updateIcons()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun updateIcons() {
        yesIcon.setImageResource(
            if (isAgreed) R.mipmap.ic_auto_lead_read_check
            else R.mipmap.ic_auto_lead_read_uncheck
        )
        noIcon.setImageResource(
            if (isAgreed) R.mipmap.ic_auto_lead_read_uncheck
            else R.mipmap.ic_auto_lead_read_check
        )
    }

    /**
     * Example: a 3-character name is spanned from 5 to 8, so only the name gets the 17sp size and
     * cf61 color. If the prefix text changes, the 5 must change with it.
     */
    fun setUserName(name: String): RealNameDialog {
        val spannableString = SpannableStringBuilder().apply {
            append("您是否是 ").append(name).append(" 本人？且当前登录手机号为您本人所有")
            // Converted to pixels because TextAppearanceSpan takes its text size in pixels.
            val textSize = ScreenUtil.spToPx(context, 17f).toInt()
            val cf61 =
                TextAppearanceSpan(null, 0, textSize, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.cf61)), null)
            // Highlights the name, which starts after the 5-character prefix
            setSpan(cf61, 5, name.length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        titleText.text = spannableString
        return this
    }
}
