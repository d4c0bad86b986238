/*
 * Gives implementing view models an application Context taken from CoreProvider.
 */
package com.zallatia.dentuicore.model.viewmodel

import android.content.Context
import com.zallatia.dentcore.CoreProvider

interface BaseViewModel {
    val appContext: Context
        get() = CoreProvider.AppContext()
}
