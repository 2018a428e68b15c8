/*
 * Hosts an image editing screen: it reads a source URI and an EditImageOptions object from a
 * bundle extra, loads the image into an EditImageView, and lets the user crop, rotate, draw by
 * hand or paint a mosaic before sending a result back. onCreate reads the bundle and either
 * requests camera or storage permission (onRequestPermissionsResult picks up from there) or starts
 * loading the image; setupControlWidget then builds the pen circles and chooses the starting mode.
 * Mode changes go through updateEditMode, which keeps the editMode field, the tool rows, the pen
 * circle styles and the view's own mode in step, while pen clicks set the view's paint color and
 * width. The view reports back through three listeners registered in onStart and cleared in
 * onStop: a finished load applies the initial crop and rotation, crop window changes toggle the
 * reset button, and a finished crop ends the activity through finishWithResult.
 */
package com.brisatix.photocrop

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.display.ActivityInitializer
import app.display.NavigationBarHelper
import app.display.ScreenUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisatix.photocrop.databinding.ActivityEditImageBinding
import com.brisatix.photocrop.view.PenModeCircle
import com.brisatix.rennevel.R
import java.io.File
import java.io.IOException

open class EditImageActivity : AppCompatActivity(), EditImageView.OnSetImageUriCompleteListener,
    EditImageView.OnCropImageCompleteListener, EditImageView.OnSetCropWindowChangeListener {

    //region: Fields and Constants
    /** the options that were set by the user to use for the editImage operation  */
    private lateinit var mOptions: EditImageOptions

    /** the image URI to show and crop.  */
    private var cropImageUri: Uri? = null

    /**
     * Inflated in onCreate before anything else touches it; every view lookup in this class goes
     * through it.
     */
    private lateinit var mBinding: ActivityEditImageBinding

    /**
     * Selected pen index (0..4) for hand writing, kept apart from the mosaic index so switching
     * modes restores each mode's own choice.
     */
    private var currentHandWritePenIndex = 0
    /**
     * Selected pen index (0..4) for mosaic; it also sets the mosaic stroke width through index * 2
     * + 4 dp.
     */
    private var currentMaskPenIndex = 0

    /**
     * Ring color drawn around every pen circle, applied once when the circles are created.
     */
    private val selectTextColor = -0x2650A4
    /**
     * Current tool mode, set through updateEditMode, which also pushes it to the view; the click
     * handlers compare against it to skip switching to the mode that is already active.
     */
    private var editMode = EditImageView.EditMode.NONE
    /**
     * Filled in setupControlWidget with five circles when mosaic or hand writing is enabled,
     * otherwise left empty; list position equals pen index.
     */
    private val penModeViewList = mutableListOf<PenModeCircle>()
    /**
     * One color per pen index; the literals do not fit in an Int, so they are Longs, and toInt()
     * keeps their low 32 bits as the ARGB Int that the view and circles take.
     */
    private val handWriteColorList = listOf(0xFFFE5219, 0xFFF5A623, 0xFFF8E71C, 0xFF7ED321, 0xFF4A90E2)
    //endregion

    //region: Private methods
    /** Execute crop image and save the result tou output uri.  */
    private fun cropImage() {
        // With skipCrop the activity returns at once with a null output URI and sample size 1, and
        // nothing is written.
        if (mOptions.skipCrop) {
            finishWithResult(null, null, 1)
        } else {
            // Resolved before cropping, so a temp file may be created even if cropAndSave later
            // fails.
            val outputUri = getOutputUri()
            // Asynchronous: the outcome arrives in onCropImageComplete, which finishes the
            // activity, so this method returns before any result is set.
            mBinding.editImageView.cropAndSave(
                outputUri,
                mOptions.outputFormat,
                mOptions.outputQuality,
                mOptions.outputWidth,
                mOptions.outputHeight,
                mOptions.outputRequestSizeOptions
            )
        }
    }

    /**
     * Create a new uri with a unique image name if no uri was given from start intent the use the app
     * storage.
     */
    private fun getOutputUri(): Uri? {
        var outputUri = mOptions.outputUri
        // A missing or empty output URI falls back to a new temp file in the app cache directory.
        if (outputUri == null || outputUri == Uri.EMPTY) {
            // The extension follows the format: JPEG gives ".jpg", PNG ".png", and any other
            // format ".webp", so a PNG request produces a name like "cropped123.png".
            val ext =
                if (mOptions.outputFormat == Bitmap.CompressFormat.JPEG) ".jpg" else if (mOptions.outputFormat == Bitmap.CompressFormat.PNG) ".png" else ".webp"
            try {
                outputUri = Uri.fromFile(File.createTempFile("cropped", ext, cacheDir))
            } catch (e: IOException) {
                // An IOException here becomes an unchecked exception that propagates out of the
                // confirm click.
                throw RuntimeException("Failed to create temp file for output image", e)
            }
        }
        return outputUri
    }

    /**
     * Build the result intent with cropped image data or error if failed.
     */
    private fun getResultIntent(
        uri: Uri?,
        error: Exception?,
        sampleSize: Int
    ): Intent {
        // Collects the view's current source URI, crop points, crop rect, rotation and whole-image
        // rect together with the given output, error and sample size.
        val result: EditImage.ActivityResult = EditImage.ActivityResult(
            mBinding.editImageView.imageUri,
            uri,
            error,
            mBinding.editImageView.cropPoints,
            mBinding.editImageView.cropRect,
            mBinding.editImageView.rotatedDegrees,
            mBinding.editImageView.wholeImageRect,
            sampleSize
        )
        val intent = Intent()
        // Copies the starting intent's extras so the caller gets its own extras back along with
        // the result.
        intent.putExtras(getIntent())
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result)
        return intent
    }

    private fun rotateImage(degrees: Int) {
        // Positive degrees turn clockwise, negative counter-clockwise, matching the two rotate
        // buttons.
        mBinding.editImageView.rotate(degrees)
    }

    private fun finishWithResult(uri: Uri?, error: Exception?, sampleSize: Int) {
        // RESULT_OK only when no error is present; any error is reported with code 204, and the
        // same result intent is attached either way.
        setResult(
            if (error == null) Activity.RESULT_OK else 204,
            getResultIntent(uri, error, sampleSize)
        )
        finish()
    }

    /** Cancel the current editImage operation */
    private fun setResultCancel() {
        @Suppress("DEPRECATION")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
    //endregion

    //region: Private methods
    /** Create the pen circles, bind the control listeners and select the initial edit mode.  */
    private fun setupControlWidget() {
        // Circles are built only when a pen mode exists; the same five are restyled by
        // updateEditMode for each pen mode.
        if (mOptions.enableMosaic || mOptions.enableHandWrite){
            // Fixed at five circles, matching the five entries of handWriteColorList, which is
            // indexed by circle position.
            for (index in 0..4){
                val circle = PenModeCircle(this)
                val lp = LinearLayout.LayoutParams(
                    ScreenUtil.dpToPxInt(this, 40f),
                    ScreenUtil.dpToPxInt(this, 40f)
                )
                lp.gravity = Gravity.CENTER_VERTICAL
                circle.layoutParams = lp
                circle.setRingColor(selectTextColor)
                circle.setRingWith(ScreenUtil.dpToPxInt(this, 2f))
                // The captured index fixes which pen this circle selects, whatever its position
                // later.
                circle.setOnClickListener {
                    onPenCircleClick(index, mBinding, circle, it)
                }
                circle.invalidate()
                mBinding.llPenContainer.addView(circle)
                penModeViewList.add(circle)
            }
        }

        mBinding.tvCancel.setOnClickListener {
            onCancelClick(it)
        }
        mBinding.ivRotateLeft.setOnClickListener {
            onRotateLeftClick(it)
        }
        mBinding.tvReset.setOnClickListener {
            onResetClick(mBinding, it)
        }
        mBinding.ivRotateRight.setOnClickListener {
            onRotateRightClick(it)
        }
        // activeTextColor goes through Color.parseColor, so a malformed string throws here during
        // onCreate.
        mBinding.tvCancel.setTextColor(Color.parseColor(mOptions.activeTextColor))
        mBinding.tvConfirm.setOnClickListener {
            onConfirmClick(it)
        }
        mBinding.llCrop.setOnClickListener {
            onCropModeClick(mBinding, it)
        }
        mBinding.llCrop.visibility = if (mOptions.enableCrop) View.VISIBLE else View.GONE
        mBinding.llHandWrite.visibility = if (mOptions.enableHandWrite) View.VISIBLE else View.GONE
        mBinding.llMosaic.visibility = if (mOptions.enableMosaic) View.VISIBLE else View.GONE
        mBinding.llHandWrite.setOnClickListener {
            onHandWriteModeClick(mBinding, it)
        }
        mBinding.llMosaic.setOnClickListener {
            onMosaicModeClick(mBinding, it)
        }
        mBinding.ivUndo.setOnClickListener {
            onUndoClick(mBinding, it)
        }

        // Crop takes precedence, then hand writing, then mosaic; with none enabled the mode is
        // NONE and both tool rows stay hidden.
        editMode = if (mOptions.enableCrop){
            EditImageView.EditMode.CROP
        }
        else if (mOptions.enableHandWrite){
            EditImageView.EditMode.HAND_WRITE
        }
        else if (mOptions.enableMosaic){
            EditImageView.EditMode.MOSAIC
        }
        else{
            EditImageView.EditMode.NONE
        }
        // Crop's tab shows only when crop is the starting mode, which holds exactly when
        // enableCrop is set.
        mBinding.llCrop.visibility = if (editMode == EditImageView.EditMode.CROP) View.VISIBLE else View.GONE
        updateEditMode(mBinding, editMode)
    }

    private fun updateEditMode(binding: ActivityEditImageBinding, editMode: EditImageView.EditMode){
        // Assigned first because the steps below read this.editMode.
        this.editMode = editMode

        binding.llCropTools.visibility = if (editMode == EditImageView.EditMode.CROP) View.VISIBLE else View.GONE
        binding.rlPenTools.visibility = if (this.editMode == EditImageView.EditMode.HAND_WRITE || this.editMode == EditImageView.EditMode.MOSAIC) View.VISIBLE else View.GONE

        // Icons and labels are updated only for enabled modes; a disabled mode's views are hidden,
        // so touching them is skipped.
        if (mOptions.enableCrop){
            binding.ivCrop.setImageResource(if (this.editMode == EditImageView.EditMode.CROP) R.drawable.icon_crop_selected else R.drawable.icon_crop)
            // The label's enabled state marks the active tab and does not block clicks, which are
            // handled by the enclosing layout.
            binding.tvCrop.isEnabled = (this.editMode == EditImageView.EditMode.CROP)
        }
        if (mOptions.enableHandWrite){
            binding.ivHandWrite.setImageResource(if (this.editMode == EditImageView.EditMode.HAND_WRITE) R.drawable.icon_hand_write_selected else R.drawable.icon_hand_write)
            binding.tvHandWrite.isEnabled = (this.editMode == EditImageView.EditMode.HAND_WRITE)
        }
        if (mOptions.enableMosaic){
            binding.ivMosaic.setImageResource(if (this.editMode == EditImageView.EditMode.MOSAIC) R.drawable.icon_mask_selected else R.drawable.icon_mask)
            binding.tvMosaic.isEnabled = (this.editMode == EditImageView.EditMode.MOSAIC)
        }

        // The same circles serve both pen modes: hand writing shows filled color dots of radius 9
        // dp, mosaic shows white dots of growing size.
        if (this.editMode == EditImageView.EditMode.HAND_WRITE){
            for (index in 0..penModeViewList.size-1){
                val circle = penModeViewList[index]
                circle.setInside(false)
                circle.setCircleColor(handWriteColorList[index].toInt())
                circle.setCircleR(ScreenUtil.dpToPxInt(this, 9f))
                circle.setSelect(index == currentHandWritePenIndex)
                circle.invalidate()
            }
        }
        else if(this.editMode == EditImageView.EditMode.MOSAIC){
            // mosaic pen sizes grow with the circle index
            for (index in 0..penModeViewList.size-1){
                val circle = penModeViewList[index]
                circle.setInside(true)
                circle.setCircleColor(Color.WHITE)
                // Radius in dp is index * 2 + 4, so index 0 gives 4 dp and index 4 gives 12 dp,
                // the same value used as the mosaic stroke width.
                circle.setCircleR(ScreenUtil.dpToPxInt(this, (index * 2 + 4).toFloat()))
                circle.setSelect(index == currentMaskPenIndex)
                circle.invalidate()
            }
        }

        // The view draws according to this mode and shows the crop overlay only in crop mode.
        binding.editImageView.editMode = this.editMode
        binding.editImageView.setShowCropOverlay(this.editMode == EditImageView.EditMode.CROP)
    }

    @SensorsDataInstrumented
    private fun onCancelClick(view: View) {
        setResultCancel()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onCropModeClick(binding: ActivityEditImageBinding, view: View) {
        // Re-clicking the active tab only records the click; the mode and paint stay as they are.
        if (editMode == EditImageView.EditMode.CROP){
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        updateEditMode(binding, EditImageView.EditMode.CROP)

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    @SensorsDataInstrumented
    private fun onHandWriteModeClick(binding: ActivityEditImageBinding, view: View) {
        if (editMode == EditImageView.EditMode.HAND_WRITE){
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        // Paint is set after switching because updateEditMode only restyles the circles and leaves
        // the view's paint unchanged.
        updateEditMode(binding, EditImageView.EditMode.HAND_WRITE)
        binding.editImageView.currentPaintColor = handWriteColorList[currentHandWritePenIndex].toInt()
        // Hand writing always uses a 4 dp stroke; only its color depends on the selected pen.
        binding.editImageView.currentPaintWidth = ScreenUtil.dpToPxInt(this, 4f)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onMosaicModeClick(binding: ActivityEditImageBinding, view: View) {
        if (editMode == EditImageView.EditMode.MOSAIC){
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        updateEditMode(binding, EditImageView.EditMode.MOSAIC)
        binding.editImageView.currentPaintColor = android.graphics.Color.WHITE
        // Example: currentMaskPenIndex 2 gives (2 * 2 + 4) = 8 dp.
        binding.editImageView.currentPaintWidth = ScreenUtil.dpToPxInt(this, (currentMaskPenIndex * 2 + 4).toFloat())
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onUndoClick(binding: ActivityEditImageBinding, view: View) {
        binding.editImageView.undo()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onPenCircleClick(index: Int, binding: ActivityEditImageBinding, circle: PenModeCircle, view: View) {
        // Only the index of the current mode changes; in any other mode no index or paint changes,
        // but the clicked circle is still marked selected.
        if (editMode == EditImageView.EditMode.HAND_WRITE){
            // The previous selection is cleared before the index is overwritten; otherwise two
            // circles would show as selected.
            penModeViewList[currentHandWritePenIndex].setSelect(false)
            penModeViewList[currentHandWritePenIndex].invalidate()
            currentHandWritePenIndex = index
            binding.editImageView.currentPaintColor = handWriteColorList[index].toInt()
            binding.editImageView.currentPaintWidth = ScreenUtil.dpToPxInt(this, 4f)
        }
        else if (editMode == EditImageView.EditMode.MOSAIC){
            penModeViewList[currentMaskPenIndex].setSelect(false)
            penModeViewList[currentMaskPenIndex].invalidate()
            currentMaskPenIndex = index
            binding.editImageView.currentPaintColor = android.graphics.Color.WHITE
            binding.editImageView.currentPaintWidth = ScreenUtil.dpToPxInt(this, (index * 2 + 4).toFloat())
        }
        penModeViewList[index].setSelect(true)
        circle.invalidate()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onRotateLeftClick(view: View) {
        rotateImage(-mOptions.rotateDegrees)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }


    @SensorsDataInstrumented
    private fun onResetClick(binding: ActivityEditImageBinding, view: View) {
        binding.editImageView.reset()
        // Reset greys out and disables itself; onCropWindowChanged turns it back on once the view
        // reports a valid crop.
        binding.tvReset.setEnabled(false)
        binding.tvReset.setTextColor(ContextCompat.getColor(this, R.color.crop_color_white_33))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onRotateRightClick(view: View) {
        rotateImage(mOptions.rotateDegrees)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onConfirmClick(view: View) {
        // Confirm starts the crop; the activity stays open until onCropImageComplete arrives,
        // unless skipCrop finishes it at once.
        cropImage()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Update the color of a specific menu item to the given color.
     */
    private fun updateMenuItemIconColor(menu: Menu, itemId: Int, color: Int) {
        val menuItem = menu.findItem(itemId)
        if (menuItem != null) {
            val menuItemIcon = menuItem.icon
            if (menuItemIcon != null) {
                try {
                    // mutate() gives this icon its own drawable state, so the color filter does
                    // not reach other users of the same drawable.
                    menuItemIcon.mutate()
                    menuItemIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    menuItem.icon = menuItemIcon
                } catch (ignored: Exception) {
                }
            }
        }
    }

    //endregion

    // handle result of pick image chooser
    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The image picker result; the picked URI is then checked for read permission like the
        // start source.
        if (requestCode == EditImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            // Cancelling the picker ends the whole editor as cancelled.
            if (resultCode == Activity.RESULT_CANCELED) {
                setResultCancel()
            }
            if (resultCode == Activity.RESULT_OK) {
                cropImageUri = EditImage.getPickedImageUri(this, data)
                // The picked URI is asserted non-null, and loading is delayed until the read
                // permission result arrives under request code 201.
                if (EditImage.needsReadPermission(this, cropImageUri!!)) {
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 201)
                } else {
                    // no permissions required or already grunted, can start editImage image activity
                    mBinding.editImageView.setImageUriAsync(cropImageUri)
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
        // Cancelled is set after the default back handling.
        setResultCancel()
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer.init(this, true)
        mBinding = ActivityEditImageBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        val navBarHeight = NavigationBarHelper.getNavigationBarHeight(this)
        // Bottom bar padding is raised to the navigation bar height only when that height is
        // positive; 16 dp side padding is applied with it.
        if (navBarHeight > 0){
            mBinding.llBottomBar.setPadding(ScreenUtil.dpToPxInt(this, 16f),0,
                ScreenUtil.dpToPxInt(this, 16f), navBarHeight)
        }

        // Without the bundle extra the method returns here, so no options are read and no controls
        // are set up.
        val bundle = intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE") ?: return

        cropImageUri = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE")
        mOptions = bundle.getParcelable<EditImageOptions>("CROP_IMAGE_EXTRA_OPTIONS")!!
        // Permission requests and loading run only on first creation, so a recreated activity does
        // not repeat them.
        if (savedInstanceState == null) {
            // An empty source URI means capture a new photo, asking for camera permission under
            // request code 2011 first when it is needed.
            if (cropImageUri == Uri.EMPTY) {
                if (EditImage.isCameraPermissionRequired(this)) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 2011)
                } else {
                    EditImage.takePicture(this)
                }
            } else if (EditImage.needsReadPermission(this, cropImageUri!!)) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 201)
            } else {
                // no permissions required or already grunted, can start editImage image activity
                mBinding.editImageView.post {
                    // Posted so loading starts after onCreate returns and the view is attached.
                    mBinding.editImageView.setImageUriAsync(cropImageUri)
                }
            }
        }
        // Runs after mOptions is assigned, which it reads throughout.
        setupControlWidget()

    }

    override fun onStart() {
        super.onStart()
        // Listeners are set only between onStart and onStop, so callbacks arriving while stopped
        // are not delivered to this activity.
        mBinding.editImageView.setOnSetImageUriCompleteListener(this)
        mBinding.editImageView.setOnCropImageCompleteListener(this)
        mBinding.editImageView.setOnCropWindowChangedListener(this)
    }

    override fun onStop() {
        super.onStop()
        mBinding.editImageView.setOnSetImageUriCompleteListener(null)
        mBinding.editImageView.setOnCropImageCompleteListener(null)
        mBinding.editImageView.setOnCropWindowChangedListener(null)
    }

    override fun onCropImageComplete(view: EditImageView?, result: EditImageView.CropResult?) {
        // A null result is ignored and the activity stays open.
        if (result != null) {
            finishWithResult(result.uri, result.error, result.sampleSize)
        }
    }

    override fun onCropWindowChanged() {
        // hasValidCrop drives both the enabled state and the text color, active color when true,
        // dimmed white otherwise.
        mBinding.tvReset.isEnabled = mBinding.editImageView.hasValidCrop()
        val textColor = if (mBinding.editImageView.hasValidCrop()) Color.parseColor(mOptions.activeTextColor) else ContextCompat.getColor(this, R.color.crop_color_white_33)
        mBinding.tvReset.setTextColor(textColor)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 201 is the read permission request from onCreate or the picker; it loads the stored URI
        // or, when permission is denied or the URI is missing, cancels with a toast.
        if (requestCode == 201) {
            if (cropImageUri != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mBinding.editImageView.setImageUriAsync(cropImageUri)
            } else {
                Toast.makeText(this, R.string.crop_image_activity_no_permissions, Toast.LENGTH_LONG).show()
                setResultCancel()
            }
        }
        // 2011 is the camera request; on grant it launches capture, otherwise it cancels with a
        // toast.
        if (requestCode == 2011) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EditImage.takePicture(this)
            } else {
                Toast.makeText(this, R.string.crop_image_activity_no_permissions, Toast.LENGTH_LONG).show()
                setResultCancel()
            }
        }
    }

    override fun onSetImageUriComplete(view: EditImageView?, uri: Uri?, error: Exception?) {
        if (error == null) {
            // Initial crop and rotation are applied only after a successful load, because before
            // that the view has no image to apply them to.
            if (mOptions.initialCropRect != null) {
                mBinding.editImageView.cropRect = mOptions.initialCropRect
            }
            // Any value of -1 or below means no initial rotation; 0 and above is applied, so 0
            // resets the rotation explicitly.
            if (mOptions.initialRotation > -1) {
                mBinding.editImageView.rotatedDegrees = mOptions.initialRotation
            }
        } else {
            // A load failure ends the editor at once, returning the error with no output URI and
            // sample size 1.
            finishWithResult(null, error, 1)
        }
    }
}
