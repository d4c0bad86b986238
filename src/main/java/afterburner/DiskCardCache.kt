/*
 * Keeps rendered card bitmaps as PNG files in a card_cache folder inside the app's cache
 * directory. Public methods queue the blocking delete, load and save work with AsyncTask.execute,
 * passing the instance to companion helpers. Load results are delivered on the main thread. Each
 * save first empties its key's directory, so a save replaces every earlier file for that card type
 * and display type.
 */
package afterburner

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import app.balance.MainThreadRunner
import app.log.Logger
import com.zallatia.dentcore.CoreProvider
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class DiskCardCache {

    companion object {
        private const val cacheDirName = "card_cache"

        private fun deleteAll(cache: DiskCardCache) {
            cache.getCacheDirectory().deleteRecursively()
        }

        /**
         * BitmapFactory.decodeFile returns null when the file is missing or unreadable, and thrown
         * exceptions are logged. Either way, completion runs on the main thread, with the bitmap
         * or null.
         */
        private fun loadFromDisk(cache: DiskCardCache, cacheKey: CardCacheKey, completion: (Bitmap?) -> Unit) {
            var result: Bitmap? = null
            val options = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }

            try {
                result = BitmapFactory.decodeFile(cache.getKeyFile(cacheKey).path, options)
            } catch (ex: Exception) {
                Logger.logError("Couldn't read afterburner card from cache: ${ex.localizedMessage}")
            }

            MainThreadRunner.runOnMain { completion(result) }
        }

        private fun saveToDisk(cache: DiskCardCache, cacheKey: CardCacheKey, bitmap: Bitmap) {
            var fos: OutputStream? = null

            try {
                val dir = cache.getKeyDirectory(cacheKey)
                if (!dir.exists()) {
                    // mkdirs creates the card-type and display-type folders together when neither
                    // exists yet.
                    dir.mkdirs()
                } else {
                    // Make sure we always delete ALL previous cache-entries, even when the cacheKey has changed
                    dir.listFiles().forEach { it.deleteRecursively() }
                }

                val file = cache.getKeyFile(cacheKey)
                fos = FileOutputStream(file)

                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            } catch (ex: Exception) {
                Logger.logError("Couldn't store afterburner card to cache: ${ex.localizedMessage}")

            } finally {
                // Closing in finally releases the stream whether compress succeeded or threw; a
                // close error is only logged.
                try {
                    fos?.close()
                } catch (ex: Exception) {
                    Logger.logError("Error while closing outputstream: ${ex.localizedMessage}")
                }
            }
        }
    }

    /**
     * Resolved on every call from the context's cache directory rather than stored in a field.
     */
    private fun getCacheDirectory(): File {
        val context = CoreProvider.asContext()

        return File(context.cacheDir, cacheDirName)
    }

    private fun getKeyDirectory(cacheKey: CardCacheKey): File {
        return cacheKey.resolveDirectory(getCacheDirectory())
    }

    private fun getKeyFile(cacheKey: CardCacheKey): File {
        return cacheKey.resolveFile(getCacheDirectory())
    }

    /**
     * The (blocking) loads and saves run on AsyncTask's default executor via AsyncTask.execute().
     */

    fun clearAsync() {
        AsyncTask.execute { DiskCardCache.deleteAll(this) }
    }

    fun loadAsync(cacheKey: CardCacheKey, completion: (Bitmap?) -> Unit) {
        AsyncTask.execute { DiskCardCache.loadFromDisk(this, cacheKey, completion) }
    }

    fun saveAsync(cacheKey: CardCacheKey, bitmap: Bitmap) {
        AsyncTask.execute { DiskCardCache.saveToDisk(this, cacheKey, bitmap) }
    }
}
