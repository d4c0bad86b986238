package app.core

import android.content.Context
import com.zallatia.dentcore.network.base.paging.PageRequestData

/**
 * A reference to the [DentRepository.performPagingRequestWithData] method instance.
 */
class PagingRequestRef : (Context?, PageRequestData) -> Unit {

    override fun invoke(context: Context?, pageData: PageRequestData) {
        // Forwards any page request data; the context may be null.
        DentRepository.performPagingRequestWithData(context, pageData)
    }

}
