package com.zallatia.dentapp.helpers

import android.content.Intent
import android.graphics.Bitmap
import animation.AccountAvatarUtils
import animation.AccountAvatarUtils.decodeDefaultAvatar
import animation.AccountAvatarUtils.getPendingAccountData
import animation.AccountAvatarUtils.loadAvatar
import animation.AccountAvatarUtils.loadAvatarIfPresent
import animation.AccountAvatarUtils.putPendingAccountData
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.account.PendingAccountData

/**
 * The dentapp-era name of [AccountAvatarUtils]: the account's avatar and the pending account data
 * an account screen hands to the next one in its intent.
 */
object AccountIntentHelper {

    fun defaultAvatar(): Bitmap? = CoreProvider.AppContext().decodeDefaultAvatar()

    fun placeholderAvatar(): Bitmap? = defaultAvatar()

    /** The account's avatar, or the default avatar when it has none. */
    fun loadAvatar(completion: (Bitmap?) -> Unit) = CoreProvider.AppContext().loadAvatar(completion)

    fun getPendingAccountData(intent: Intent): PendingAccountData? = intent.getPendingAccountData()

    fun putPendingAccountData(intent: Intent, data: PendingAccountData) = intent.putPendingAccountData(data)

    fun readPendingData(intent: Intent) = getPendingAccountData(intent)

    fun writePendingData(intent: Intent, data: PendingAccountData) = putPendingAccountData(intent, data)

    fun readPendingAccount(intent: Intent) = getPendingAccountData(intent)

    fun writePendingAccount(intent: Intent, data: PendingAccountData) = putPendingAccountData(intent, data)

    /** The account's own avatar only: null when it has none. */
    object AvatarImageLoader {
        fun loadAvatar(completion: (Bitmap?) -> Unit) = CoreProvider.AppContext().loadAvatarIfPresent(completion)
    }
}
