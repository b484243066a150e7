package com.alleto.modules.settingModule.view.cropImageModule

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alleto.utilities.Utility

/**
 * Compresses the image file at path (a plain file path) when run, normally on an executor, and
 * reports the compressed file, or the error, to the listener on the main thread.
 */
class ImageCompressTask(
    private val context: Context?,
    private val path: String,
    private val listener: IImageCompressTaskListener
) : Runnable {

    override fun run() {
        val mainHandler = Handler(Looper.getMainLooper())
        try {
            val compressed = Utility.getCompressed(context, path)
            mainHandler.post { listener.onComplete(listOf(compressed)) }
        } catch (e: Throwable) {
            mainHandler.post { listener.onError(e) }
        }
    }
}
