package app.codes

/**
 * The configuration the app starts with, before the server has answered.
 */
object DefaultConfig {

    /**
     * The default availability of features, by raw feature type. None is set: a feature is
     * available once the server says so.
     */
    val defaultConfig: Map<String, Boolean> = emptyMap()

    /** Request mocks (app.mock) are off. */
    const val enableMocks = false

    /** No hint tells that mocks are in use. */
    const val showMockHint = false
}
