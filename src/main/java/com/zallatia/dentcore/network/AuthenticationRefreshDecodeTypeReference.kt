/*
 * Jackson type token that lets AuthenticationRefreshRequest decode a response body into
 * Authentication.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.authentication.Authentication
import com.fasterxml.jackson.core.type.TypeReference

internal class AuthenticationRefreshDecodeTypeReference : TypeReference<Authentication>()
