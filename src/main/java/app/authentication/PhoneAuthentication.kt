/*
 * Either a phone number and password for sign-in, or the network error received instead.
 */
package app.authentication

import com.zallatia.dentcore.network.base.ResponseErrorInfo

sealed class PhoneAuthentication {
    class PhoneCredentials(val phoneNumber: String, val password: String) : PhoneAuthentication()
    class PhoneError(val error: ResponseErrorInfo) : PhoneAuthentication()
}
