package app.duration

/**
 * The validators' result under the name the sign-up fragments import.
 */
typealias ValidationResult = com.zallatia.dentcore.helper.ValidationResult
