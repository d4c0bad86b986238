package com.zallatia.dentcore.model.mocks

import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.network.base.JsonNetworkRequest
import kotlin.reflect.KClass

/**
 * Contains information about a mock that uses a file to store the network response data.
 * @param name The name, which can be used to identify the mock.
 * @param file The name of the file with the json formatted response to convert to an object. If null, the name is used.
 * @param responseTime Determines how soon the mock response should happen. One value means one second. So 0.5 would mean
 * half a second. 1.0 means one second.
 * @param processResponse An optional lambda that processes the response and returns a result object.
 * @property file The name of the file with the json formatted response to convert to an object.
 * @property processResponse The lambda accepts the request and a parameters object and it returns a result object.
 */
class FileMock(
        name: String,
        file: String? = null,
        responseTime: Double = defaultResponseTime,
        val processResponse: ((JsonNetworkRequest, Any?) -> BaseResult)? = null
) : BaseMock(name, responseTime) {

    /**
     * The file name falls back to the mock name. A mock built from a request class therefore reads
     * a file named after the class's simple name, so a class named LoginRequest reads the file
     * LoginRequest. The secondary constructor reorders its arguments when delegating because the
     * primary constructor takes file before responseTime.
     */
    val file: String = file ?: name

    /**
     * Creates a new mock.
     * @param requestClass The type of the network request that this mocks.
     * @param responseTime Determines how soon the mock response should happen. 1.0 means one second. 0.5 means half a
     * second.
     * @param customMockFileName The name of the mock json file. If not set, the simple name of requestClass is used.
     * @param processResponse A lambda that can process the results of the file and return a result object. It accepts
     * the request and a parameters object.
     */
    constructor(
        requestClass: KClass<*>,
        responseTime: Double = defaultResponseTime,
        customMockFileName: String? = null,
        processResponse: ((JsonNetworkRequest, Any?) -> BaseResult)? = null
    ) : this(classToString(requestClass), customMockFileName, responseTime, processResponse)
}
