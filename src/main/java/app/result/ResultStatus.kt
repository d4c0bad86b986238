/*
 * Two outcome values, Error and Success, with no third state.
 */
package app.result

enum class ResultStatus {
    Error,
    Success
}
