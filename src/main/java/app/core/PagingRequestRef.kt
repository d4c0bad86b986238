/*
 * Function class forwarding a context and PageRequestData typed on ResponseErrorInfo to
 * DentRepository.performPagingRequestWithData; it is public rather than internal.
 */
package app.core

import android.content.Context
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentcore.network.base.paging.PageRequestData

/**
 * A reference to the [DentRepository.performPagingRequestWithData] method instance.
 */
class PagingRequestRef : (Context?, PageRequestData<ResponseErrorInfo>) -> Unit {

    override fun invoke(context: Context?, pageData: PageRequestData<ResponseErrorInfo>) {
        DentRepository.performPagingRequestWithData(context, pageData)
    }

}
