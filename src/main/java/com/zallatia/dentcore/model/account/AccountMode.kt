/*
 * Account flow modes; PendingAccountData stores their ordinal, so their order matters.
 */
package com.zallatia.dentcore.model.account

enum class AccountMode {
    Invalid,
    LoginWithPhoneNumber,
    RegisterWithPhoneNumber,
    LoginWithEmailAndPassword,
    RegisterWithEmailAndPassword
}
