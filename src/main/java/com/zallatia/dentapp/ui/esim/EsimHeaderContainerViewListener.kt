package com.zallatia.dentapp.ui.esim

/**
 * Told by EsimHeaderContainerView when its network location row is tapped and when the container
 * as a whole becomes visible or hidden.
 */
internal interface EsimHeaderContainerViewListener {
    fun onChangeNetworkLocationClick()
    fun onVisibilityChanged(shouldBeVisible: Boolean)
}
