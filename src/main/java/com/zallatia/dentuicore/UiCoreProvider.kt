package com.zallatia.dentuicore

import com.zallatia.dentcore.CoreProvider

/** The UI layer's name for [CoreProvider], the holder of the application Context. */
typealias UiCoreProvider = CoreProvider
