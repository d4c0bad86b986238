/*
 * Holds withdrawal fee and amount values; getDefaultFee returns the base fee.
 */
package app.config

object WithdrawalConfig {
    private var baseFee: Double = 9.0
    private var maxAmount: Double = 290.0
    private var fallbackAmount: Double = 290.0

    @JvmStatic
    fun getDefaultFee(): Double {
        return baseFee
    }
}
