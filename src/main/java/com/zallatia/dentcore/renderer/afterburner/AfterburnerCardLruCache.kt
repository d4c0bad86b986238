/*
 * In-memory bitmap cache whose capacity and entry sizes are both counted in kilobytes. It is sized
 * to the smaller of an eighth of the heap limit and a budget derived from the membership overview
 * card width.
 */
package com.zallatia.dentcore.renderer.afterburner

import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.util.LruCache
import android.view.WindowManager

import com.zallatia.dentcore.CoreProvider

import kotlin.math.min

class AfterburnerCardLruCache(maxSizeInKilobytes: Int) : LruCache<String, Bitmap>(maxSizeInKilobytes) {

    companion object {
        private fun suggestedBitmapCacheSizeInKilobytes(): Int {
            val context = CoreProvider.AppContext()
            val displayMetrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
            val screenWidthInPixels = AfterburnerCardDisplayType.MembershipOverview.widthInPixels(displayMetrics.widthPixels)
            // This leaves room for three square bitmaps of that width at 4 bytes per pixel, so 750
            // px gives 750*750*12/1024 = 6591 KB.
            return ((screenWidthInPixels * screenWidthInPixels * 3 * 4) / 1024)
        }

        fun createSuggestedCache(): AfterburnerCardLruCache {
            val maxLruMemorySize = ((Runtime.getRuntime().maxMemory() / 1024).toInt()) / 8
            val suggestedBitmapCacheSize = suggestedBitmapCacheSizeInKilobytes()

            // A non-positive budget, such as one from a zero width, falls back to the heap share
            // alone.
            return if(suggestedBitmapCacheSize <= 0) {
                AfterburnerCardLruCache(maxLruMemorySize)
            } else {
                AfterburnerCardLruCache(min(maxLruMemorySize, suggestedBitmapCacheSize))
            }
        }
    }

    override fun sizeOf(key: String, value: Bitmap): Int {
        return value.byteCount / 1024
    }
}
