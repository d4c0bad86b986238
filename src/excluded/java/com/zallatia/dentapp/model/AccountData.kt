/*
 * Mutable contract for an account's email, name and phone, all nullable.
 */
package com.zallatia.dentapp.model

interface AccountData {
    var email: String?
    var firstName: String?
    var lastName: String?
    var phoneNumber: String?
}
