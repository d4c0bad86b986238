// Stand-in for the Sinch Verification SDK's AppKeyAuthorizationMethod: authorises requests with the application key.
package com.sinch.verification.core.auth

class AppKeyAuthorizationMethod(val appKey: String)
