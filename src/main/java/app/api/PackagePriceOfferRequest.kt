package app.api

import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Request that fetches price offers for a list of package ids.
 */
class PackagePriceOfferRequest() : ApiRequest() {

    private var packageIds: List<Int>? = null
    private var searchMode: PackageSearchMode = PackageSearchMode.None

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

        // Only Owned selects the sell offers; None and every other mode fall back to the buy
        // endpoint.
        if(searchMode == PackageSearchMode.Owned)
            return "/api/package/offer/sell"
        else
            return "/api/package/offer/buy"
    }

    /*
       Http body data.
       Description: Parameters for the HTTP call body.
   */
    override fun getHttpBodyData(): Any? {
        // The body is the bare list of ids rather than a key-value map, so it is sent as an array.
        // It stays null if setPackageIds is never called.
        return packageIds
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
        // The response is parsed as a JSON array of PackagePriceOffer, using a new ObjectMapper
        // per call.
        return mapper.readValue(data, PackagePriceOfferListType())
    }

    fun setSearchMode(searchMode: PackageSearchMode) {
        this.searchMode = searchMode
    }

    fun setPackageIds(packageIds: List<Int>?) {
        this.packageIds = packageIds
    }

    /*
      Response Type. JSON structure corresponding to the data.
    */
    class PackagePriceOfferListType : TypeReference<List<PackagePriceOffer>>()
}
