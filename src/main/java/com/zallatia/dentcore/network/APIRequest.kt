package com.zallatia.dentcore.network

import android.content.Context

import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.manager.mocks.MockManager
import com.zallatia.dentcore.network.base.BaseAPIRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.fasterxml.jackson.core.JsonProcessingException

import kotlin.reflect.KClass

/**
 * Base class for API requests whose response type is declared with a [ResponseType] annotation
 */
abstract class APIRequest : BaseAPIRequest() {

    class MissingResponseTypeAnnotationException(val className: String)
        : RuntimeException("Unable to find ResponseType annotation for class $className. Please annotate your class with @ResponseType(YOUR_RESPONSE_TYPE::class)")

    /**
     * Returns the [KClass] that this request is valid for
     */
    fun responseClass(): KClass<*> {
        return findResponseTypeAnnotation().responseClass
    }

    /**
     * Returns the JSON string representation for the specified object
     *
     * @param obj Object to convert into JSON string
     * @return The JSON string representation for the specified object
     */
    protected fun writeObjectAsJSON(obj: Any?): String? {
        // Null input gives null, not the JSON text "null".
        if (obj == null) {
            return null
        }

        return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(obj)
    }

    /**
     * Decodes the data into an instance of the response class
     *
     * @param data Data received from the API request
     * @return The object representation for this data
     * @throws JsonProcessingException In case of failure to decode the JSON payload
     */
    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return readJSONResponse(data)
    }

    /**
     * responseClass() runs first, so an unannotated subclass throws before any mock or network
     * call.
     */
    override fun performRequest(context: Context, completionHandler: (Any?, NetworkError?) -> Unit) {
        // When the mock manager returns true, the real request is skipped entirely.
        if (MockManager.performInjectedMock(this, responseClass(), completionHandler)) {
            return
        }

        super.performRequest(context, completionHandler)
    }

    private fun readJSONResponse(json: String): Any? {
        return BaseAPIRequest.readJSONResponse(json, responseClass())
    }

    private fun createMissingResponseTypeAnnotationException(): MissingResponseTypeAnnotationException {
        return MissingResponseTypeAnnotationException(this::class.java.simpleName)
    }

    private fun findResponseTypeAnnotation(): ResponseType {
        // Only annotations present on the runtime class are searched. If there are several,
        // findLast picks the last ResponseType. If there are none, an exception is thrown, so
        // every concrete subclass must be annotated.
        val annotation = this::class.java.annotations.findLast { it is ResponseType }
        return annotation as? ResponseType ?: throw createMissingResponseTypeAnnotationException()
    }
}
