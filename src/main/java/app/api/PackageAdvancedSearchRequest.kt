package app.api

import app.duration.PhoneNumberUtils
import com.zallatia.dentcore.model.DataPlan.ProductType
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class PackageAdvancedSearchRequest : ApiRequest() {
 
    // Parameters
    private var phoneNumber: String? = null
    private var products: Set<ProductType>? = null
    private var countryCodes: Array<String>? = null
    private var countrySetSymbol: String? = null
    /**
     * Stays None unless setSearchMode is called. The body sends searchMode.mode, not the enum
     * itself.
     */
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
        return "/api/package/advanced_search"
    }

    /*
       Http body data.
       Description: Parameters for the HTTP call body, as key-value map.
   */
    override fun getHttpBodyData(): Any? {
        var msisdn: String? = phoneNumber

        // A null number becomes an empty string, while any non-null value, even an empty one, goes
        // through normalize. PackageBuyRequest skips normalize for empty numbers instead.
        msisdn = if (msisdn != null) PhoneNumberUtils.normalize(msisdn) else ""

        // A null product set is sent as an empty collection, never as null.
        val products = products ?: emptySet()

        // Every key is always present, so an unset countrySetSymbol or countryCodes is sent as
        // null. Key styles are mixed: countrySetSymbol is camelCase while country_codes uses an
        // underscore.
        return linkedMapOf<String, Any?>(
            "msisdn" to msisdn,
            "mode" to searchMode.mode,
            "products" to products,
            "countrySetSymbol" to countrySetSymbol,
            "country_codes" to countryCodes
        )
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
        return mapper.readValue(data, PackageItemListType())
    }

    /*
       Response Type. JSON structure corresponding to the data.
    */
    class PackageItemListType : TypeReference<List<PackageItem>>()

    fun setCountryCodes(countryCodes: Array<String>?) {
        this.countryCodes = countryCodes
    }

    fun setCountrySetSymbol(countrySetSymbol: String?) {
        this.countrySetSymbol = countrySetSymbol
    }

    fun setSearchMode(searchMode: PackageSearchMode) {
        this.searchMode = searchMode
    }

    fun setPhoneNumber(phoneNumber: String?) {
        this.phoneNumber = phoneNumber
    }

    fun setProducts(prodctTypes: Set<ProductType>?) {
        this.products = prodctTypes
    }
}
