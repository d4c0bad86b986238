/*
 * Maps each trust level to the sensitivities it admits, and contains checks content against them.
 * For example, WebView.contains(IMSI) is false while NativeApp.contains(IMSI) is true.
 */
package com.zallatia.dentuicore.model.trustlevel

enum class TrustLevel(private val trustLevelSensitivities: Array<TrustLevelSensitivity>) {
    WebView(arrayOf(TrustLevelSensitivity.Public)),
    NativeApp(arrayOf(TrustLevelSensitivity.Public, TrustLevelSensitivity.Sensitive));

    /**
     * Rebuilt from TrustContent.values() on every read, not cached.
     */
    private val trustContentList: List<TrustContent>
        get() {
            return TrustContent.values().filter { trustLevelSensitivities.contains(it.trustLevelSensitivity) }
        }

    fun contains(trustContent: TrustContent): Boolean {
        return this.trustContentList.contains(trustContent)
    }
}
