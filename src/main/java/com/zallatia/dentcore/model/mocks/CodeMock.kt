package com.zallatia.dentcore.model.mocks

import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.network.base.JsonNetworkRequest
import kotlin.reflect.KClass

/**
 * a class for managing a mock that is in code, rather than in a file.
 * @constructor
 * Creates a mock.
 * @param name The name of the mock.
 * @param responseTime The length of time before the mock should return a result.
 * @param code A lambda that generates the result from the request and a second parameter object.
 */
class CodeMock(
        name: String,
        responseTime: Double,
        val code: (JsonNetworkRequest, Any?) -> BaseResult
) : BaseMock(name, responseTime)
{
    /**
     * Creates a new mock.
     * @param requestClass The type of the network request that this mocks.
     * @param responseTime The length of time before the mock should return a result.
     * @param mock A lambda that accepts the request and a second parameter object and returns a result.
     */
    constructor(
            requestClass: KClass<*>,
            responseTime: Double = defaultResponseTime,
            mock: (JsonNetworkRequest, Any?) -> BaseResult
    ) : this(classToString(requestClass), responseTime, mock)
}
