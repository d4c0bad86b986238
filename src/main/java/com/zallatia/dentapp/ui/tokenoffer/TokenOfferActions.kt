/*
 * Callback a host implements to handle one token offer action.
 */
package com.zallatia.dentapp.ui.tokenoffer

interface TokenOfferActions {

    fun onTokenOfferAction()

}
