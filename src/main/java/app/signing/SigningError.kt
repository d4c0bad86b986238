/*
 * Models signing failures as a fixed set of variants, each pairing readable text with a negative
 * numeric code from the private constants below. Failures with fixed text are singleton objects,
 * while variants needing caller text or a caller code are classes built per failure.
 */
package app.signing

/**
 * The private constructor means only the variants nested inside this class can extend it.
 */
abstract class SigningError private constructor(
    val description: String,
    val code: Int
) {

    /**
     * Joins runtime class name, code and description, e.g. AddressMismatchError gives
     * "AddressMismatchError - -4106 - Addresses don't match: PublicAddress != SourceAddress".
     */
    override fun toString(): String {
        return javaClass.simpleName + " - " + code + " - " + description
    }

    class CustomError(description: String, code: Int) : SigningError(description, code)

    class InformationError(information: String) : SigningError(information, InformationErrorCode)

    object NoSignedTransactionError : SigningError(
        description = "No signed transaction object found",
        code = NoSignedTransactionErrorCode
    )

    object SignFailedError : SigningError(
        description = "Could not sign transaction",
        code = SignFailedErrorCode
    )

    object SignRejectedError : SigningError(
        description = "Could not sign transaction",
        code = SignRejectedErrorCode
    )

    class DescriptionError(description: String) : SigningError(description, DescriptionErrorCode)

    object AddressMismatchError : SigningError(
        description = "Addresses don't match: PublicAddress != SourceAddress",
        code = AddressMismatchErrorCode
    )

    object UserCancelledError : SigningError(
        description = "User cancelled onSendSignedTransaction",
        code = UserCancelledErrorCode
    )

    /**
     * Falls back to -4108 when no code is passed.
     */
    class DefaultCodeError(description: String, code: Int = DefaultErrorCode) : SigningError(
        description = description,
        code = code
    )

    /**
     * The code is echoed into the text, so code 7 yields "Could not sign transaction (7)".
     */
    class SignFailedWithCodeError(code: Int) : SigningError(
        description = "Could not sign transaction ($code)",
        code = code
    )

    companion object {
        private const val InformationErrorCode = -4100
        private const val NoSignedTransactionErrorCode = -4101
        private const val SignFailedErrorCode = -4102
        private const val SignRejectedErrorCode = -4103
        private const val DescriptionErrorCode = -4104
        private const val AddressMismatchErrorCode = -4106
        private const val UserCancelledErrorCode = -4107
        private const val DefaultErrorCode = -4108
    }
}
