/*
 * Shows a screenshot image, named by a file path in the launching intent, and lets the user crop,
 * share and save it. The edit button starts the crop editor, and its result comes back through
 * onActivityResult, where the new file replaces the shown image and marks it edited and unsaved.
 * The edited and saved flags tie the buttons to back handling: saving clears the unsaved state,
 * and leaving with unsaved changes first asks for confirmation. Which share path runs depends on
 * the share option extras the intent carries.
 */
package com.brisatix.screenshot

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.display.ScreenUtil
import app.display.ToastManager
import app.files.StorageUtils
import app.image.BitmapUtils2
import app.device.ui.InputMethodUtils
import app.common.crop.CropCallback
import app.common.crop.CropManager
import app.common.crop.util.CropPaths
import app.share.ShareDialog
import com.gyf.immersionbar.ImmersionBar
import com.brisatix.photocrop.EditImage
import com.brisatix.photocrop.EditImageView
import com.brisatix.share.ShareManager
import com.brisatix.rennevel.R
import com.brisatix.ui.dialog.BaseDialog
import com.brisatix.ui.widget.BrisatixToolbar
import java.io.File

/**
 * 截屏后的对图片进行编辑
 */
class ScreenShotActivity : AppCompatActivity() {
    /**
     * Becomes true only after a successful crop, and decides whether the save button re-encodes
     * the image.
     */
    var edited = false
    /**
     * Starts true because the incoming file already exists on disk; a crop sets it false, the save
     * button sets it true, and onBackPressed reads it.
     */
    var saved = true

