/*
 * Callback with two outcomes, success or cancel, for a pay request.
 */
package pelnodex

interface PayCallback {

    fun onSuccess()
    fun onCancel()

}
