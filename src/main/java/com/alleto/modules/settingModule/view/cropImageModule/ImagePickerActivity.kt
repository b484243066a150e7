/*
 * Runs without a screen of its own. onCreate picks the source from the extras, with the camera
 * first passing a runtime permission check, and both sources answer in onActivityResult. There the
 * image is copied into a new timestamped JPEG in cacheDir, adjust rotates, crops and scales it as
 * asked, and the file Uri is returned. The fixed cameraFile links takePhoto to onActivityResult
 * across the trip to the camera app, and cancel is the exit for every failure.
 */
package com.alleto.modules.settingModule.view.cropImageModule

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.alleto.utilities.Utility
import java.io.File
import java.io.FileOutputStream

/**
 * Picks one image from the camera (extra "image_picker_option" 0) or the gallery (1) and returns
 * RESULT_OK with the file Uri of a private copy under the extra "path". Optional extras:
 * "lock_aspect_ratio" with "aspect_ratio_x"/"aspect_ratio_Y" crops the centre to that ratio, and
 * "set_bitmap_max_width_height" with "max_width"/"max_height" scales the image down to fit.
 * Anything that fails or is cancelled ends with RESULT_CANCELED.
 */
class ImagePickerActivity : Activity() {

    /**
     * Gets the choice made in the showImagePickerOptions dialog: item 0 is the camera, any other
     * item the gallery.
     */
    interface PickerOptionListener {
        fun onTakeCameraSelected()
        fun onChooseGallerySelected()
    }

    companion object {
        private const val REQUEST_IMAGE_CAPTURE = 1
        private const val REQUEST_GALLERY_IMAGE = 2
        private const val REQUEST_CAMERA_PERMISSION = 3

        /**
         * Asks, under the given title, whether to take a photo or to choose one from the gallery.
         */
        fun showImagePickerOptions(context: Context, title: String, listener: PickerOptionListener) {
            // The order matters, because index 0 here is what the dialog reports as the camera
            // choice.
            val options = arrayOf(Utility.changeString.camera.toString(), Utility.changeString.gallery.toString())
            AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(options) { _, which ->
                    if (which == 0) listener.onTakeCameraSelected() else listener.onChooseGallerySelected()
                }
                .setNegativeButton(Utility.changeString.cancel.toString(), null)
                .show()
        }
    }

    /** Where the camera writes its photo; one fixed name, so it survives a recreated activity. */
    private val cameraFile: File by lazy { File(cacheDir, "image_picker_camera.jpg") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the earlier camera or gallery request is still pending and answers in
        // onActivityResult, so it is not started again.
        if (savedInstanceState != null) return
        when (intent.getIntExtra("image_picker_option", -1)) {
            0 -> if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) takePhoto()
                 else requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            1 -> chooseFromGallery()
            else -> cancel()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as when the request is interrupted, counts as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto()
        } else {
            Utility.showToast(this, Utility.changeString.camera_access_is_denied.toString())
            cancel()
        }
    }

    private fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The old photo is removed first, so the length check in onActivityResult only sees what
        // this capture wrote.
        cameraFile.delete()
        try {
            // Full-size photo through the app's FileProvider; without it the camera's thumbnail is used.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.imagepicker", cameraFile))
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } catch (e: Exception) {
            // If no FileProvider Uri can be made, the intent goes out without EXTRA_OUTPUT and
            // onActivityResult falls back to the thumbnail.
            e.printStackTrace()
        }
        try {
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
        } catch (e: ActivityNotFoundException) {
            Utility.showToast(this, Utility.changeString.youdonthavecamera.toString())
            cancel()
        }
    }

    private fun chooseFromGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
        try {
            startActivityForResult(intent, REQUEST_GALLERY_IMAGE)
        } catch (e: ActivityNotFoundException) {
            cancel()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back pressed in the camera or gallery also ends here with RESULT_CANCELED.
        if (resultCode != RESULT_OK) return cancel()
        try {
            val file = File(cacheDir, "image_picker_${System.currentTimeMillis()}.jpg")
            if (requestCode == REQUEST_GALLERY_IMAGE) {
                contentResolver.openInputStream(data!!.data!!)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            } else if (cameraFile.length() > 0) {
                cameraFile.renameTo(file)
            } else {
                // Without EXTRA_OUTPUT the camera returns only a small bitmap under "data".
                val thumbnail = data!!.extras!!.get("data") as Bitmap
                FileOutputStream(file).use { thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            }
            adjust(file)
            setResult(RESULT_OK, Intent().putExtra("path", Uri.fromFile(file)))
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            cancel()
        }
    }

    /**
     * Applies the requested crop and size limit; the file is rewritten upright, as its EXIF
     * orientation is lost then. Without either request the file is left as picked.
     */
    private fun adjust(file: File) {
        val lockRatio = intent.getBooleanExtra("lock_aspect_ratio", false)
        val limitSize = intent.getBooleanExtra("set_bitmap_max_width_height", false)
        if (!lockRatio && !limitSize) return
        var bitmap = BitmapFactory.decodeFile(file.absolutePath)
        // Rotation is read from the file before it is overwritten and baked into the pixels,
        // because the rewritten JPEG carries no EXIF.
        val rotation = ExifInterface(file.absolutePath).rotationDegrees
        if (rotation != 0) {
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        if (lockRatio) {
            val ratioX = intent.getIntExtra("aspect_ratio_x", 1)
            val ratioY = intent.getIntExtra("aspect_ratio_Y", 1)
            // Integer maths: 4000x3000 at 16:9 gives width min(4000, 3000*16/9=5333)=4000 and
            // height 4000*9/16=2250, cut from x 0, y 375. At 1:1 it gives 3000x3000, from x 500, y
            // 0.
            val width = minOf(bitmap.width, bitmap.height * ratioX / ratioY)
            val height = width * ratioY / ratioX
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        }
        if (limitSize) {
            // Taking the smallest of 1 and both limit ratios only ever shrinks the image and keeps
            // its proportions. For example, 3000x2250 with the default limits of 1000 gives min(1,
            // 0.333, 0.444)=0.333, so the result is 1000x750.
            val scale = minOf(1f, intent.getIntExtra("max_width", 1000).toFloat() / bitmap.width,
                intent.getIntExtra("max_height", 1000).toFloat() / bitmap.height)
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
            }
        }
        // The result is written at quality 90 over the same file, so the Uri returned stays the
        // same.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }
}
