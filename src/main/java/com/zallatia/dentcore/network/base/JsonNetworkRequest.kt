/*
 * Base for API requests whose responses are JSON. A shared, lazily created Jackson ObjectMapper
 * backs deserialize. deserialize turns a JSON string into an instance of the given class, returns
 * arrays as mutable lists, and returns null when parsing throws an IOException. execute runs the
 * inherited performRequest and passes its result and error straight to a callback.
 */
package com.zallatia.dentcore.network.base

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import kotlin.reflect.KClass

abstract class JsonNetworkRequest : ApiRequest() {

    companion object {

        /**
         * Enables loading ObjectMapper class only when really required instead at application start.
         */
        private val objectMapper: Lazy<ObjectMapper> = lazy { ObjectMapper() }

        fun deserialize(json: String?, responseClass: KClass<*>): Any? {
            var result: Any? = null
            try {
                result = mapper.readValue(json, responseClass.java)
                // Array responses become a MutableList, so a caller that asks for an array class
                // receives a list instead.
                if (result is Array<*>) {
                    result = result.toMutableList()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return result
        }

        val mapper: ObjectMapper
            get() = objectMapper.value
    }

    open val requirement: RequirementLevel = RequirementLevel.Required

    var isFlagged: Boolean = false

    enum class RequirementLevel {
        Required,
        Optional,
        NotRequired,
    }

    open fun execute(context: Context, completionHandler: (result: Any?, networkError: ResponseErrorInfo?) -> Unit) {
        performRequest(context, object : ApiRequest.ResponseListener {
            override fun onResponse(result: Any?, networkError: ResponseErrorInfo?) {
                completionHandler(result, networkError)
            }
        })
    }
}
