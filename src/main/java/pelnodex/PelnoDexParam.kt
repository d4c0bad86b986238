/*
 * Immutable set of string fields passed to PelnoDexService.pay as its request.
 */
package pelnodex

data class PelnoDexParam(
    val merchantId: String = "",
    val prepayId: String = "",
    val timeStamp: String = "",
    val nonceStr: String = "",
    val certSn: String = "",
    val sign: String = ""
)
