/*
 * Chooses which title set PhoneFieldHeaderView.setupTitlesFor shows in the header.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

enum class HeaderType {
    Dashboard,
    Voip
}
