/*
 * Runs a SafetyNet attestation request and turns the signed reply into AttestationData that the
 * rest of the app observes. requestAttestation builds a nonce from 24 random bytes followed by the
 * app version and current time, starts the attest task with this object as success, failure and
 * cancel listener, and records the nonce and task in pendingRequestData. While that record is
 * non-null, a second request is refused. onSuccess splits the JWS, Base64-decodes its middle
 * section, maps it with Jackson to AttestationResponse, matches its nonce against the pending one
 * and stores the mapped result, while failures other than network errors store ApiError data.
 * Every change to attestationData goes through setAttestationData, which posts
 * ATTESTATION_DATA_CHANGED only when the value differs.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import android.util.Base64
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.helper.AppHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.security.AttestationData
import com.zallatia.dentcore.model.security.AttestationResponse
import com.zallatia.dentcore.model.security.AttestationResult
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import java.io.ByteArrayOutputStream
import java.security.SecureRandom

object AttestationManager : OnSuccessListener<SafetyNetApi.AttestationResponse>, OnFailureListener,
    OnCanceledListener {

    /**
     * Written only through setAttestationData so observers are notified; once hasDeterminedResult
     * is true, requestAttestation returns Success without starting a new request.
     */
    var attestationData: AttestationData = AttestationData()
        private set

    private val random = SecureRandom()
    /**
     * Non-null from the moment a task is started until the success, failure or cancel path clears
     * it; its nonce is what a reply must match.
     */
    private var pendingRequestData: PendingRequestData? = null

    fun isRequestingAttestation(): Boolean {
        return pendingRequestData != null
    }

    fun requestAttestation(): RequestAttestationResult {
        val context = CoreProvider.AppContext()

        // Checked before Play Services availability and the pending check, so a determined result
        // short-circuits even when services are missing.
        if (attestationData.hasDeterminedResult) return RequestAttestationResult.Success
        if (!isGooglePlayServicesAvailable(context)) {
            TDLog.e("Nonce could not be encrypted - GooglePlayServices not available")
            return RequestAttestationResult.GooglePlayServicesNotAvailable
        }
        if (isRequestingAttestation()) return RequestAttestationResult.IsRequestingAttestation

        val timestamp = System.currentTimeMillis().toString()
        val nonce = AppHelper.getAppVersion(context) + "_" + timestamp
        // On failure the data is reset to a default AttestationData, which posts a notification
        // only if the current value differs from it.
        val nonceAsBytes = encryptNonce(nonce) ?: run {
            TDLog.e("Nonce could not be encrypted")
            setAttestationData(AttestationData())
            return RequestAttestationResult.NonceNotCreated
        }

        // This singleton receives all three outcomes, so only one request can be tracked at a
        // time.
        val task = SafetyNet.getClient(context).attest(nonceAsBytes, safetyNetKey())
            .addOnSuccessListener(this)
            .addOnFailureListener(this)
            .addOnCanceledListener(this)

        // The nonce is kept as a String of the full byte array, random prefix included, so it can
        // be compared with the decoded nonce in the reply.
        pendingRequestData = PendingRequestData(String(nonceAsBytes), task)

        return RequestAttestationResult.Success
    }

    private fun encryptNonce(data: String): ByteArray? {
        try {
            val bos = ByteArrayOutputStream()
            // With app version 2.1 and timestamp 123, the result is 24 random bytes followed by
            // the bytes of "2.1_123", 31 bytes in all.
            val nonce = ByteArray(24)
            random.nextBytes(nonce)
            bos.write(nonce)
            bos.write(data.toByteArray())
            return bos.toByteArray()
        } catch (e: Exception) {
            return null
        }
    }

    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val status = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context, googlePlayServicesMinVersion)

        // Any other status, including a version older than googlePlayServicesMinVersion, counts as
        // unavailable.
        return status == ConnectionResult.SUCCESS
    }

    private fun safetyNetKey(): String {
        return "YOUR_SAFETYNET_API_KEY"
    }

    private fun base64Decode(encoded: String): ByteArray {
        return Base64.decode(encoded, Base64.DEFAULT)
    }

    private fun base64DecodeToString(encoded: String): String {
        return String(base64Decode(encoded))
    }

    // region DecodeAttestationResponse

    private fun decodeAttestationResponse(json: String): AttestationResponse? {
        val response = decryptAttestationResponse(json) ?: return null

        val mapper = ObjectMapper()
        // Malformed JSON makes readValue throw; only a JWS with the wrong number of sections
        // yields null here.
        return mapper.readValue(response, object : TypeReference<AttestationResponse>() {})
    }

    private fun decryptAttestationResponse(response: String): String? {
        return extractAttestationResponse(response)?.let { String(it) }
    }

    /**
     * Check the message's structure and returns the important middle section.
     * @param jwsMessage The complete attestation response message.
     * @return The second section of the JWS payload.
     */
    private fun extractAttestationResponse(jwsMessage: String): ByteArray? {
        // "a.b.c" gives three parts, and so does "a.b.c." because trailing empty pieces are
        // dropped, while "a..c" keeps its empty middle part.
        val parts = jwsMessage.split("[.]".toRegex()).dropLastWhile { it.isEmpty() }
        if (parts.size != 3) {
            TDLog.e("Failure: Illegal JWS signature format. The JWS consists of ${parts.size} parts instead of 3.")
        } else {
            val payload = parts[1]
            return base64Decode(payload)
        }

        return null
    }

    // endregion

    private fun parseAttestationResponse(response: AttestationResponse): AttestationData {
        val appAttestationResult =
            if (response.appBundeIsValid) AttestationResult.Valid
            else AttestationResult.Invalid
        val environmentInstegrityResult =
            if (response.environmentIsValid) AttestationResult.Valid
            else AttestationResult.Invalid
        // A missing certificate hash is stored as Invalid's raw value.
        val appHash = response.appCertificateHash ?: AttestationResult.Invalid.rawValue

        return AttestationData(appHash, appAttestationResult, environmentInstegrityResult)
    }

    private fun onRequestingAttestationFinished() {
        pendingRequestData = null
    }

    private fun handleGoogleApiException(exception: ApiException) {
        when (exception.statusCode) {
            // Network errors leave the current attestation data unchanged
            CommonStatusCodes.NETWORK_ERROR -> {
            }
            else -> {
                // Every status code other than a network error replaces the data with the ApiError
                // marker.
                setAttestationData(createAttestationDataWithAPIError())
            }
        }
    }

    private fun handleFailure(error: Exception) {
        if (error is ApiException) {
            handleGoogleApiException(error)
        } else {
            setAttestationData(createAttestationDataWithAPIError())
        }
    }

    private fun createAttestationDataWithAPIError():AttestationData {
        return AttestationData(
            AttestationResult.ApiError.rawValue,
            AttestationResult.ApiError,
            AttestationResult.ApiError)
    }

    private fun setAttestationData(value: AttestationData) {
        // Skipping equal values means repeated identical failures post only one notification.
        if (attestationData == value) return
        attestationData = value

        APIManager.post(
            APIManager.NetworkNotification.Name.ATTESTATION_DATA_CHANGED,
            attestationData
        )
    }

    // region SafetyNet

    override fun onFailure(failureReason: Exception) {
        // The data is updated before the pending record is cleared, so observers notified here
        // still see isRequestingAttestation as true.
        handleFailure(failureReason)
        onRequestingAttestationFinished()
    }

    override fun onSuccess(safetyNetResponse: SafetyNetApi.AttestationResponse?) {
        // Indicates communication with the service was successful.
        // Identify any errors and handle the failure logic.

        // Base64 decode the result and parse the JSON object.
        val result = safetyNetResponse?.jwsResult
        if (result == null) {
            TDLog.e("Safety Net response returned empty encoded result")
            // A missing JWS is routed through onFailure as a non-ApiException, which stores
            // ApiError data and clears the pending request.
            onFailure(NullPointerException())
            return
        }

        val response = decodeAttestationResponse(result)
        if (response == null) {
            TDLog.e("Unable to decode attestation response")
            onFailure(NullPointerException())
            return
        }

        val decodedNonce = base64DecodeToString(response.nonce)
        if (decodedNonce == null) {
            TDLog.e("Unable to decode nonce")
            onFailure(NullPointerException())
            return
        }

        // Did the request succeed
        if (decodedNonce != pendingRequestData?.nonce) return

        val attestationData = parseAttestationResponse(response)
        setAttestationData(attestationData)

        // Cleared only after the parsed result is stored, so a new request cannot begin before the
        // data reflects this reply.
        onRequestingAttestationFinished()
    }

    override fun onCanceled() {
        // Cancellation changes no data; it only frees the slot so requestAttestation can start
        // again.
        onRequestingAttestationFinished()
    }

    enum class RequestAttestationResult {
        Success,
        IsRequestingAttestation,
        GooglePlayServicesNotAvailable,
        NonceNotCreated
    }

    private data class PendingRequestData(val nonce: String, val task: Task<SafetyNetApi.AttestationResponse>?)

    private const val googlePlayServicesMinVersion = 13000000
}
