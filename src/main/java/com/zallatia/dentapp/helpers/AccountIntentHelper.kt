package com.zallatia.dentapp.helpers

import android.content.Intent
import android.graphics.Bitmap
import animation.AccountAvatarUtils
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.account.PendingAccountData

/**
 * The dentapp-era name of [AccountAvatarUtils]: the account's avatar and the pending account data
 * an account screen hands to the next one in its intent.
 */
object AccountIntentHelper {

    fun defaultAvatar(): Bitmap? = AccountAvatarUtils.decodeDefaultAvatar(CoreProvider.AppContext())

    fun placeholderAvatar(): Bitmap? = defaultAvatar()

    /** The account's avatar, or the default avatar when it has none. */
    fun loadAvatar(completion: (Bitmap?) -> Unit) = AccountAvatarUtils.loadAvatar(CoreProvider.AppContext(), completion)

    fun getPendingAccountData(intent: Intent): PendingAccountData? = AccountAvatarUtils.getPendingAccountData(intent)

    fun putPendingAccountData(intent: Intent, data: PendingAccountData) = AccountAvatarUtils.putPendingAccountData(intent, data)

    fun readPendingData(intent: Intent) = getPendingAccountData(intent)

    fun writePendingData(intent: Intent, data: PendingAccountData) = putPendingAccountData(intent, data)

    fun readPendingAccount(intent: Intent) = getPendingAccountData(intent)

    fun writePendingAccount(intent: Intent, data: PendingAccountData) = putPendingAccountData(intent, data)

    /** The account's own avatar only: null when it has none. */
    object AvatarImageLoader {
        fun loadAvatar(completion: (Bitmap?) -> Unit) = AccountAvatarUtils.loadAvatarIfPresent(CoreProvider.AppContext(), completion)
    }
}
