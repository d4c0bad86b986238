/*
 * Supplies the signed-in account's profile image and stores pending account data in intents or
 * reads it back. Both download methods report their result only through the optional completion,
 * and a null context yields null at once. downloadAccountImage falls back to the bundled default
 * image, while downloadAccountImageOrNull falls back to null. Pending data is keyed by the name of
 * one DentUiDefines bundle key, so the reader and the writer must use the same key.
 */
package com.zallatia.dentuicore.ui.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.util.DentUiDefines

object AccountDataProvider {
    fun defaultUserImage(context: Context?): Bitmap? {
        if (context == null) {
            return null
        }
        // BitmapFactory returns null if the resource cannot be decoded, so callers still get a
        // nullable result.
        return BitmapFactory.decodeResource(context.resources, R.drawable.default_user_image)
    }

    fun downloadAccountImage(context: Context?, completion: ((Bitmap?) -> Unit)?) {
        if (context == null) {
            completion?.invoke(null)
            return
        }
        // With no account or no image URL, the default image is delivered synchronously, before
        // this method returns.
        APIManager.account?.imageUrlString?.let {
            APIManager.loadImage(context, it, { bitmap, error ->
                completion?.invoke(bitmap as? Bitmap ?: defaultUserImage(context))
            })
        } ?: run {
            completion?.invoke(defaultUserImage(context))
        }
    }

    fun downloadAccountImageOrNull(context: Context?, completion: ((Bitmap?) -> Unit)?) {
        if (context == null) {
            completion?.invoke(null)
            return
        }
        APIManager.account?.imageUrlString?.let {
            APIManager.loadImage(context, it, { bitmap, error ->
                completion?.invoke(bitmap as? Bitmap)
            })
        } ?: run {
            completion?.invoke(null)
        }
    }

    fun pendingAccountDataFromIntent(intent: Intent): PendingAccountData? {
        // Reads the same key that setPendingAccountDataToIntent writes, and gives null when the
        // extra is absent.
        return intent.getParcelableExtra(DentUiDefines.BundleKey.ACCOUNT_DATA_BUNDLE_KEY.name)
    }

    fun setPendingAccountDataToIntent(intent: Intent, data: PendingAccountData) {
        intent.putExtra(DentUiDefines.BundleKey.ACCOUNT_DATA_BUNDLE_KEY.name, data)
    }
}
