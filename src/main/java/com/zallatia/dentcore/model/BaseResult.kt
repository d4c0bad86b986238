package com.zallatia.dentcore.model

/**
 * The outcome handed to a manager's completion: a SuccessResult with its value or an ErrorResult.
 */
abstract class BaseResult {
    abstract val success: Boolean
}
