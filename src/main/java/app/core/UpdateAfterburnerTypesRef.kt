/*
 * Function object that forwards a nullable context to DentRepository.updateAfterburnerTypes.
 */
package app.core

import android.content.Context

private class UpdateAfterburnerTypesRef : (Context?) -> Unit {
    override fun invoke(context: Context?) {
        DentRepository.updateAfterburnerTypes(context)
    }
}
