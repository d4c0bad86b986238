/*
 * Supplies an Android Context through default getters, both resolving to
 * CoreProvider.AppContext().
 */
package app.esim.selection

import android.content.Context
import com.zallatia.dentcore.CoreProvider

interface ContextProvider {
    val context: Context
        get() = CoreProvider.AppContext()

    val appContext: Context
        get() = context
}
