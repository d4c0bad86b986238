/*
 * Two-level bitmap cache: lookups check the in-memory LRU first and fall back to disk, copying
 * disk hits into memory. Stores write both levels, the disk one asynchronously.
 */
package afterburner

import android.graphics.Bitmap

class CardBitmapCache {
    private val memoryCache = CardMemoryCache.createCache()
    private val diskCache = DiskCardCache()

    fun clear() {
        memoryCache.evictAll()
        diskCache.clearAsync()
    }

    fun loadBitmap(cacheKey: CardCacheKey, completion: (bitmap: Bitmap?) -> Unit) {
        // Try memory cache (faster)
        val memoryCacheBitmap = memoryCache.get(cacheKey.key)
        if (memoryCacheBitmap != null) {
            // A memory hit calls completion right away on the caller's thread, while the disk path
            // calls it later on the main thread.
            completion(memoryCacheBitmap)

        } else {
            // Try disk cache
            diskCache.loadAsync(cacheKey) {
                // A disk hit is promoted so the next lookup for this key skips the disk; a null
                // result is passed on without caching.
                it?.let { diskCacheBitmap ->
                    memoryCache.put(cacheKey.key, diskCacheBitmap)
                }
                completion(it)
            }
        }
    }

    fun storeBitmap(cacheKey: CardCacheKey, bitmap: Bitmap) {
        memoryCache.put(cacheKey.key, bitmap)
        diskCache.saveAsync(cacheKey, bitmap)
    }
}
