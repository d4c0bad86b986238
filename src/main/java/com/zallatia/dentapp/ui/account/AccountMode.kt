/*
 * Flow modes; the flash-call fragment sends Register to data import and any other mode to the
 * registration/login root.
 */
package com.zallatia.dentapp.ui.account

enum class AccountMode {
    Invalid,
    Login,
    Register
}
