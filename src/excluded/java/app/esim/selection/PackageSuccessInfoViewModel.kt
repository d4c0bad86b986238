package app.esim.selection

import androidx.lifecycle.ViewModel
import d1.t0_2
import d1.v1_2

class PackageSuccessInfoViewModel(
    titleText: String?,
    subtitleText: String?
) : ViewModel() {
    val titleState: t0_2<String?> = v1_2.h(null, null, 2, null)
    val subtitleState: t0_2<String?> = v1_2.h(null, null, 2, null)

    /**
     * Both state holders start as null and are then set to the constructor texts, which may also
     * be null.
     */
    init {
        titleState.value = titleText
        subtitleState.value = subtitleText
    }
}
