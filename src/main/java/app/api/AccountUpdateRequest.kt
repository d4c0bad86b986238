package app.api

import app.duration.PhoneNumberUtils
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod

/**
 * Updates the account's login, e-mail and name.
 */
class AccountUpdateRequest : ApiRequest() {

    private var login: String? = null

    private var email: String? = null

    private var firstName: String? = null

    private var lastName: String? = null

    /**
     * The mode is only stored and read back; the body built here is the same for both modes.
     */
    private var mode: AccountUpdateMode = AccountUpdateMode.EditAccount

    override fun getEndpointString(): String = "/api/account"

    /**
     * Without a login no JSON is built and the body is an empty string, even if email or names are
     * set.
     */
    override fun getHttpBody(): String? {
        val currentLogin = login ?: return ""

        // Always normalize the phone number for the API.
        val normalizedLogin = escapeJson(PhoneNumberUtils.normalize(currentLogin))
        // The JSON is a raw string, so every value must pass through escapeJson. The login is
        // normalized first and escaped afterward, so escaping covers the final text.
        val body = """
                {
                    "login": "$normalizedLogin",
                    "email": ${jsonValue(email)},
                    "firstName": ${jsonValue(firstName)},
                    "lastName": ${jsonValue(lastName)}
                }
                """

        // trimIndent removes the common leading whitespace and the blank first and last lines.
        return body.trimIndent()
    }

    // Escapes backslashes and quotes so a value can't break out of its JSON string.
    private fun escapeJson(value: String?): String =
        value.toString().replace("\\", "\\\\").replace("\"", "\\\"")

    // Writes an unset value as JSON null, otherwise as an escaped JSON string.
    private fun jsonValue(value: String?): String =
        if (value == null) "null" else "\"${escapeJson(value)}\""

    override fun getHttpBodyData(): Any? {
        return null
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    fun getMode(): AccountUpdateMode = mode

    fun setEmail(email: String?) {
        this.email = email
    }

    override fun decode(data: String): Any? {
        return null
    }

    fun setFirstName(firstName: String?) {
        this.firstName = firstName
    }

    fun setLastName(lastName: String?) {
        this.lastName = lastName
    }

    fun setLogin(login: String?) {
        this.login = login
    }

    fun setMode(mode: AccountUpdateMode) {
        this.mode = mode
    }

    enum class AccountUpdateMode {
        EditAccount,
        ChangeEmail
    }
}
