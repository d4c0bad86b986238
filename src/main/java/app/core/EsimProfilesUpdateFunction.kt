/*
 * Function object that forwards a context and a completion callback to the given repository's
 * updateEsimProfiles, so the call can be passed around as a value.
 */
package app.core

import android.content.Context
import com.zallatia.dentcore.network.base.ResponseErrorInfo

internal class EsimProfilesUpdateFunction(private val repository: DentRepository) :
    Function2<Context?, ((Any?, ResponseErrorInfo?) -> Unit)?, Unit> {
    override operator fun invoke(
        context: Context?,
        callback: ((Any?, ResponseErrorInfo?) -> Unit)?
    ) {
        repository.updateEsimProfiles(context, callback)
    }
}
