/*
 * Success result whose value is a list of authentication methods.
 */
package com.zallatia.dentcore.model.authentication

import com.zallatia.dentcore.model.SuccessResult

class UpdateSupportedAuthenticationMethodsResult(value: List<AuthenticationMethod>) : SuccessResult<List<AuthenticationMethod>>(value)
