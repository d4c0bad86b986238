/*
 * Callback pair reporting whether a fraud assessment succeeded or failed.
 */
package com.zallatia.dentapp.model.fraudassessment

interface FraudAssessmentListener {
    fun onSuccess()
    fun onFailed()
}
