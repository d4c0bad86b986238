package app.api

/**
 * Inherits the deposit body, POST method and AfterburnerStatus decoding; only the endpoint
 * differs.
 */
class AfterburnerWithdrawRequest : AfterburnerDepositRequest() {

    /*
        API Endpoint string.
        Description: API endpoint path. Used by the framework to know which endpoint this request targets.
    */
    override fun getEndpointString(): String {
        return "/api/afterburner/withdraw"
    }
}
