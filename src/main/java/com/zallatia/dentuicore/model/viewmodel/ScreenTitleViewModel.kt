/*
 * Exposes a title and a subtitle as Compose MutableState inside an Android ViewModel. The states
 * are declared first, so that init can seed them from the constructor arguments, and later writes
 * to value reach any observers.
 */
package com.zallatia.dentuicore.model.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class ScreenTitleViewModel(
    titleText: String?,
    subtitleText: String?
) : ViewModel() {
    val titleText: MutableState<String?> = mutableStateOf(null)
    val subtitleText: MutableState<String?> = mutableStateOf(null)

    init {
        this.titleText.value = titleText
        this.subtitleText.value = subtitleText
    }
}
