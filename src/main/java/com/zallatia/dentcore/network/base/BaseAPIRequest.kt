package com.zallatia.dentcore.network.base

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException

import kotlin.reflect.KClass

abstract class BaseAPIRequest()  : BaseRequest() {

    open val authenticationStrategy: AuthenticationStrategy = AuthenticationStrategy.Required


    /**
     * silenceError
     *
     * Indicates whether errors should be silenced in this API request.
     * Default value is false.
     */
    var silenceError: Boolean = false


    open fun performRequest(context: Context, completionHandler: (Any?, NetworkError?) -> Unit) {
        // Adapts the lambda to a Listener. The result and error are passed through unchanged.
        performRequest(context, object : BaseRequest.Listener {

            override fun onResponse(result: Any?, networkError: NetworkError?) {
                completionHandler(result, networkError)
            }
        })
    }

    enum class AuthenticationStrategy {
        Required,
        Optional,
        NotRequired
    }

    companion object {
        /**
         * One mapper is built on first use and shared by all requests.
         */
        val mapper: ObjectMapper by lazy {
            ObjectMapper()
        }

        /**
         * Reads and parses a JSON response string into a specified Kotlin object type.
         * @param json The JSON string to parse.
         * @param responseClass The KClass of the type to parse the JSON into.
         * @return An instance of the specified type, a List if the JSON is an array, or null if parsing fails.
         */
        fun readJSONResponse(json: String?, responseClass: KClass<*>): Any? {
            var responseValue: Any? = null
            try {
                val typeRef = responseClass.java
                responseValue = mapper.readValue(json, typeRef)
                // An array response is returned as a MutableList, so a caller passing an array
                // class gets a List back, not the array.
                if (responseValue is Array<*>) {
                    responseValue = responseValue.toMutableList()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return responseValue
        }


    }


}
