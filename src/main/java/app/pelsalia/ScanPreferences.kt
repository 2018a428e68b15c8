/*
 * Reads scanner settings from the app's default SharedPreferences, resolving each key from a
 * string resource and falling back to a fixed default when it is unset. Integer settings size a
 * centered reticle rectangle on the overlay, and that rectangle sets the minimum barcode width
 * used by the size-check scale. The confirmation delay depends on two boolean settings, so the
 * multiple-object and auto-search modes both affect it. Preview and picture sizes are parsed
 * together and come back as a pair or not at all.
 */
package app.pelsalia

import android.content.Context
import android.graphics.RectF
import android.preference.PreferenceManager
import androidx.annotation.StringRes
import app.pelsalia.model.PreviewSizes
import com.brisatix.pelsalia.R
import com.brisatix.pelsalia.view.GraphicOverlay
import kotlin.ranges.coerceAtMost

/** Static accessors and mutators to shared preference values.  */
object ScanPreferences {

    /**
     * Shared by the boolean getters; each call fetches the default preferences again and looks the
     * key up by resource id.
     */
    private fun getBooleanPref(context: Context, @StringRes keyId: Int, defaultValue: Boolean): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val key = context.getString(keyId)
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    private fun getIntPref(context: Context, @StringRes keyId: Int, defaultValue: Int): Int {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val key = context.getString(keyId)
        return sharedPreferences.getInt(key, defaultValue)
    }

    /**
     * Both settings are percentages of the overlay size. Example: a 1000x2000 overlay with the
     * defaults 80 and 35 gives hMargin 80000 and vMargin 700, then halves of 400 and 350, so the
     * rectangle is (100, 650, 900, 1350).
     */
    fun getReticleRect(graphicOverlay: GraphicOverlay): RectF {
        val context = graphicOverlay.context
        val width = graphicOverlay.width.toFloat()
        val height = graphicOverlay.height.toFloat()
        // Not divided by 100 here. The division happens where the half width is computed below, so
        // keep the two steps together.
        val hMargin = width * getIntPref(
            context, R.string.pref_key_barcode_reticle_width, 80
        )
        val vMargin = height * getIntPref(
            context, R.string.pref_key_barcode_reticle_height, 35
        ) / 100
        val hCenter = width / 2
        val vCenter = height / 2
        val hMarginHalf = (hMargin / 100 / 2).toFloat()
        val vMarginHalf = vMargin / 2
        return RectF(
            hCenter - hMarginHalf,
            vCenter - vMarginHalf,
            hCenter + hMarginHalf,
            vCenter + vMarginHalf
        )
    }

    /**
     * Multiple-object mode overrides both search modes. Otherwise the auto-search setting picks
     * which stored time is read, with defaults of 1500 and 500.
     */
    fun getConfirmationTime(context: Context): Int {
        if (isMultipleObjectsEnabled(context)) {
            // Choose a shorter delay in multiple object mode.
            return 300
        }

        // The confirmation time in auto-search mode is longer than in manual-search mode.
        return if (isAutoSearchEnabled(context)) {
            getIntPref(
                context, R.string.pref_key_confirmation_time_in_auto_search, 1500
            )
        } else getIntPref(
            context, R.string.pref_key_confirmation_time_in_manual_search, 500
        )
    }

    /**
     * Returns 1.0 when the check is off. Otherwise it returns how close the on-screen barcode
     * width comes to the required minimum, capped at 1.
     */
    fun getBarcodeSizeScale(graphicOverlay: GraphicOverlay, barcode: com.google.mlkit.vision.barcode.Barcode): Float {
        val context = graphicOverlay.context
        if (!getBooleanPref(
                context, R.string.pref_key_enable_barcode_size_check, false
            )
        ) {
            // Size check is disabled.
            return 1.0f
        }

        // The minimum barcode width to screen width ratio.
        val widthRatio = getIntPref(
            context, R.string.pref_key_minimum_barcode_width, 50
        )
        // Example: an 800-pixel reticle with ratio 50 gives 400, so a barcode 200 pixels wide on
        // screen yields 0.5 before coerceAtMost.
        val minReticleWidth = getReticleRect(graphicOverlay).width() * widthRatio / 100
        // A barcode without a bounding box counts as zero wide, which gives a scale of 0 for a
        // non-empty reticle.
        val barcodeWidth = barcode.boundingBox?.width()?.toFloat() ?: 0.0F
        val barcodeScreenWidth = graphicOverlay.scale(barcodeWidth)
        return (barcodeScreenWidth / minReticleWidth).coerceAtMost(1f)
    }

    /**
     * Any exception while reading or parsing either stored size returns null, so callers get both
     * sizes or neither.
     */
    fun getPreviewSizes(context: Context): PreviewSizes? {
        return try {
            val previewSizeKey = context.getString(
                R.string.pref_key_rear_camera_preview_size
            )
            val pictureSizeKey = context.getString(
                R.string.pref_key_rear_camera_picture_size
            )
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val previewSize = com.google.android.gms.common.images.Size.parseSize(sharedPreferences.getString(previewSizeKey, null))
            val pictureSize = com.google.android.gms.common.images.Size.parseSize(sharedPreferences.getString(pictureSizeKey, null))
            PreviewSizes(previewSize, pictureSize)
        } catch (e: Exception) {
            null
        }
    }

    fun isAutoSearchEnabled(context: Context): Boolean {
        return getBooleanPref(
            context, R.string.pref_key_enable_auto_search, true
        )
    }

    fun isClassificationEnabled(context: Context): Boolean {
        return getBooleanPref(
            context,
            R.string.pref_key_object_detector_enable_classification,
            false
        )
    }

    fun isMultipleObjectsEnabled(context: Context): Boolean {
        return getBooleanPref(
            context,
            R.string.pref_key_object_detector_enable_multiple_objects,
            false
        )
    }

    /**
     * Writes with apply, so the getters here see the change at once while the disk write finishes
     * asynchronously.
     */
    fun putStringPref(context: Context, @StringRes keyId: Int, value: String?) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit().putString(context.getString(keyId), value).apply()
    }

    /**
     * Defaults to true when never set, like auto-search; the two object-detector flags default to
     * false.
     */
    fun isDelayLoadingResultEnabled(context: Context): Boolean {
        return getBooleanPref(
            context, R.string.pref_key_delay_loading_barcode_result, true
        )
    }
}
