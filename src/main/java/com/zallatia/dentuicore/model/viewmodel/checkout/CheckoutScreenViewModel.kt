/*
 * Holds the checkout screen state: a loading flag that anyone can set, and a row list that only
 * this class can replace.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

import com.zallatia.dentuicore.model.viewmodel.BaseViewModel

class CheckoutScreenViewModel(isLoading: Boolean, items: List<CheckoutItemViewModel>) :
    BaseViewModel {
    var isLoading:Boolean = isLoading
        set(value) {
            field = value
        }
    var items: List<CheckoutItemViewModel> = items
        private set
}
