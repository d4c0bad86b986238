/*
 * Groups the error types a device wallet request can report, each pairing a readable description
 * with a numeric code.
 */
package com.zallatia.dentcore.crypto.wallet

object DeviceWalletDefines {
    /**
     * Defines an Error that happens during a request to a device wallet.
     *
     * Non specified errors are mapped to codes < -4099.
     */
    sealed class RequestError(val description: String, val code: Int) {
        /**
         * Defaults to an empty description when no information is given.
         */
        class UnknownError(information: String = ""): RequestError(information, -4100)
        object NoSignedTransaction: RequestError("No signed transaction object found", -4101)
        object CouldNotGetUnsignedTransaction: RequestError("Could not sign transaction", -4102)
        object TransactionWithoutHdPath: RequestError("Could not sign transaction", -4103)
        class OnSendSignedTransactionError(description: String): RequestError(description, -4104)
        class OnSignTransactionError(description: String): RequestError(description, -4105)
        object AddressesDoNotMatchError: RequestError("Addresses don't match: PublicAddress != SourceAddress", -4106)
        object UserCancelledSendSignedTransaction: RequestError("User cancelled onSendSignedTransaction", -4107)
        /**
         * Uses -4108 unless the caller passes another code.
         */
        class CouldNotAccessService(description: String, code: Int = -4108): RequestError(description, code)
        /**
         * This class and the three below take their code from the caller, so it can fall outside
         * the -4100 to -4108 range used by the fixed variants.
         */
        class TransactionError(description: String, code: Int): RequestError(description, code)

        class OnRequestSignedTransactionError(code: Int) : RequestError("Could not sign transaction ($code)", code)
        class MissingTxError(code: Int) : RequestError("Could not sign transaction - missing tx code", code)
        class OnGetPublicKeyError(code: Int) : RequestError("Could not load wallet", code)

        /**
         * Renders class name, code and description, e.g. NoSignedTransaction gives
         * "NoSignedTransaction - -4101 - No signed transaction object found".
         */
        override fun toString(): String {
            return this.javaClass.simpleName + " - " + code + " - " + description
        }
    }
}
