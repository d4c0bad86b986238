/*
 * Two-level bitmap cache for rendered cards: lookups try the in-memory LRU first and fall back to
 * the disk cache, copying disk hits into memory, while writes go to both levels.
 */
package com.zallatia.dentcore.renderer.afterburner

import android.graphics.Bitmap

class AfterburnerCardCache {

    private val lruCache = AfterburnerCardLruCache.createSuggestedCache()
    private val fileCache = AfterburnerCardFileCache()

    fun clear() {
        lruCache.evictAll()
        fileCache.clear()
    }

    fun get(
        cacheKey: AfterburnerCardCacheKey,
        completion: (bitmap: Bitmap?) -> Unit
    ) {
        val memoryCacheEntry = lruCache.get(cacheKey.key)
        if (memoryCacheEntry != null) {
            completion(memoryCacheEntry)
        } else {
            // On a memory miss the callback fires later, after the disk read, instead of
            // synchronously.
            fileCache.get(cacheKey) { bitmap ->
                if (bitmap != null) {
                    lruCache.put(cacheKey.key, bitmap)
                }
                completion(bitmap)
            }
        }
    }

    fun put(cacheKey: AfterburnerCardCacheKey, bitmap: Bitmap) {
        lruCache.put(cacheKey.key, bitmap)
        fileCache.put(cacheKey, bitmap)
    }
}
