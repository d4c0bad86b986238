package afterburner

import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.util.LruCache
import android.view.WindowManager
import com.zallatia.dentcore.CoreProvider
import kotlin.math.min

/**
 * The max size is in kilobytes because sizeOf reports each entry in kilobytes.
 */
class CardMemoryCache(maxSizeInKilobytes: Int) : LruCache<String, Bitmap>(maxSizeInKilobytes) {

    companion object {
        fun createCache(): CardMemoryCache {
            // Use eighth of the available memory for this cache
            val maxSize: Int = ((Runtime.getRuntime().maxMemory() / 1024).toInt()) / 8
            val cardSize: Int = computeCacheSizeKb()

            if (cardSize <= 0) {
                // We weren't able to compute the size of the card, just use the memory-based size
                return CardMemoryCache(maxSize)

            } else {
                // Take the smallest and use that
                return CardMemoryCache(min(maxSize, cardSize))
            }
        }

        private fun computeCacheSizeKb(): Int {
            val context = CoreProvider.asContext()
            val metrics = DisplayMetrics()

            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)

            val screenWidthInPixels = metrics.widthPixels
            val cardWidthInPixels = CardDisplayType.MembershipOverview.widthInPixels(screenWidthInPixels)
            val colorDepth = 3 // bytes per pixel used for the estimate
            val cacheRamUsageInMultipleCards = 4
            // For example, 250 dp at density 3 is 750 px, and 750 * 750 * 3 * 4 / 1024 = 6591 KB,
            // which is room for about four cards.
            val cardCacheSize = (cardWidthInPixels * cardWidthInPixels * colorDepth * cacheRamUsageInMultipleCards) / 1024 // In kilobytes

            return cardCacheSize
        }
    }

    override fun sizeOf(key: String, value: Bitmap): Int {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        return value.byteCount / 1024
    }
}
