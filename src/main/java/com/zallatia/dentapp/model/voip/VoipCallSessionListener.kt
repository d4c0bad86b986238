/*
 * Callbacks for a call session progressing, being established and ending.
 */
package com.zallatia.dentapp.model.voip

interface VoipCallSessionListener {
    fun onCallProgressing(session: VoipCallSession)
    fun onCallEstablished(session: VoipCallSession)
    fun onCallEnded(session: VoipCallSession)
}
