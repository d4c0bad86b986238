/*
 * Stores rendered cards as PNG files under the app cache directory and reads them back, doing all
 * disk work off the caller's thread via AsyncTask. Each key maps to a file named after its key
 * inside a card type/display type folder. The get method hands its result to the callback on the
 * main thread.
 */
package com.zallatia.dentcore.renderer.afterburner

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.util.ThreadUtil

import java.io.File
import java.io.FileOutputStream

class AfterburnerCardFileCache {

    companion object {
        private const val CACHE_DIR = "card_cache"
    }

    private fun cacheDir() = File(CoreProvider.AppContext().cacheDir, CACHE_DIR)

    private fun cacheDirForKey(cacheKey: AfterburnerCardCacheKey): File {
        return cacheKey.cacheDirFromRootDir(cacheDir())
    }

    private fun cacheFileForKey(cacheKey: AfterburnerCardCacheKey): File {
        return cacheKey.fileFromRootDir(cacheDir())
    }

    fun clear() {
        // Deletes the whole card folder asynchronously, so files may still exist when clear
        // returns.
        AsyncTask.execute {
            cacheDir().deleteRecursively()
        }
    }

    fun get(
        cacheKey: AfterburnerCardCacheKey,
        completion: (bitmap: Bitmap?) -> Unit
    ) {
        AsyncTask.execute {
            var bitmap: Bitmap? = null
            val file = cacheFileForKey(cacheKey)
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            try {
                // BitmapFactory returns null for a missing or undecodable file, so a cache miss
                // reaches the callback as null.
                bitmap = BitmapFactory.decodeFile(file.path, options)
            } catch (e: Exception) {
                TDLog.e("Couldn't read afterburner card from cache: ${e.localizedMessage}")
            }

            // The callback runs on the main thread whether or not decoding succeeded.
            ThreadUtil.runOnMainThread {
                completion(bitmap)
            }
        }
    }

    fun put(cacheKey: AfterburnerCardCacheKey, bitmap: Bitmap) {
        AsyncTask.execute {
            var fileOutputStream: FileOutputStream? = null
            try {
                val cacheDir = cacheDirForKey(cacheKey)
                // Only the newest card per card type and display type is kept on disk
                if (!cacheDir.exists()) cacheDir.mkdirs()
                else cacheDir.listFiles().forEach { it.deleteRecursively() }

                fileOutputStream = FileOutputStream(cacheFileForKey(cacheKey))
                // The quality argument is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            } catch (e: Exception) {
                TDLog.e("Couldn't store afterburner card to cache: ${e.localizedMessage}")
            } finally {
                try {
                    // Closed in finally so that a failed compress still releases the stream.
                    fileOutputStream?.close()
                } catch (e: Exception) {
                    TDLog.e("Error while closing outputstream: ${e.localizedMessage}")
                }
            }
        }
    }
}