    var imageView: ImageView? = null
    var tvEdit: TextView? = null
    var tvShare: TextView? = null
    var tvSave: TextView? = null
    var toolbar: BrisatixToolbar? = null
    var mImmersionBar: ImmersionBar? = null
    var imagePath: String? = null
    var imageUri: Uri? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each activity result goes to CropManager along with this callback.
        CropManager.getInstance().handleResult(requestCode, resultCode, data, object: CropCallback {
            override fun onCropSuccess(outputUri: Uri) {
                // The cropped output replaces both imageUri and imagePath, so later share and save
                // calls use the cropped file rather than the original screenshot.
                imageUri = outputUri
                imageView?.setImageURI(imageUri)
                // For the file URI built in onCreate, path yields the plain file path that the
                // share calls expect.
                imagePath = imageUri?.path
                edited = true
                saved = false
            }

            override fun onCropCancel() {

            }

            override fun onCropFailure(msg: String) {
                ToastManager.getInstance().showLong(msg)
            }
        })
    }

    override fun onBackPressed() {
        // Leaves at once when nothing is unsaved; otherwise a dialog asks whether to exit without
        // saving.
        if (saved) {
            super.onBackPressed()
        } else {
            val dialog = BaseDialog(this)
            dialog.setContent("您还没有保存图片，确定退出吗？")
            dialog.setConfirmButton("确定") {
                dialog.dismissDialog()
                // This calls the superclass method, so it skips the saved check and cannot reopen
                // the dialog.
                super.onBackPressed()
            }
            dialog.setCancelButton("取消") {
                dialog.dismissDialog()
            }
            dialog.showDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screenshot)
        imageView = findViewById(R.id.image)
        tvEdit = findViewById(R.id.ic_edit)
        tvShare = findViewById(R.id.ic_share)
        tvSave = findViewById(R.id.ic_save)
        toolbar = findViewById(R.id.inc_toolbar)

        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.cf3)?.init()
        toolbar?.setOnBackClickListener {
            InputMethodUtils.hideSoftInput(toolbar)
            val delayedFinish = Runnable {
                onBackPressed()
            }
            // The activity closes 200 ms after the keyboard hide request, through onBackPressed,
            // so the unsaved-changes check still applies.
            it.postDelayed(delayedFinish, 200L)
        }
        toolbar?.setBackIcon(R.drawable.ic_white_back, R.color.c00)
        toolbar?.setToolbarBackground(R.color.cf3)?.build()
        // Whatever is stored under "path" is turned into a string and wrapped as a file URI.
        imagePath = intent?.extras?.get("path").toString()
        imageUri = Uri.fromFile(File(imagePath))
        imageView?.setImageURI(imageUri)
        // When the extras bundle is null the comparison is false, so the custom share icon and
        // label are set only when extras exist but lack "share_options_1".
        if (intent?.extras?.containsKey("share_options_1") == false) {
            //分享老板圈需要一个分享图标
            val drawable = resources.getDrawable(R.drawable.icon_bosscircle)
            drawable.setBounds(0, 0, 81, 81) //sorry for this magic numbers
            tvShare?.setCompoundDrawables(null, drawable, null, null)
            tvShare?.text = "分享到老板圈"
        }

        tvEdit?.setOnClickListener {
            // Opens the editor on the current image with JPEG output at quality 100 in the
            // CropPaths directory; start(this) sends the result back to onActivityResult.
            EditImage.from(imageUri)
                .setCropEnabled(true)
                .setShowBottomDivider(true)
                .setShowTitleBar(true)
                .setGuidelines(EditImageView.Guidelines.ON_TOUCH)
                .setCropShape(EditImageView.CropShape.RECTANGLE)

                .setShowBottomToolbar(true)
                .setShowTopToolbar(true)
                .setTopToolbarColor(-0x1)
                .setTitleDividerHeight(ScreenUtil.dpToPxInt(this, 1f))
                .setTitleButtonTextColor(-0x1)
                .setTitleButtonTextSize(ScreenUtil.dpToPxInt(this, 17f))
                .setTitleButtonOffsetX(ScreenUtil.dpToPxInt(this, 3f))
                .setTitleButtonOffsetY(ScreenUtil.dpToPxInt(this, 0f))
                .setBottomToolbarColor(-0x1)
                .setBottomDividerHeight(ScreenUtil.dpToPxInt(this, 0.5f))

                .setOutputFormat(Bitmap.CompressFormat.JPEG)
                .setOutputDir(CropPaths.getOutputDir(this))
                .setOutputQuality(100)

                .setShowGrid(true)
                .setCropScaleX(0f)
                .setCropScaleY(0f)
                .setUnselectedTextColor("#D9AF5C")
                .start(this)
        }

        tvShare?.setOnClickListener {
            if (intent?.extras?.containsKey("share_options_1") == false) {
                ShareManager.getInstance().getShareAction()!!.share(it.context, 1, imagePath!!)
            } else if (intent?.extras?.containsKey("share_options_2") == true) {
                // When both option extras exist, the two lists are cast to List<Int> and passed to
                // ShareDialog in order; otherwise the dialog gets only the first list.
                ShareDialog(
                    it.context,
                    arrayListOf(
                        intent?.extras?.get("share_options_1") as List<Int>,
                        intent?.extras?.get("share_options_2") as List<Int>
                    ),
                    this.imagePath
                ).show()
            } else {
                ShareDialog(
                    it.context,
                    arrayListOf(
                        intent?.extras?.get("share_options_1") as List<Int>
                    ),
                    this.imagePath
                ).show()
            }
        }

        tvSave?.setOnClickListener {
            // Without an edit nothing is written, but the toast still shows and saved still
            // becomes true. After an edit, the cropped URI is decoded and saved as a new file
            // named by the current milliseconds, for example 12345.jpg in the save directory.
            if (edited) {
                BitmapUtils2
                    .saveBitmapPath(
                        it.context,
                        BitmapUtils2.decodeUriBitmap(imageUri),
                        "${StorageUtils.getSaveDir()}${File.separator}${System.currentTimeMillis()}.jpg"
                    )
            }
            ToastManager.getInstance().showLong("图片已保存至相册")
            saved = true
        }
    }
}
