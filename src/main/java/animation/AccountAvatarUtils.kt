package animation

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.core.DentRepository
import resources.DrawableResources
import app.support.IntentExtra
import com.zallatia.dentcore.model.account.PendingAccountData

object AccountAvatarUtils {


    /**
     * Returns null without a context; otherwise decodes the bundled default avatar resource.
     */
    fun Context?.decodeDefaultAvatar(): Bitmap? {
        this ?: return null
        val defaultAvatar = DrawableResources.defaultAvatar
        val resources = this.resources
        return BitmapFactory.decodeResource(resources, defaultAvatar)
    }

    /**
     * Completion gets the default avatar when there is no URL or the load yields no bitmap; only a
     * null context gives null.
     */
    fun Context?.loadAvatar(completion: ((Bitmap?) -> Unit)?) {
        this?.let { context ->
            val url = DentRepository.getAccount()?.imageUrlString
            if (url != null) {
                DentRepository.loadImage(context, url, { bitmap, _ ->
                    completion?.invoke(bitmap ?: context.decodeDefaultAvatar())
                })
            } else {
                completion?.invoke(context.decodeDefaultAvatar())
            }
            // Leaves here so the null-context fallback below never runs for a non-null context,
            // whatever the branch above evaluates to.
            return
        } ?: completion?.invoke(null)
    }

    /**
     * Unlike loadAvatar, never substitutes the default avatar: completion gets null when there is
     * no image.
     */
    fun Context?.loadAvatarIfPresent(completion: ((Bitmap?) -> Unit)?) {
        this?.let { context ->
            val url = DentRepository.getAccount()?.imageUrlString
            if (url != null) {
                DentRepository.loadImage(context, url, { bitmap, _ ->
                    completion?.invoke(bitmap)
                })
            } else {
                completion?.invoke(null)
            }
            return
        } ?: completion?.invoke(null)
    }

    /**
     * Reading and writing use the same enum name as the extra key, so the two must stay paired.
     */
    fun Intent.getPendingAccountData(): PendingAccountData? {
        return getParcelableExtra(IntentExtra.ACCOUNT_DATA_BUNDLE_KEY.name)
    }

    fun Intent.putPendingAccountData(data: PendingAccountData) {
        putExtra(IntentExtra.ACCOUNT_DATA_BUNDLE_KEY.name, data)
    }

}
