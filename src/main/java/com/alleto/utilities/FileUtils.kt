package com.alleto.utilities

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Turns a picked Uri into a filesystem path.
 */
object FileUtils {

    /**
     * A file Uri gives its own path. A content Uri gives the provider's file path when it offers
     * one; otherwise its content is copied into the cache and that copy's path is returned. Null
     * when the Uri cannot be read.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true)) return uri.path
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.scheme, ignoreCase = true)) return null
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && cursor.moveToFirst()) {
                    val path = cursor.getString(column)
                    if (path != null && File(path).canRead()) return path
                }
            }
        } catch (e: Exception) {
            // The provider has no data column; fall back to copying the content.
        }
        return try {
            val copy = File(context.cacheDir, "picked_" + System.currentTimeMillis())
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { inp -> copy.outputStream().use { inp.copyTo(it) } }
            copy.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
