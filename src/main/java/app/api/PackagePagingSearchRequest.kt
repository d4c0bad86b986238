package app.api

import com.zallatia.dentcore.model.PackageSearch
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.zallatia.dentcore.network.base.paging.BasePageRequest
import com.zallatia.dentcore.network.base.paging.PageResponseItem
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Request that searches for packages using PackageSearch object.
 */
class PackagePagingSearchRequest() : BasePageRequest() {

    /**
     *  Parameters
     */
    fun getSearch(): PackageSearch? {
        // The search comes from the base request's data, and anything that is not a PackageSearch
        // yields null.
        return data as? PackageSearch
    }

    /*
       API Endpoint http method.
       Description: Http method of the API endpoint. Used by the framework to send requests with the corresponding method.
   */
    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    /*
       API Endpoint string.
       Description: API endpoint path. Used by the framework to know which endpoint this request targets.
   */
    override fun getEndpointString(): String {
        return "/api/package/paging/search"
    }

    /*
       Http body data.
       Description: Parameters for the HTTP call body, as key-value map.
   */
    override fun getHttpBodyData(): Any? {

        // With no search, no body is built.
        val search = getSearch() ?: return null

        // Filters are pushed to the base request as a side effect each time the body is built.
        filters = search.filters

        // Only non-null fields are added, so absent values are left out of the body instead of
        // being sent as null.
        val params = mutableMapOf<String, Any?>()

        search.countryCodes?.let {
            params["countryCodes"] = it
        }

        search.countrySetSymbol?.let {
            params["countrySetSymbol"] = it
        }

        search.searchMode?.let {
            params["mode"] = it.mode
        }

        search.phoneNumber?.let {
            // The phone number is sent as given, without going through normalize.
            params["msisdn"] = it
        }

        search.searchProducts?.let {
            params["products"] = it
        }

        return params
    }

    /*
       Http body string data. What HTTP body content should we send in the call.
   */
    override fun getHttpBody(): String? {
        return null
    }

    /*
       Decoded data.
       Description: Deserializes the data (from the backend) into a specific class type.
   */
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        // The response is one page wrapping PackageItem entries.
        return mapper.readValue(data, PackageItemPageType())
    }

    /*
       Response Type. JSON structure corresponding to the data.
   */
    class PackageItemPageType : TypeReference<PageResponseItem<PackageItem>>()
}
