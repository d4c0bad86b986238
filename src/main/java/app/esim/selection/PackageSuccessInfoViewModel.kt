/*
 * Keeps a title and subtitle in Compose state, set from the constructor arguments, so a composable
 * that reads them updates when either value changes.
 */
package app.esim.selection

import androidx.lifecycle.ViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class PackageSuccessInfoViewModel(
    titleText: String?,
    subtitleText: String?
) : ViewModel() {
    val titleState: MutableState<String?> = mutableStateOf(null)
    val subtitleState: MutableState<String?> = mutableStateOf(null)

    init {
        titleState.value = titleText
        subtitleState.value = subtitleText
    }
}
