/*
 * Loads the avatar bitmap for the account from DentRepository.getAccount(), falling back to a
 * bundled drawable. It also stores and reads PendingAccountData on an Intent under one enum-name
 * key. Both loaders report through an optional completion callback instead of a return value.
 */
package animation

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.core.DentRepository
import com.zallatia.dentapp.R
import app.support.IntentExtra
import com.zallatia.dentcore.model.account.PendingAccountData

object AccountAvatarUtils {


    fun decodeDefaultAvatar(context: Context?): Bitmap? {
        // With no context there are no resources to read, so the result is null.
        context ?: return null
        val defaultAvatar = R.drawable.default_avatar
        val resources = context.resources
        return BitmapFactory.decodeResource(resources, defaultAvatar)
    }

    /**
     * Calls completion with the loaded bitmap. It uses the default avatar when there is no image
     * URL or the loaded value is not a Bitmap. A null context gives null.
     */
    fun loadAvatar(context: Context?, completion: ((Bitmap?) -> Unit)?) {
        context?.let { context ->
            val url = DentRepository.getAccount()?.imageUrlString
            if (url != null) {
                DentRepository.loadImage(context, url, { bitmap, _ ->
                    completion?.invoke(bitmap as? Bitmap ?: decodeDefaultAvatar(context))
                })
            } else {
                completion?.invoke(decodeDefaultAvatar(context))
            }
            // Leaving here keeps the elvis branch below for the null-context case only.
            return
        } ?: completion?.invoke(null)
    }

    /**
     * Same flow as loadAvatar but never substitutes the default drawable. A missing URL, a
     * non-Bitmap result or a null context all give null.
     */
    fun loadAvatarIfPresent(context: Context?, completion: ((Bitmap?) -> Unit)?) {
        context?.let { context ->
            val url = DentRepository.getAccount()?.imageUrlString
            if (url != null) {
                DentRepository.loadImage(context, url, { bitmap, _ ->
                    completion?.invoke(bitmap as? Bitmap)
                })
            } else {
                completion?.invoke(null)
            }
            return
        } ?: completion?.invoke(null)
    }

    /**
     * Reads back what putPendingAccountData stored under the same key, or null if the extra is
     * absent.
     */
    fun getPendingAccountData(intent: Intent): PendingAccountData? {
        return intent.getParcelableExtra(IntentExtra.ACCOUNT_DATA_BUNDLE_KEY.name)
    }

    fun putPendingAccountData(intent: Intent, data: PendingAccountData) {
        intent.putExtra(IntentExtra.ACCOUNT_DATA_BUNDLE_KEY.name, data)
    }

}
